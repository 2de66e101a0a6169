/*
 * Client-side chest-style screen that lists auctions newest first, 54 to a page. It draws a small
 * 3D model over each Pokémon auction's slot and a larger spinning model for the hovered one, and
 * it handles paging, a refresh request and opening an auction's detail screen. Auction lists
 * arrive through the constructor or updateAuctions, and both run sortAndRecalculatePages before
 * the sorted list goes back to the handler, so handler slot i and page list index i name the same
 * auction. Each frame, render draws the background and buttons, then slot models, hover preview,
 * page label, tooltips and the cursor stack. All layout positions are offsets from the panel
 * origin (field_2776, field_2800), and clicks are tested against the same rectangles the
 * background draws.
 */
package com.cobblemon.mdks.fabric.screens;

import com.cobblemon.mdks.fabric.AuctionItem;
import com.cobblemon.mdks.fabric.network.SyncAuctionsPayload;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_465;
import net.minecraft.class_5455;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Quaternionf;

/**
 * Paging state lives in currentPage and totalPages, and the draw, hover and click paths all take
 * the current page's auctions from getAuctionsForCurrentPage, so they see the same slice of
 * allAuctions.
 */
public class AuctionHouseScreen extends class_465<AuctionHouseScreenHandler> {

    /**
     * Drawn from its top-left 176 by 222 region as the whole panel background.
     */
    private static final class_2960 TEXTURE = class_2960.method_12829("minecraft:textures/gui/container/generic_54.png");
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int ITEMS_PER_ROW = 9;
    private static final int ROWS_PER_PAGE = 6;
    /**
     * 9 x 6 = 54 auctions per page; handler slots 0 to 53 are read as the page's cells in
     * row-major order.
     */
    private static final int AUCTIONS_PER_PAGE = ITEMS_PER_ROW * ROWS_PER_PAGE;

    /**
     * Zero-based; the label shows currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Zero until the constructor calls sortAndRecalculatePages, and at least 1 after that, even
     * when there are no auctions.
     */
    private int totalPages = 0;
    /**
     * Kept sorted newest first; updateAuctions replaces it as a whole.
     */
    private List<AuctionItem> allAuctions;

    /**
     * Offsets from the panel origin, set in method_25426 and shared by button drawing, click hit
     * tests and button tooltips.
     */
    private int prevButtonX, prevButtonY;
    private int nextButtonX, nextButtonY;
    private int refreshButtonX, refreshButtonY;

    private static final int NAV_BUTTON_WIDTH = 25;
    private static final int NAV_BUTTON_HEIGHT = 25;
    private static final int REFRESH_BUTTON_WIDTH = 30;
    private static final int REFRESH_BUTTON_HEIGHT = 20;

    /**
     * Recomputed every frame by updateHoveredPokemon; non-null only while the cursor is over a
     * Pokémon slot whose model could be built.
     */
    private RenderablePokemon hoveredRenderablePokemon = null;
    /**
     * Can be set while hoveredRenderablePokemon stays null, when the species and aspects check
     * fails.
     */
    private Pokemon hoveredPokemonData = null;
    /**
     * Holds items whose load exception has already been reported in chat; add returns false for a
     * repeat, so that message appears once per item instead of every frame.
     */
    private final Set<AuctionItem> reportedLoadErrors = new HashSet<>();

    /**
     * Sorts the handler's list before handing it back, so the handler's slot order matches the
     * order used for clicks, previews and tooltips.
     */
    public AuctionHouseScreen(AuctionHouseScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // 176 by 222 matches the texture region drawn as the background and the panel size used to
        // centre it.
        this.field_2792 = 176;
        this.field_2779 = 222;

        this.allAuctions = handler.getAuctionItems();

        // Runs before any layout exists; it only sets the page fields, so it does not need the
        // button positions.
        sortAndRecalculatePages();

        ((AuctionHouseScreenHandler) this.field_2797).setAuctionItems(this.allAuctions);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the title across the panel: a 60 pixel wide title gives (176 - 60) / 2 = 58.
        this.field_25267 = (this.field_2792 - this.field_22793.method_27525(this.field_22785)) / 2;
        this.field_25268 = 6;
        this.field_25269 = 8;
        // 222 - 94 = 128; render also uses this value as the page label's y.
        this.field_25270 = this.field_2779 - 94;

        // The previous button sits 30 pixels left of the panel, outside it, and is centred
        // vertically: 222 / 2 - 25 / 2 = 111 - 12 = 99 with integer division.
        prevButtonX = -30;
        prevButtonY = this.field_2779 / 2 - (NAV_BUTTON_HEIGHT / 2);
        // The next button starts 5 pixels past the right edge, at x 181.
        nextButtonX = this.field_2792 + 5;
        nextButtonY = this.field_2779 / 2 - (NAV_BUTTON_HEIGHT / 2);

        // The refresh button sits at x 186, y 128, level with the page label.
        refreshButtonX = this.field_2792 + 10;
        refreshButtonY = this.field_2779 - 94;
    }


    /**
     * Sorts in place by creation time, newest first, then recomputes the page count and clamps
     * currentPage into range.
     */
    private void sortAndRecalculatePages() {
        allAuctions.sort(Comparator.comparing(AuctionItem::getCreationTime).reversed());

        if (allAuctions.isEmpty()) {
            this.totalPages = 1;
        } else {
            // Rounds up so a partial last page counts: 55 auctions give ceil(55 / 54) = 2 pages.
            this.totalPages = (int) Math.ceil((double) allAuctions.size() / AUCTIONS_PER_PAGE);
        }

        // Keeps the page valid after the list shrinks: at page index 2, if the list drops to 60
        // auctions, totalPages becomes 2 and currentPage becomes 1.
        if (this.currentPage >= this.totalPages) {
            this.currentPage = this.totalPages - 1;
            if (this.currentPage < 0) {
                this.currentPage = 0;
            }
        }
        LOGGER.info("AuctionHouseScreen: Sorted " + allAuctions.size() + " auctions, total pages: " + totalPages + ", current page: " + currentPage);
    }

    /**
     * Returns a subList view of allAuctions for the current page: with 55 auctions, page index 1
     * gives indexes 54 to 55, one auction. A start beyond the list yields an empty list.
     */
    private List<AuctionItem> getAuctionsForCurrentPage() {
        int startIndex = currentPage * AUCTIONS_PER_PAGE;
        int endIndex = Math.min(startIndex + AUCTIONS_PER_PAGE, allAuctions.size());

        if (startIndex < 0 || startIndex >= allAuctions.size()) {
            return Collections.emptyList();
        }

        return allAuctions.subList(startIndex, endIndex);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        method_2389(graphics, partialTicks, mouseX, mouseY);

        super.method_25394(graphics, mouseX, mouseY, partialTicks);

        class_310 mc = class_310.method_1551();
        // Pokémon decoding needs the registry access, so without it both the slot previews and the
        // large hover preview are skipped and an error is logged each frame.
        if (mc.field_1687 != null && mc.field_1687.method_30349() != null) {
            class_5617.class_5618 rendererContext = new class_5617.class_5618(
                    mc.method_1561(),
                    mc.method_1480(),
                    mc.method_1541(),
                    mc.method_1561().method_43336(),
                    mc.method_1478(),
                    mc.method_31974(),
                    mc.field_1772
            );

            renderPokemonPreviews(graphics, partialTicks, mc.field_1687.method_30349(), rendererContext);

            // Must run before renderLargePokemonPreview, which only reads the two hover fields
            // this fills.
            updateHoveredPokemon(mouseX, mouseY, mc.field_1687.method_30349());
            if (hoveredRenderablePokemon != null) {
                renderLargePokemonPreview(graphics, partialTicks, rendererContext);
            }
        } else {
            LOGGER.error("Minecraft level or registryAccess is null in render, cannot proceed with rendering Pokemon previews.");
        }

        class_2561 pageText = class_2561.method_43470("Page " + (currentPage + 1) + "/" + totalPages);
        // Centred horizontally on the panel at the y stored in field_25270.
        graphics.method_27534(this.field_22793, pageText, this.field_2776 + this.field_2792 / 2, this.field_2800 + this.field_25270, 0xFFFFFF);

        // Tooltips are drawn after the models so they appear over them.
        renderButtonTooltips(graphics, mouseX, mouseY);

        renderAuctionItemTooltip(graphics, mouseX, mouseY);

        // The stack held on the cursor is drawn last, over everything else.
        if (!((AuctionHouseScreenHandler) this.field_2797).method_34255().method_7960()) {
            graphics.method_51446(this.field_22793, ((AuctionHouseScreenHandler) this.field_2797).method_34255(), mouseX, mouseY);
        }
    }

    @Override
    protected void method_2380(class_332 graphics, int x, int y) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go straight to super.
        if (button == 0) {
            if (mouseX >= this.field_2776 + prevButtonX && mouseX < this.field_2776 + prevButtonX + NAV_BUTTON_WIDTH &&
                    mouseY >= this.field_2800 + prevButtonY && mouseY < this.field_2800 + prevButtonY + NAV_BUTTON_HEIGHT) {
                // On the first page the click does nothing here and falls through; the button is
                // not drawn then either.
                if (currentPage > 0) {
                    // The handler is given the new index right after it changes, so its slots
                    // follow the screen's page.
                    currentPage--;
                    ((AuctionHouseScreenHandler) this.field_2797).showPage(currentPage);
                    LOGGER.info("Clicked Previous Page. Current page: " + currentPage);
                    return true;
                }
            }

            if (mouseX >= this.field_2776 + nextButtonX && mouseX < this.field_2776 + nextButtonX + NAV_BUTTON_WIDTH &&
                    mouseY >= this.field_2800 + nextButtonY && mouseY < this.field_2800 + nextButtonY + NAV_BUTTON_HEIGHT) {
                // Mirrors the previous button: on the last page the click falls through.
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    ((AuctionHouseScreenHandler) this.field_2797).showPage(currentPage);
                    LOGGER.info("Clicked Next Page. Current page: " + currentPage);
                    return true;
                }
            }

            if (mouseX >= this.field_2776 + refreshButtonX && mouseX < this.field_2776 + refreshButtonX + REFRESH_BUTTON_WIDTH &&
                    mouseY >= this.field_2800 + refreshButtonY && mouseY < this.field_2800 + refreshButtonY + REFRESH_BUTTON_HEIGHT) {
                LOGGER.info("Clicked Refresh button. Requesting new auction list from server.");
                // An empty payload asks the server to send the current auction list
                ClientPlayNetworking.send(new SyncAuctionsPayload(Collections.emptyList()));
                return true;
            }

            // Pairs handler slot i with page list index i, which holds only because
            // setAuctionItems received the same sorted list.
            List<AuctionItem> auctionsOnPage = getAuctionsForCurrentPage();

            for (int i = 0; i < AUCTIONS_PER_PAGE; ++i) {
                class_1735 slot = ((AuctionHouseScreenHandler) this.field_2797).method_7611(i);
                if (isMouseOverSlot(slot, mouseX, mouseY)) {
                    // Slots past the end of a partial last page have no auction: with 55 auctions,
                    // the second page fills only slot 0.
                    if (i < auctionsOnPage.size()) {
                        AuctionItem clickedAuctionItem = auctionsOnPage.get(i);
                        if (clickedAuctionItem != null) {
                            // Passes this screen to the detail screen.
                            class_310.method_1551().method_1507(new AuctionDetailScreen(clickedAuctionItem, this));
                            LOGGER.info("Opened AuctionDetailScreen for auction: " + clickedAuctionItem.getAuctionId());
                            return true;
                        }
                    }
                }
            }
        }
        // Clicks no branch consumed go to the inherited handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Widens the 16 pixel slot by 1 pixel on each side to an 18 by 18 area: a slot at x 8 covers 7
     * up to 24. Slots are 18 apart, so neighbouring areas never overlap.
     */
    private boolean isMouseOverSlot(class_1735 slot, double mouseX, double mouseY) {
        int slotAbsoluteX = this.field_2776 + slot.field_7873;
        int slotAbsoluteY = this.field_2800 + slot.field_7872;
        return (mouseX >= slotAbsoluteX - 1 && mouseX < slotAbsoluteX + 16 + 1) &&
                (mouseY >= slotAbsoluteY - 1 && mouseY < slotAbsoluteY + 16 + 1);
    }

    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel in the window; the same centring gives the panel origin that the
        // buttons are offset from.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        graphics.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779);

        // The previous button is drawn only when there is a previous page, the same condition its
        // click and tooltip checks use.
        if (currentPage > 0) {
            graphics.method_25294(this.field_2776 + prevButtonX, this.field_2800 + prevButtonY,
                    this.field_2776 + prevButtonX + NAV_BUTTON_WIDTH, this.field_2800 + prevButtonY + NAV_BUTTON_HEIGHT,
                    0x80000000);
            // Centres the arrow in the button: text y = top + (25 - font height) / 2.
            graphics.method_27534(this.field_22793, class_2561.method_43470("«"), this.field_2776 + prevButtonX + NAV_BUTTON_WIDTH / 2, this.field_2800 + prevButtonY + (NAV_BUTTON_HEIGHT - this.field_22793.field_2000) / 2, 0xFFFFFF);
        }

        if (currentPage < totalPages - 1) {
            graphics.method_25294(this.field_2776 + nextButtonX, this.field_2800 + nextButtonY,
                    this.field_2776 + nextButtonX + NAV_BUTTON_WIDTH, this.field_2800 + nextButtonY + NAV_BUTTON_HEIGHT,
                    0x80000000);
            graphics.method_27534(this.field_22793, class_2561.method_43470("»"), this.field_2776 + nextButtonX + NAV_BUTTON_WIDTH / 2, this.field_2800 + nextButtonY + (NAV_BUTTON_HEIGHT - this.field_22793.field_2000) / 2, 0xFFFFFF);
        }

        // The refresh button is always drawn and always clickable.
        graphics.method_25294(this.field_2776 + refreshButtonX, this.field_2800 + refreshButtonY,
                this.field_2776 + refreshButtonX + REFRESH_BUTTON_WIDTH, this.field_2800 + refreshButtonY + REFRESH_BUTTON_HEIGHT,
                0x80000000);
        graphics.method_27534(this.field_22793, class_2561.method_43470("Refresh"), this.field_2776 + refreshButtonX + REFRESH_BUTTON_WIDTH / 2, this.field_2800 + refreshButtonY + (REFRESH_BUTTON_HEIGHT - this.field_22793.field_2000) / 2, 0xFFFFFF);
    }

    /**
     * For each Pokémon auction on the page, this decodes the Pokémon, builds a renderable with its
     * aspects and draws it at the slot. Any failure is logged, reported in chat and skips only
     * that slot, so the loop goes on.
     */
    private void renderPokemonPreviews(class_332 graphics, float partialTicks, class_5455 registryAccess, class_5617.class_5618 rendererContext) {
        class_4597.class_4598 bufferSource = graphics.method_51450();

        List<AuctionItem> auctionsOnPage = getAuctionsForCurrentPage();

        for (int i = 0; i < Math.min(auctionsOnPage.size(), AUCTIONS_PER_PAGE); i++) {
            AuctionItem item = auctionsOnPage.get(i);

            // Non-Pokémon auctions get no model here.
            if (item.getType() == AuctionItem.Type.POKEMON) {
                Pokemon pokemon = null;

                try {
                    pokemon = item.getPokemon(registryAccess);
                } catch (Exception e) {
                    LOGGER.error("Slot {}: Exception while getting Pokemon from AuctionItem: {}", i, e.getMessage(), e);
                    // Reported once per item through reportedLoadErrors, and only when a player is
                    // present.
                    if (class_310.method_1551().field_1724 != null && reportedLoadErrors.add(item)) {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§cError loading Pokemon #" + i + ": " + e.getMessage()), false);
                    }
                    continue;
                }

                if (pokemon == null) {
                    LOGGER.warn("Slot {}: Loaded Pokemon object is null. NBT deserialization failed or returned empty data.", i);
                    if (class_310.method_1551().field_1724 != null) {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§cPokemon is null in slot #" + i + "!"), false);
                    }
                    continue;
                }

                RenderablePokemon renderablePokemon = null;
                try {
                    Species species = pokemon.getSpecies();
                    // Copies the aspects so the ones added below do not change the Pokémon's own
                    // set.
                    Set<String> aspects = new HashSet<>(pokemon.getAspects());

                    if (species == null || aspects == null) {
                        LOGGER.warn("Slot {}: Species or aspects are null for Pokemon {}. Cannot create RenderablePokemon.", i, pokemon.getSpecies().getName());
                        if (class_310.method_1551().field_1724 != null) {
                            class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§cError: Missing data for RenderablePokemon #" + i), false);
                        }
                        continue;
                    }

                    // Calyrex's rider form is derived from its ability
                    if (species.getName().equalsIgnoreCase("calyrex")) {
                        if (pokemon.getAbility().getName().equalsIgnoreCase("asonespectrier")) {
                            aspects.add("shadow_rider");
                        } else if (pokemon.getAbility().getName().equalsIgnoreCase("asoneglastrier")) {
                            aspects.add("ice_rider");
                        }
                    }

                    // Shininess is passed as an aspect, so the model is built with it.
                    if (pokemon.getShiny()) {
                        aspects.add("shiny");
                    }

                    renderablePokemon = new RenderablePokemon(species, aspects);

                } catch (Exception e) {
                    LOGGER.error("Slot {}: Error creating RenderablePokemon from Pokemon: {}", i, e.getMessage(), e);
                    if (class_310.method_1551().field_1724 != null) {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§cError creating RenderablePokemon #" + i + ": " + e.getMessage()), false);
                    }
                    continue;
                }

                if (renderablePokemon == null) {
                    LOGGER.warn("Slot {}: RenderablePokemon object could not be created. Skipping rendering for this slot.", i);
                    if (class_310.method_1551().field_1724 != null) {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§cCould not create RenderablePokemon for slot #" + i), false);
                    }
                    continue;
                }

                try {
                    // Worked example: i = 10 gives col 1, row 1, so the relative centre is (8 + 18
                    // + 8, 18 + 18 + 8) = (34, 44). The offset below moves y to 34.
                    int col = i % ITEMS_PER_ROW;
                    int row = i / ITEMS_PER_ROW;

                    float slotCenterX_relative = 8f + col * 18f + 8f;
                    float slotCenterY_relative = 18f + row * 18f + 8f;

                    float slotCenterX_global = this.field_2776 + slotCenterX_relative;
                    float slotCenterY_global = this.field_2800 + slotCenterY_relative;

                    // Raises the model 10 pixels so it sits higher than the slot centre.
                    float customYOffset = -10.0f;
                    slotCenterY_global += customYOffset;

                    class_4587 pokemonPoseStack = graphics.method_51448();
                    // Push and pop bracket the translate so it does not leak into later drawing.
                    pokemonPoseStack.method_22903();

                    // z 200 puts the models in front of shallower drawing, below the name text at
                    // 250 and the tooltip at 1000.
                    pokemonPoseStack.method_22904(slotCenterX_global, slotCenterY_global, 200);

                    Quaternionf rotation = new Quaternionf(class_7833.field_40716.rotationDegrees(0));
                    FloatingState state = new FloatingState();

                    // Scale 9 goes straight to the draw call, while the large preview scales the
                    // pose stack and passes 1.0.
                    float scale = 9.0f;

                    // Depth testing is on only around the model draw and is turned off again
                    // afterwards for the flat drawing that follows.
                    RenderSystem.enableDepthTest();
                    RenderSystem.depthMask(true);

                    PokemonGuiUtilsKt.drawProfilePokemon(
                            renderablePokemon,
                            pokemonPoseStack,
                            rotation,
                            PoseType.PROFILE,
                            state,
                            partialTicks,
                            scale,
                            true,
                            false,
                            1.0f,
                            1.0f,
                            1.0f,
                            1.0f
                    );

                    pokemonPoseStack.method_22909();
                    RenderSystem.disableDepthTest();
                    RenderSystem.depthMask(false);

                } catch (Exception e) {
                    LOGGER.error("Slot {}: Detailed error rendering RenderablePokemon model for {}: {}", i, pokemon.getSpecies().getName(), e.getMessage(), e);
                    if (class_310.method_1551().field_1724 != null) {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§cError rendering Pokemon model #" + i + ": " + e.getMessage()), false);
                    }
                }
            }
        }
        if (bufferSource instanceof class_4597.class_4598 immediate) {
            immediate.method_22993();
        }
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        super.method_25420(graphics, mouseX, mouseY, partialTicks);
    }

    private void updateHoveredPokemon(int mouseX, int mouseY, class_5455 registryAccess) {
        // Cleared first so nothing carries over from a frame where the cursor has moved off the
        // slot.
        hoveredRenderablePokemon = null;
        hoveredPokemonData = null;
        List<AuctionItem> auctionsOnPage = getAuctionsForCurrentPage();

        // Stops at the first hovered Pokémon slot, even when building it fails; a hovered item
        // slot leaves both fields null.
        for (int i = 0; i < Math.min(auctionsOnPage.size(), AUCTIONS_PER_PAGE); i++) {
            class_1735 slot = ((AuctionHouseScreenHandler) this.field_2797).method_7611(i);
            if (isMouseOverSlot(slot, mouseX, mouseY)) {
                AuctionItem item = auctionsOnPage.get(i);
                if (item.getType() == AuctionItem.Type.POKEMON) {
                    try {
                        Pokemon pokemon = item.getPokemon(registryAccess);
                        if (pokemon != null) {
                            hoveredPokemonData = pokemon;
                            Species species = pokemon.getSpecies();
                            Set<String> aspects = new HashSet<>(pokemon.getAspects());
                            if (species != null && aspects != null) {
                                // Builds the aspects the same way as the slot previews, so the
                                // large model matches the small one.
                                if (species.getName().equalsIgnoreCase("calyrex")) {
                                    if (pokemon.getAbility().getName().equalsIgnoreCase("asonespectrier")) {
                                        aspects.add("shadow_rider");
                                    } else if (pokemon.getAbility().getName().equalsIgnoreCase("asoneglastrier")) {
                                        aspects.add("ice_rider");
                                    }
                                }
                                if (pokemon.getShiny()) {
                                    aspects.add("shiny");
                                }
                                hoveredRenderablePokemon = new RenderablePokemon(species, aspects);
                            }
                        }
                        return;
                    } catch (Exception e) {
                        LOGGER.error("Error updating hovered Pokemon: {}", e.getMessage(), e);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Draws the hovered Pokémon large to the left of the panel, slowly spinning, with its species
     * name above it.
     */
    private void renderLargePokemonPreview(class_332 graphics, float partialTicks, class_5617.class_5618 rendererContext) {
        if (hoveredRenderablePokemon == null) {
            return;
        }

        class_4597.class_4598 bufferSource = graphics.method_51450();

        // 100 pixels left of the panel's left edge and 50 pixels above its vertical centre.
        float displayX = this.field_2776 - 100;
        float displayY = this.field_2800 + (this.field_2779 / 2) - 50;
        float scale = 50.0f;

        class_4587 pokemonPoseStack = graphics.method_51448();
        pokemonPoseStack.method_22903();
        pokemonPoseStack.method_22904(displayX, displayY, 200);
        // Scales the pose stack by 50, so the draw call below uses scale 1.0.
        pokemonPoseStack.method_22905(scale, scale, scale);
        // Turns one degree every 30 ms, a full turn every 10.8 seconds, driven by the wall clock
        // rather than by partialTicks.
        float rotation = (float) (System.currentTimeMillis() / 30.0 % 360.0);
        Quaternionf yRotation = new Quaternionf(class_7833.field_40716.rotationDegrees(rotation));
        FloatingState state = new FloatingState();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        PokemonGuiUtilsKt.drawProfilePokemon(
                hoveredRenderablePokemon,
                pokemonPoseStack,
                yRotation,
                PoseType.PROFILE,
                state,
                partialTicks,
                1.0f,
                true,
                false,
                1.0f,
                1.0f,
                1.0f,
                1.0f
        );
        pokemonPoseStack.method_22909();
        if (hoveredPokemonData != null) {
            String pokemonName = hoveredPokemonData.getSpecies().getName();
            if (hoveredPokemonData.getShiny()) {
                pokemonName += " §6Shiny";
            }
            class_2561 nameComponent = class_2561.method_43470("§b" + pokemonName);
            float textX = displayX;
            // Puts the name above the model: displayY - 25 - font height - 5.
            float textY = displayY - (scale / 2) - this.field_22793.field_2000 - 5;
            graphics.method_51448().method_22903();
            // z 250 lifts the name above the model drawn at z 200.
            graphics.method_51448().method_46416(0, 0, 250);
            graphics.method_27534(this.field_22793, nameComponent, (int) textX, (int) textY, 0xFFFFFF);
            graphics.method_51448().method_22909();
        }
        if (bufferSource instanceof class_4597.class_4598 immediate) {
            immediate.method_22993();
        }
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
    }

    /**
     * Shows a tooltip for the first page slot under the cursor, testing the 16 by 16 cell itself
     * with no margin.
     */
    private void renderAuctionItemTooltip(class_332 graphics, int mouseX, int mouseY) {
        List<AuctionItem> auctionsOnPage = getAuctionsForCurrentPage();
        for (int i = 0; i < Math.min(auctionsOnPage.size(), AUCTIONS_PER_PAGE); i++) {
            int col = i % ITEMS_PER_ROW;
            int row = i / ITEMS_PER_ROW;
            int slotX = this.field_2776 + 8 + col * 18;
            int slotY = this.field_2800 + 18 + row * 18;
            if (mouseX >= slotX && mouseX < slotX + 16 &&
                    mouseY >= slotY && mouseY < slotY + 16) {
                AuctionItem item = auctionsOnPage.get(i);
                List<class_2561> tooltipLines = new ArrayList<>();
                if (item.getType() == AuctionItem.Type.POKEMON) {
                    // A Pokémon tooltip shows the auction's display name, then the lore lines the
                    // item builds from the decoded Pokémon.
                    Pokemon pokemon = item.getPokemon(class_310.method_1551().field_1687.method_30349());
                    if (pokemon != null) {
                        tooltipLines.add(class_2561.method_43470(item.getDisplayName()));
                        tooltipLines.addAll(item.getPokemonLoreText(pokemon));
                    } else {
                        tooltipLines.add(class_2561.method_43470("§c[Błąd: Unknown Pokemon]"));
                    }
                } else if (item.getType() == AuctionItem.Type.ITEM) {
                    // For item auctions the stack's name and any lore it already carries come
                    // first, then a blank line and the auction details.
                    class_1799 stack = item.getItem(class_310.method_1551().field_1687.method_30349());
                    if (!stack.method_7960()) {
                        tooltipLines.add(stack.method_7964());

                        class_9290 originalLore = stack.method_57824(class_9334.field_49632);
                        if (originalLore != null) {
                            tooltipLines.addAll(originalLore.comp_2400());
                        }
                        tooltipLines.add(class_2561.method_43470(""));
                        tooltipLines.add(class_2561.method_43470("§7--- Auction Details ---"));
                        tooltipLines.add(class_2561.method_43470("§fPrice: §a" + item.getPrice() + "§f"));

                        if (item.getSellerName() != null && !item.getSellerName().isEmpty()) {
                            tooltipLines.add(class_2561.method_43470("§7Seller: " + item.getSellerName()));
                        } else {
                            // Without a seller name, the tooltip shows the first eight characters
                            // of the seller id's string form plus an ellipsis.
                            tooltipLines.add(class_2561.method_43470("§7Seller: " + item.getSellerId().toString().substring(0, 8) + "..."));
                        }

                        tooltipLines.add(class_2561.method_43470("§fTime left: §e" + item.getFormattedTimeLeft()));
                    } else {
                        tooltipLines.add(class_2561.method_43470("§c[Błąd: Unknown item]"));
                    }
                } else {
                    tooltipLines.add(class_2561.method_43470("§cUnknown auction type"));
                }

                graphics.method_51448().method_22903();
                // z 1000 keeps the tooltip above the models at 200 and the name at 250.
                graphics.method_51448().method_46416(0, 0, 1000);

                RenderSystem.enableDepthTest();
                RenderSystem.depthMask(false);
                graphics.method_51434(this.field_22793, tooltipLines, mouseX, mouseY);
                graphics.method_51448().method_22909();
                RenderSystem.disableDepthTest();
                RenderSystem.depthMask(false);

                // Only one slot can be hovered, so the loop ends after the first match.
                break;
            }
        }
    }

    /**
     * Each tooltip uses the same visibility condition and rectangle as its button, so a hidden
     * navigation button shows no tooltip.
     */
    private void renderButtonTooltips(class_332 graphics, int mouseX, int mouseY) {
        if (currentPage > 0 &&
                mouseX >= this.field_2776 + prevButtonX && mouseX < this.field_2776 + prevButtonX + NAV_BUTTON_WIDTH &&
                mouseY >= this.field_2800 + prevButtonY && mouseY < this.field_2800 + prevButtonY + NAV_BUTTON_HEIGHT) {
            graphics.method_51438(this.field_22793, class_2561.method_43470("Previous Page"), mouseX, mouseY);
        }

        if (currentPage < totalPages - 1 &&
                mouseX >= this.field_2776 + nextButtonX && mouseX < this.field_2776 + nextButtonX + NAV_BUTTON_WIDTH &&
                mouseY >= this.field_2800 + nextButtonY && mouseY < this.field_2800 + nextButtonY + NAV_BUTTON_HEIGHT) {
            graphics.method_51438(this.field_22793, class_2561.method_43470("Next Page"), mouseX, mouseY);
        }

        if (mouseX >= this.field_2776 + refreshButtonX && mouseX < this.field_2776 + refreshButtonX + REFRESH_BUTTON_WIDTH &&
                mouseY >= this.field_2800 + refreshButtonY && mouseY < this.field_2800 + refreshButtonY + REFRESH_BUTTON_HEIGHT) {
            graphics.method_51438(this.field_22793, class_2561.method_43470("Refresh Auctions"), mouseX, mouseY);
        }
    }

    /**
     * Replaces the list, re-sorts it and recomputes the pages. currentPage is kept if still valid
     * and clamped otherwise, and the handler gets the new list and that page so its slots match.
     */
    public void updateAuctions(List<AuctionItem> newAuctions) {
        this.allAuctions = newAuctions;
        sortAndRecalculatePages();
        ((AuctionHouseScreenHandler) this.field_2797).setAuctionItems(newAuctions);
        ((AuctionHouseScreenHandler) this.field_2797).showPage(currentPage);
    }
}
