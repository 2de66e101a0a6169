/*
 * Lists the player's non-empty party Pokémon from the client storage and lays them out in a grid
 * of three columns, with a button per Pokémon and a slowly spinning model drawn above each one.
 * The setup method fills partyPokemon and creates the buttons, and the draw method recomputes the
 * same grid from partyPokemon to place the models, so the two layout formulas must stay in step.
 * In gold-cap mode a click sends a max-IVs request for that party slot and closes the screen, and
 * Pokémon whose six IVs are already 31 get a disabled button. Otherwise a click opens
 * IVSelectionScreen for that Pokémon and slot.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.network.SilverCapPacketSender;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.stat.CobblemonStatProvider;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Quaternionf;

public class PokemonSelectionScreen extends class_437 {

    /**
     * Holds only the non-null party members in slot order, so a list index is the grid position,
     * not the party slot; it is shared by setup and draw.
     */
    private final List<Pokemon> partyPokemon = new ArrayList<>();
    /**
     * Fixed at construction; it picks both the click action and whether maxed Pokémon are
     * disabled.
     */
    private final boolean isGoldCapActive;

    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;
    private static final int POKEMON_SPRITE_SIZE = 40; // Desired displayed size
    private static final int VERTICAL_SPACING_ELEMENTS = 5; // Space between button and sprite
    private static final int HORIZONTAL_SPACING_BUTTONS = 10; // Space between Pokemon columns
    private static final int ROW_SPACING = 30; // Space between Pokemon rows (e.g., top and bottom row)
    // Adjusted to account for centering the sprite above the button
    private static final int POKEMON_VERTICAL_OFFSET = 60;

    public PokemonSelectionScreen() {
        this(false); // Default constructor
    }

    public PokemonSelectionScreen(boolean isGoldCapActive) {
        super(class_2561.method_43470("Select a Pokémon"));
        this.isGoldCapActive = isGoldCapActive;
    }

    // Draws no background behind the selection grid
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        class_310 minecraft = class_310.method_1551();
        // With no player there is nowhere to report errors, so setup stops before building any
        // button.
        if (minecraft.field_1724 == null) {
            return;
        }

        // Cleared first so that a repeated setup call does not add the party a second time.
        partyPokemon.clear();

        try {
            ClientStorageManager storageManager = CobblemonClient.INSTANCE.getStorage();

            if (storageManager != null) {
                ClientParty myClientParty = storageManager.getMyParty();

                if (myClientParty != null) {
                    // Empty party slots are skipped
                    List<Pokemon> currentPartySlots = new ArrayList<>();
                    for (Pokemon pokemon : myClientParty.getSlots()) {
                        if (pokemon != null) {
                            currentPartySlots.add(pokemon);
                        }
                    }
                    // Members are copied only after the whole loop succeeds, so an exception
                    // part-way leaves partyPokemon empty rather than half filled.
                    partyPokemon.addAll(currentPartySlots);
                } else {
                    minecraft.field_1724.method_43496(class_2561.method_43470("§cCould not retrieve Pokémon party: My party data is null."));
                }
            } else {
                minecraft.field_1724.method_43496(class_2561.method_43470("§cCould not retrieve Pokémon party: Client storage manager is null."));
            }
        } catch (Exception e) {
            // Any failure while reading storage is reported in chat and setup continues with an
            // empty list, giving a screen with only the title.
            minecraft.field_1724.method_43496(class_2561.method_43470("§cError retrieving Pokémon party: " + e.getMessage()));
        }

        if (partyPokemon.isEmpty()) {
            minecraft.field_1724.method_43496(class_2561.method_43470("§eYour party is empty or contains no valid Pokémon."));
        }

        // --- Layout Calculation ---
        int blockHeight = BUTTON_HEIGHT + VERTICAL_SPACING_ELEMENTS + POKEMON_SPRITE_SIZE;
        // blockHeight is 20 + 5 + 40 = 65, so four to six Pokémon give 2 * 65 + 30 = 160 and one
        // to three give 130; two rows are always reserved. Width is 3 * 100 + 2 * 10 = 320.
        int totalGridHeight = (2 * blockHeight) + (partyPokemon.size() > 3 ? ROW_SPACING : 0);
        int totalGridWidth = (3 * BUTTON_WIDTH) + (2 * HORIZONTAL_SPACING_BUTTONS);

        // The grid is centred, e.g. on a 400 by 300 screen with six Pokémon, startX = 40 and
        // startY = 70.
        int startX = (field_22789 - totalGridWidth) / 2;
        int startY = (field_22790 - totalGridHeight) / 2;

        for (int i = 0; i < partyPokemon.size(); i++) {
            // Looks the Pokémon up in the live slot list to get its real party index, since
            // skipped empty slots make i differ: for slots [empty, A, B], A has i = 0 but slot 1.
            final int slot = CobblemonClient.INSTANCE.getStorage().getMyParty().getSlots().indexOf(partyPokemon.get(i)); // the party slot: the server reads party.get(slot)
            Pokemon pokemon = partyPokemon.get(i);

            if (pokemon != null) {
                // Three per row, e.g. i = 4 gives row 1, column 1.
                int row = i / 3;
                int col = i % 3;

                int buttonX = startX + col * (BUTTON_WIDTH + HORIZONTAL_SPACING_BUTTONS);
                // The button sits below the sprite area, 45 pixels under its row's top; rows are
                // 65 + 30 = 95 apart, so with startY = 70 row 1's buttons are at y = 210.
                int buttonY = startY + row * (blockHeight + ROW_SPACING) + POKEMON_SPRITE_SIZE + VERTICAL_SPACING_ELEMENTS;

                boolean buttonEnabled = true;
                if (isGoldCapActive) {
                    // In gold-cap mode a Pokémon with every IV at 31 has nothing left to raise, so
                    // its button is switched off.
                    buttonEnabled = !areAllIvsMaxed(pokemon);
                }

                class_4185 pokemonButton = class_4185.method_46430(
                    class_2561.method_43470(pokemon.getDisplayName().getString()),
                    button -> {
                        if (isGoldCapActive) {
                            // slot is captured per button, so each click sends the party index
                            // found above, not the grid index.
                            SilverCapPacketSender.sendMaxAllIVsRequest(slot);
                            minecraft.method_1507(null); // Close this screen
                        } else {
                            minecraft.method_1507(new IVSelectionScreen(pokemon, slot));
                        }
                    }
                ).method_46434(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
                // Applies the enabled flag computed above.
                pokemonButton.field_22763 = buttonEnabled;
                this.method_37063(pokemonButton);
            }
        }
    }

    /**
     * Looks up the six main stats by identifier and returns false at the first IV below 31; true
     * only if all six are 31 or more.
     */
    private boolean areAllIvsMaxed(Pokemon pokemon) {
        Stat[] allStats = {
            CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:hp")),
            CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:attack")),
            CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:defence")),
            CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_attack")),
            CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_defence")),
            CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:speed"))
        };

        for (Stat stat : allStats) {
            if (pokemon.getIvs().get(stat) < 31) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        // Title is centred horizontally at y = 20.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        // Recalculate positions for sprites. Button positions are implicitly defined in init()
        int blockHeight = BUTTON_HEIGHT + VERTICAL_SPACING_ELEMENTS + POKEMON_SPRITE_SIZE;
        // Must match the setup formula, or models would drift away from their buttons.
        int totalGridHeight = (2 * blockHeight) + (partyPokemon.size() > 3 ? ROW_SPACING : 0); // Use partyPokemon.size() (max 6)
        int totalGridWidth = (3 * BUTTON_WIDTH) + (2 * HORIZONTAL_SPACING_BUTTONS);

        int startX = (this.field_22789 - totalGridWidth) / 2;
        int startY = (this.field_22790 - totalGridHeight) / 2;

        for (int i = 0; i < partyPokemon.size(); i++) {
            Pokemon pokemon = partyPokemon.get(i);
            if (pokemon != null) {
                // The model's box is centred over its 100-wide button (offset (100 - 40) / 2 = 30)
                // and set 60 above the row top, so its centre ends up 85 pixels above the button's
                // top edge.
                int row = i / 3;
                int col = i % 3;

                // X position for sprite (centered above the button)
                int pokemonX = startX + col * (BUTTON_WIDTH + HORIZONTAL_SPACING_BUTTONS) + (BUTTON_WIDTH - POKEMON_SPRITE_SIZE) / 2;
                // Y position for sprite
                int pokemonY = startY + row * (blockHeight + ROW_SPACING) - POKEMON_VERTICAL_OFFSET;

                try {
                    Species species = pokemon.getSpecies();
                    // Copies the aspects so the additions below do not change the Pokémon's own
                    // set, then forces the shiny aspect to match getShiny().
                    Set<String> aspects = new HashSet<>(pokemon.getAspects());
                    if (pokemon.getShiny()) {
                        aspects.add("shiny");
                    } else {
                        aspects.remove("shiny");
                    }
                    // For Calyrex the rider form is picked from its ability, giving the
                    // shadow_rider or ice_rider aspect.
                    if (species.getName().toString().equalsIgnoreCase("cobblemon:calyrex")) {
                        if (pokemon.getAbility().getName().toString().equalsIgnoreCase("cobblemon:asonespectrier")) {
                            aspects.add("shadow_rider");
                        } else if (pokemon.getAbility().getName().toString().equalsIgnoreCase("cobblemon:asoneglastrier")) {
                            aspects.add("ice_rider");
                        }
                    }

                    RenderablePokemon renderablePokemon = new RenderablePokemon(species, aspects);
                    class_4587 pokemonPoseStack = graphics.method_51448();

                    pokemonPoseStack.method_22903();
                    // Moves to the centre of the 40-pixel box at depth 200 so the model draws in
                    // front of flat GUI elements.
                    pokemonPoseStack.method_22904(pokemonX + POKEMON_SPRITE_SIZE / 2.0f, pokemonY + POKEMON_SPRITE_SIZE / 2.0f, 200.0);

                    float scale = (float) POKEMON_SPRITE_SIZE;
                    pokemonPoseStack.method_22905(scale, scale, scale);

                    // Using currentTimeMillis for rotation to be time-based, not frame-based
                    float rotation = (float) (System.currentTimeMillis() / 30.0 % 360.0); // Adjust 30.0 for speed
                    // Angle grows with wall-clock time, one turn every 360 * 30 = 10800 ms, so
                    // spin speed does not depend on frame rate.
                    Quaternionf yRotation = new Quaternionf(class_7833.field_40716.rotationDegrees(rotation));

                    // A fresh animation state is created each frame
                    FloatingState state = new FloatingState();

                    // Sets opaque colour, depth test, culling and blending that the 3D model
                    // needs; the block after the draw turns them back off.
                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                    RenderSystem.setShader(class_757::method_34542);
                    RenderSystem.enableDepthTest();
                    RenderSystem.depthMask(true);
                    RenderSystem.enableCull();
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    PokemonGuiUtilsKt.drawProfilePokemon(
                        renderablePokemon,
                        pokemonPoseStack,
                        yRotation,
                        PoseType.PROFILE,
                        state,
                        partialTicks,
                        1.0F,
                        true,
                        false,
                        1.0F,
                        1.0F,
                        1.0F,
                        1.0F
                    );

                    RenderSystem.disableBlend();
                    RenderSystem.disableCull();
                    RenderSystem.disableDepthTest();
                    RenderSystem.depthMask(false);
                    // Pops the matrix pushed before the translate so the next model starts from
                    // the untransformed stack.
                    pokemonPoseStack.method_22909();

                } catch (Exception e) {
                    // Any failure while rendering a model shows red "Error" at its position
                    // instead of stopping the frame.
                    graphics.method_27534(this.field_22793, class_2561.method_43470("§cError"), pokemonX, pokemonY, 0xFF0000);
                }
            }
        }
        // Called last, so what the superclass draws lands over the models and title.
        super.method_25394(graphics, mouseX, mouseY, partialTicks);
    }
}
