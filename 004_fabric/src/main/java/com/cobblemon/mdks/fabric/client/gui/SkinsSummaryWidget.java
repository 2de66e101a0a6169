/*
 * Shows the skins from the scanned skin packs for the summary's Pokémon, leaving out hidden ones,
 * and lets the player equip a skin, clear it, or unlock it. loadSkins merges local config files,
 * pack scan results and client-synced server state into SkinRow records held in allSkins.
 * applyFilters copies the rows that pass the two filter buttons into skins, and the card grid, the
 * scrollbar and the hit-testing all read that list three cards per row, starting at scrollIndex.
 * Each frame, rendering first polls version counters and reloads when unlocks, visibility or
 * synced config change, then draws the header preview, description, unlock button, filters and
 * cards. Clicking a locked but unlockable card asks the server for an eligibility check; equipping
 * sends a cskins command and mirrors the change on the Pokémon's forced aspects so the summary
 * updates at once.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.SkinMetadataConfig;
import com.cobblemon.mdks.fabric.SkinPackFolder;
import com.cobblemon.mdks.fabric.SkinPermissionConfig;
import com.cobblemon.mdks.fabric.SkinUnlockCheckRequestPayload;
import com.cobblemon.mdks.fabric.SkinUnlockRules;
import com.cobblemon.mdks.fabric.SkinUnlockStore;
import com.cobblemon.mdks.fabric.SkinVisibilityConfig;
import com.cobblemon.mdks.fabric.client.ClientSkinConfig;
import com.cobblemon.mdks.fabric.client.ClientSkinUnlockCheck;
import com.cobblemon.mdks.fabric.client.ClientSkinUnlocks;
import com.cobblemon.mdks.fabric.client.ClientSkinVisibility;
import com.cobblemon.mod.common.client.CobblemonResources;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1074;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_6382;
import net.minecraft.class_7923;

import org.joml.Quaternionf;

/**
 * A single widget with no child widgets: every button, card and the scrollbar are hit-tested by
 * hand from mouse coordinates, and all positions are offsets from the widget's own x and y.
 */
public class SkinsSummaryWidget extends class_339 {
    /**
     * Layout in pixels: a 134 by 148 panel whose top 58 pixels hold the header, then a grid of 38
     * by 36 cards in three columns, two rows visible at once.
     */
    private static final int WIDTH = 134;
    private static final int HEIGHT = 148;
    private static final int HEADER_HEIGHT = 58;
    private static final int CARD_COLUMNS = 3;
    private static final int CARD_WIDTH = 38;
    private static final int CARD_HEIGHT = 36;
    private static final int CARD_GAP = 3;
    private static final int VISIBLE_CARD_ROWS = 2;
    private static final int SLOT_MODEL_Y_OFFSET = 5;
    private static final int SCOPE_BUTTON_WIDTH = 56;
    private static final int ACCESS_BUTTON_WIDTH = 38;
    private static final int FILTER_BUTTON_HEIGHT = 8;
    /**
     * Tab and slot overlays come from this mod's namespace, while the selection pointer and unlock
     * button frames reuse textures from the cobblemon namespace.
     */
    private static final class_2960 TAB_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skins_tab.png");
    private static final class_2960 SLOT_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_slot_hover.png");
    private static final class_2960 SLOT_LOCK_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_slot_lock.png");
    private static final class_2960 SLOT_QUESTIONMARK_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_slot_questionmark.png");
    private static final class_2960 FILTER_LEFT_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_filter_left_hover.png");
    private static final class_2960 FILTER_RIGHT_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_filter_right_hover.png");
    private static final class_2960 PC_POINTER_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_pointer.png");
    private static final class_2960 UNLOCK_BUTTON_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/trade/trade_button.png");
    private static final class_2960 UNLOCK_BUTTON_DISABLED_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/trade/trade_button_disabled.png");
    private static final class_2960 UNLOCK_BUTTON_ACTIVE_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/trade/trade_button_active.png");
    /**
     * Each unlock button frame is 53 pixels wide in the texture and is stretched to 68 on screen;
     * the sheet stacks a normal and a hover frame of 14 pixels each, 28 pixels in total.
     */
    private static final int UNLOCK_BUTTON_SOURCE_WIDTH = 53;
    private static final int UNLOCK_BUTTON_WIDTH = 68;
    private static final int UNLOCK_BUTTON_HEIGHT = 14;
    /**
     * Every label goes through summaryText, so all text in the tab uses this font, with a bold
     * variant for names, statuses and buttons.
     */
    private static final class_2960 SUMMARY_FONT = CobblemonResources.INSTANCE.getDEFAULT_LARGE();
    private static final class_2583 SUMMARY_TEXT_STYLE = class_2583.field_24360.method_27704(SUMMARY_FONT);
    private static final class_2583 SUMMARY_BOLD_TEXT_STYLE = SUMMARY_TEXT_STYLE.method_10982(true);
    /**
     * The pointer texture is 11 by 8 and is drawn at half scale, so it covers 5.5 by 4 screen
     * pixels above an active card.
     */
    private static final float PC_POINTER_SCALE = 0.5F;
    private static final int PC_POINTER_WIDTH = 11;
    private static final int PC_POINTER_HEIGHT = 8;
    /**
     * Size of the plus icon drawn for the default row, used to centre it inside a preview box.
     */
    private static final int SUMMARY_MOVE_ADD_WIDTH = 12;
    private static final int SUMMARY_MOVE_ADD_HEIGHT = 18;
    // Icon pixel runs as {row, startX, endX, color}
    private static final int[][] SUMMARY_MOVE_ADD_NORMAL_RUNS = new int[][]{new int[]{0, 7, 9, 42831245}, new int[]{1, 9, 10, 26054029}, new int[]{2, 7, 9, 42831245}, new int[]{3, 4, 7, -7500403}, new int[]{3, 7, 8, 42831245}, new int[]{4, 4, 7, -7500403}, new int[]{4, 7, 8, 26054029}, new int[]{5, 4, 7, -7500403}, new int[]{5, 8, 9, 26054029}, new int[]{6, 3, 4, 26054029}, new int[]{6, 4, 7, -7500403}, new int[]{6, 7, 8, 26054029}, new int[]{6, 9, 10, 42831245}, new int[]{7, 0, 11, -7500403}, new int[]{8, 0, 11, -7500403}, new int[]{9, 0, 11, -7500403}, new int[]{10, 3, 4, 26054029}, new int[]{10, 4, 7, -7500403}, new int[]{11, 4, 6, -7500403}, new int[]{11, 6, 7, -24277619}, new int[]{12, 3, 4, 26054029}, new int[]{12, 4, 7, -7500403}, new int[]{13, 4, 6, -7500403}, new int[]{13, 6, 7, -24277619}, new int[]{13, 7, 8, 76385677}, new int[]{14, 7, 8, 42831245}};
    /**
     * Hover variant in the same run format as the normal icon; drawMoveAddIcon picks one of the
     * two tables per frame.
     */
    private static final int[][] SUMMARY_MOVE_ADD_HOVER_RUNS = new int[][]{new int[]{3, 4, 6, -1}, new int[]{3, 6, 7, -33554433}, new int[]{4, 4, 6, -1}, new int[]{4, 6, 7, -16777217}, new int[]{5, 4, 7, -1}, new int[]{6, 3, 4, 33554431}, new int[]{6, 4, 7, -1}, new int[]{7, 0, 11, -1}, new int[]{8, 0, 11, -1}, new int[]{9, 0, 1, -1}, new int[]{9, 1, 2, -16777217}, new int[]{9, 2, 3, -33554433}, new int[]{9, 3, 6, -1}, new int[]{9, 6, 7, -33554433}, new int[]{9, 7, 8, -1}, new int[]{9, 8, 10, -33554433}, new int[]{9, 10, 11, -1}, new int[]{10, 3, 4, 33554431}, new int[]{10, 4, 6, -1}, new int[]{10, 6, 7, -33554433}, new int[]{11, 4, 6, -1}, new int[]{11, 6, 7, -16777217}, new int[]{12, 4, 6, -1}, new int[]{12, 6, 7, -16777217}, new int[]{13, 4, 6, -1}, new int[]{13, 6, 7, -150994945}};
    private final Summary summary;
    private final Pokemon pokemon;
    private final int partySlot;
    /**
     * allSkins keeps every loaded row with the default row first, while skins is the filtered view
     * that card indices, scrolling and hit-testing refer to.
     */
    private final List<SkinRow> allSkins = new ArrayList<SkinRow>();
    private final List<SkinRow> skins = new ArrayList<SkinRow>();
    /**
     * One FloatingState per skin id, kept across frames so each preview model keeps its own
     * animation state instead of restarting on every draw.
     */
    private final Map<String, FloatingState> renderStates = new LinkedHashMap<String, FloatingState>();
    /**
     * Empty defaults let rule and metadata lookups still work when loading fails before these
     * fields are replaced.
     */
    private SkinUnlockRules.Rules unlockRules = new SkinUnlockRules.Rules(Map.of());
    private SkinMetadataConfig.Metadata skinMetadata = new SkinMetadataConfig.Metadata("common", SkinUnlockRules.Rule.EMPTY, Map.of());
    /**
     * Skin id to item ids found by the pack scan; effectiveRuleFor adds them as one-item costs
     * when the server config is not synced.
     */
    private Map<String, List<String>> detectedUnlockItems = Map.of();
    /**
     * Aspects that the packs apply as skins; any aspect in this set counts as a skin aspect when
     * deciding what is equipped or what to strip.
     */
    private Set<String> detectedAppliedAspects = Set.of();
    /**
     * When set, rendering stops after the header and filter buttons to show this message, and the
     * filter, scrollbar and card clicks are ignored.
     */
    private String loadError;
    /**
     * Counts rows, not cards; it stays between 0 and maxScrollIndex, and the first visible card is
     * scrollIndex times three.
     */
    private int scrollIndex;
    /**
     * Snapshots of the three client version counters; a mismatch with the live value triggers a
     * full reload on the next frame.
     */
    private int unlockVersion = ClientSkinUnlocks.version();
    private int visibilityVersion = ClientSkinVisibility.version();
    private int serverConfigVersion = ClientSkinConfig.version();
    /**
     * Skin id and aspect remembered after an unlock is submitted together with an apply, so the
     * aspect is set locally once the unlock is confirmed.
     */
    private String pendingApplySkinId = "";
    private String pendingApplyAspect = "";
    /**
     * Empty string means no skin is selected for unlocking; every unlock method tests isBlank
     * before acting.
     */
    private String selectedUnlockSkinId = "";
    /**
     * True from sending an eligibility request until a new answer for the selected skin arrives;
     * submitting is blocked while it is set.
     */
    private boolean unlockCheckPending;
    private boolean unlockSubmitting;
    private int unlockCheckVersion = ClientSkinUnlockCheck.version();
    /**
     * Tick after which an unanswered submission is treated as finished and the eligibility is
     * checked again.
     */
    private int unlockSubmitTimeoutTick;
    private boolean scrollbarDragging;
    /**
     * Distance from the handle's top to the grab point, so the handle does not jump to the cursor
     * while it is being dragged.
     */
    private int scrollbarDragOffset;
    private ScopeFilter scopeFilter = ScopeFilter.COMPATIBLE;
    private AccessFilter accessFilter = AccessFilter.ALL;

    /**
     * Loads all rows at once; partySlot is only used for commands and must be 1 to 6 for skins to
     * be applied.
     */
    public SkinsSummaryWidget(int x, int y, Summary summary, Pokemon pokemon, int partySlot) {
        super(x, y, 134, 148, SkinsSummaryWidget.summaryText(SkinsSummaryWidget.tr("cobblemon_customizables.gui.skins")));
        this.summary = summary;
        this.pokemon = pokemon;
        this.partySlot = partySlot;
        this.loadSkins();
    }

    /**
     * Appends to allSkins without clearing it, so a reload must clear both lists first, as
     * refreshIfUnlocksChanged does. The rows end up as the default row first, then pack skins in
     * scan order.
     */
    private void loadSkins() {
        try {
            SkinPermissionConfig.Permissions permissions = SkinPermissionConfig.load();
            this.unlockRules = SkinUnlockRules.load();
            this.skinMetadata = SkinMetadataConfig.load();
            SkinUnlockStore.Unlocks unlocks = SkinUnlockStore.load();
            Set<String> hiddenSkins = this.hiddenSkins();
            this.detectedAppliedAspects = SkinPackFolder.detectedAppliedAspects();
            class_310 minecraft = class_310.method_1551();
            // With no player, an empty name and a null UUID are passed to the permission and
            // unlock checks.
            String playerName = minecraft.field_1724 == null ? "" : minecraft.field_1724.method_7334().getName();
            UUID playerUuid = minecraft.field_1724 == null ? null : minecraft.field_1724.method_5667();
            String species = this.pokemon.getSpecies().getResourceIdentifier().toString();
            Map<String, SkinPackFolder.SkinSpeciesSkin> compatibleSkins = new LinkedHashMap<String, SkinPackFolder.SkinSpeciesSkin>();
            // Only the first compatible entry for each id is kept, so earlier results from
            // findSkinsForSpecies win.
            for (SkinPackFolder.SkinSpeciesSkin skin : SkinPackFolder.findSkinsForSpecies(species)) {
                compatibleSkins.putIfAbsent(skin.id(), skin);
            }
            Map<String, SkinPackFolder.SkinPreview> previews = SkinPackFolder.findAllSkinPreviews();
            this.detectedUnlockItems = SkinPackFolder.findAllSkinUnlockItems();
            // The default row has no aspect or preview, is always allowed and compatible, and is
            // flagged as the clear action.
            this.allSkins.add(new SkinRow("Default", SkinsSummaryWidget.tr("cobblemon_customizables.gui.default"), "", "", "", "", "", "", true, false, true, true));
            Set<String> addedSkins = new LinkedHashSet<String>();
            for (SkinPackFolder.SkinPack pack : SkinPackFolder.scan()) {
                for (SkinPackFolder.SkinEntry skin : pack.skins()) {
                    // Skips hidden skins and any id already added by an earlier pack;
                    // addedSkins.add returns false for a repeat, so the first pack to list an id
                    // wins.
                    if (hiddenSkins.contains(skin.id()) || !addedSkins.add(skin.id())) continue;
                    SkinPackFolder.SkinSpeciesSkin compatible = compatibleSkins.get(skin.id());
                    SkinPackFolder.SkinPreview preview = previews.get(skin.id());
                    // allowed means the player may use the skin now; unlockable means its merged
                    // rule lists at least one requirement, which decides between the question-mark
                    // and lock icons.
                    boolean allowed = this.isAllowed(skin.id(), permissions, unlocks, playerName, playerUuid);
                    SkinUnlockRules.Rule effectiveRule = this.effectiveRuleFor(skin.id(), true);
                    boolean unlockable = effectiveRule.hasRequirements();
                    // Local metadata values are passed to ClientSkinConfig as fallbacks, so synced
                    // server values take precedence when present.
                    String localDisplayName = this.skinMetadata.displayNameFor(skin.id());
                    String localDescription = this.skinMetadata.descriptionFor(skin.id());
                    String localTier = this.skinMetadata.tierFor(skin.id());
                    // Compatible skins preview on the summary's own species; other skins use the
                    // scanned preview entry, and with no entry the empty species makes
                    // renderSkinPreview draw the fallback box.
                    String previewSpecies = compatible == null ? (preview == null ? "" : preview.speciesIdentifier()) : species;
                    // For an incompatible skin with no preview entry, the pack's own aspect
                    // becomes the preview aspect.
                    String previewAspect = compatible == null ? (preview == null ? skin.aspect() : preview.appliedAspect()) : compatible.aspect();
                    this.allSkins.add(new SkinRow(skin.id(), ClientSkinConfig.displayNameFor(skin.id(), localDisplayName), ClientSkinConfig.descriptionFor(skin.id(), localDescription), ClientSkinConfig.tierFor(skin.id(), localTier), compatible == null ? skin.aspect() : compatible.aspect(), previewSpecies, previewAspect, compatible == null ? pack.name() : compatible.packName(), allowed, unlockable, false, compatible != null));
                }
            }
            // Filtering runs only after every row loaded; if an IOException aborts the loop, skins
            // keeps whatever it held and loadError is set instead.
            this.applyFilters();
        }
        catch (IOException exception) {
            // Keeps only the message; rows added before the failure stay in allSkins.
            this.loadError = exception.getMessage();
        }
    }

    /**
     * Draws the whole tab each frame; the version polling below must run first so the rows drawn
     * this frame already reflect any new unlock or config.
     */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float partialTick) {
        class_327 font = class_310.method_1551().field_1772;
        this.refreshIfUnlocksChanged();
        this.refreshUnlockCheck();
        context.method_25290(TAB_TEXTURE, this.method_46426(), this.method_46427(), 0.0f, 0.0f, 134, 148, 134, 148);
        int hovered = this.cardAt(mouseX, mouseY);
        SkinRow activeSkin = this.activeSkinRow();
        SkinRow selectedUnlockSkin = this.selectedUnlockSkinRow();
        // The description shows the skin selected for unlocking first, else the hovered card, else
        // the equipped skin, so hovering previews details without changing selection.
        SkinRow inspectedSkin = selectedUnlockSkin != null ? selectedUnlockSkin : (hovered >= 0 && hovered < this.skins.size() ? this.skins.get(hovered) : activeSkin);
        // The large header model ignores hover: it shows the selected unlock skin if any,
        // otherwise the equipped one.
        this.renderHeaderPreview(context, selectedUnlockSkin != null ? selectedUnlockSkin : activeSkin);
        this.renderSkinDescription(context, font, inspectedSkin);
        this.renderUnlockButton(context, font, selectedUnlockSkin, mouseX, mouseY);
        this.renderFilterButton(context, font, this.scopeButtonX(), this.filterButtonY(), 56, this.scopeFilterLabel(), this.isScopeButton(mouseX, mouseY), FILTER_LEFT_HOVER_TEXTURE);
        this.renderFilterButton(context, font, this.accessButtonX(), this.filterButtonY(), 38, this.accessFilter.label(), this.isAccessButton(mouseX, mouseY), FILTER_RIGHT_HOVER_TEXTURE);
        // With a load error the cards and scrollbar are skipped; the header, description and
        // filter buttons are drawn anyway.
        if (this.loadError != null) {
            context.method_51440(font, SkinsSummaryWidget.summaryText(SkinsSummaryWidget.tr("cobblemon_customizables.gui.error", this.loadError)), this.method_46426() + 8, this.method_46427() + 35, this.field_22758 - 16, 16742263);
            return;
        }
        // Shows at most six cards from index scrollIndex times three; for example 10 skins with
        // scrollIndex 2 give start 6 and end min(10, 12) = 10, so four cards.
        int start = this.scrollIndex * 3;
        int end = Math.min(this.skins.size(), start + 6);
        for (int index = start; index < end; ++index) {
            SkinRow skin = this.skins.get(index);
            int visibleIndex = index - start;
            int cardColumn = visibleIndex % 3;
            int cardRow = visibleIndex / 3;
            int cardX = this.cardXForColumn(cardColumn);
            int cardY = this.cardYForRow(cardRow);
            boolean active = this.isActive(skin);
            // A card is highlighted when hovered or when it is the skin selected for unlocking, so
            // the selection stays visible after the mouse leaves.
            boolean cardHovered = hovered == index || skin.id().equals(this.selectedUnlockSkinId);
            if (cardHovered) {
                context.method_25290(SLOT_HOVER_TEXTURE, cardX + 1, cardY, 0.0f, 0.0f, 36, 36, 36, 36);
            }
            // The model sits in a 34 by 30 box inset 2 and 4 pixels into the card and is nudged
            // down 5 pixels.
            this.renderSkinPreview(context, skin, cardX + 2, cardY + 4, 34, 30, true, this.statusColor(skin, active), 5, cardHovered);
            this.renderAccessIcon(context, skin, active, cardX, cardY);
            // Only the equipped card gets the bobbing pointer above it.
            if (!active) continue;
            this.renderPcSelectionPointer(context, cardX, cardY);
        }
        if (this.hasScrollbar()) {
            int barX = this.scrollbarBarX();
            int trackTop = this.scrollbarTrackTop();
            int trackBottom = this.scrollbarTrackBottom();
            int handleY = this.scrollbarHandleY();
            // The handle uses the brighter colour while it is dragged or hovered.
            int handleColor = this.scrollbarDragging || this.isScrollbarHandle(mouseX, mouseY) ? -3151617 : -7494472;
            // Track and handle are both 2 pixels wide, drawn at the same x.
            context.method_25294(barX, trackTop, barX + 2, trackBottom, -1441785824);
            context.method_25294(barX, handleY, barX + 2, handleY + this.scrollbarHandleHeight(), handleColor);
        }
    }

    /**
     * Handles a left click. The checks run in priority order: the unlock button, the two filter
     * buttons, the scrollbar, then the cards; the first match consumes the click.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The unlock button is checked before loadError, and only counts when a selected skin is
        // confirmed eligible and no check or submission is in flight.
        if (button == 0 && this.isUnlockButton(mouseX, mouseY) && this.canSubmitSelectedUnlock()) {
            this.submitSelectedUnlock();
            return true;
        }
        // Each filter click cycles to the next value and rebuilds the filtered list at once.
        if (button == 0 && this.loadError == null && this.isScopeButton(mouseX, mouseY)) {
            this.scopeFilter = this.scopeFilter.next();
            this.applyFilters();
            return true;
        }
        if (button == 0 && this.loadError == null && this.isAccessButton(mouseX, mouseY)) {
            this.accessFilter = this.accessFilter.next();
            this.applyFilters();
            return true;
        }
        if (button == 0 && this.loadError == null && this.isScrollbarArea(mouseX, mouseY)) {
            // Grabbing the handle keeps the grab point under the cursor; clicking the bare track
            // centres the handle on the cursor by using half the handle height.
            this.scrollbarDragOffset = this.isScrollbarHandle(mouseX, mouseY) ? (int)Math.round(mouseY - (double)this.scrollbarHandleY()) : this.scrollbarHandleHeight() / 2;
            this.scrollbarDragging = true;
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        int card = this.cardAt((int)mouseX, (int)mouseY);
        if (button == 0 && card >= 0 && card < this.skins.size()) {
            SkinRow skin = this.skins.get(card);
            // A card that is locked but has requirements is selected for an unlock check; every
            // other card, including locked cards with no requirements, goes to applySkin, which
            // reports why it cannot be applied.
            if (!skin.allowed() && skin.unlockable()) {
                this.selectUnlockSkin(skin);
            } else {
                this.clearUnlockSelection();
                this.applySkin(skin);
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Wheel scrolling moves one row per event and only applies inside the widget when there are
     * more than two rows; a negative vertical amount scrolls down.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.method_25405(mouseX, mouseY) && this.totalCardRows() > 2) {
            // With 4 rows the maximum is 2, so the last page shows rows 3 and 4.
            int maxScroll = this.totalCardRows() - 2;
            if (verticalAmount < 0.0) {
                this.scrollIndex = Math.min(maxScroll, this.scrollIndex + 1);
            } else if (verticalAmount > 0.0) {
                this.scrollIndex = Math.max(0, this.scrollIndex - 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Only a drag that began on the scrollbar is handled here; other drags go to the base widget.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.scrollbarDragging) {
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing ends the scrollbar drag and consumes the event; other releases go to the base
     * widget.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && this.scrollbarDragging) {
            this.scrollbarDragging = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Equips or clears a skin by sending a cskins command for the party slot, then copies the same
     * change onto the local Pokémon so the summary updates without waiting.
     */
    private void applySkin(SkinRow skin) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || minecraft.field_1724.field_3944 == null) {
            return;
        }
        // Slots outside 1 to 6 get a chat message instead of a command, because the commands
        // address party positions.
        if (this.partySlot < 1 || this.partySlot > 6) {
            minecraft.field_1724.method_7353(class_2561.method_43471("cobblemon_customizables.message.party_only"), false);
            return;
        }
        // The default row clears the slot's skin and strips every skin aspect locally.
        if (skin.clearAction()) {
            minecraft.field_1724.field_3944.method_45730("cskins clear " + this.partySlot);
            this.clearLocalSkin();
            return;
        }
        // Incompatible and not-allowed skins are refused with a chat message naming the skin id,
        // and nothing is sent.
        if (!skin.compatible()) {
            minecraft.field_1724.method_7353(class_2561.method_43469("cobblemon_customizables.message.not_compatible", skin.id()), false);
            return;
        }
        if (!skin.allowed()) {
            minecraft.field_1724.method_7353(class_2561.method_43469("cobblemon_customizables.message.no_permission", skin.id()), false);
            return;
        }
        minecraft.field_1724.field_3944.method_45730("cskins apply " + this.partySlot + " " + skin.id());
        // Local mirror of the command: replaces any skin aspect in the forced aspects with this
        // skin's aspect.
        this.applyLocalSkin(skin.aspect());
    }

    /**
     * Selecting a different skin first drops the old selection and its cached result; reselecting
     * the same skin only resets the submit state and asks again.
     */
    private void selectUnlockSkin(SkinRow skin) {
        if (!skin.id().equals(this.selectedUnlockSkinId)) {
            this.clearUnlockSelection();
            this.selectedUnlockSkinId = skin.id();
        }
        this.unlockSubmitting = false;
        this.requestUnlockCheck();
    }

    /**
     * Sends nothing when no skin is selected or the channel cannot send, in which case
     * unlockCheckPending stays false and the button cannot be used.
     */
    private void requestUnlockCheck() {
        if (this.selectedUnlockSkinId.isBlank() || !ClientPlayNetworking.canSend(SkinUnlockCheckRequestPayload.TYPE)) {
            return;
        }
        // Clearing the cached answer first ensures refreshUnlockCheck only ends pending once a
        // fresh answer for this id arrives.
        ClientSkinUnlockCheck.clear(this.selectedUnlockSkinId);
        this.unlockCheckPending = true;
        ClientPlayNetworking.send(new SkinUnlockCheckRequestPayload(this.selectedUnlockSkinId));
    }

    /**
     * Runs each frame while a skin is selected: it ends the pending state once a new answer for
     * the selected skin exists, and ends a stalled submission after its timeout.
     */
    private void refreshUnlockCheck() {
        if (this.selectedUnlockSkinId.isBlank()) {
            return;
        }
        int currentVersion = ClientSkinUnlockCheck.version();
        if (currentVersion != this.unlockCheckVersion) {
            this.unlockCheckVersion = currentVersion;
            // A version change caused by an answer for another skin leaves eligibility null for
            // this one, so pending stays set.
            if (ClientSkinUnlockCheck.eligibility(this.selectedUnlockSkinId) != null) {
                this.unlockCheckPending = false;
            }
        }
        // Once the timeout tick passes with the submission still open, it is cleared and
        // eligibility is requested again so the button reflects the current state.
        int ticks = class_310.method_1551().field_1705.method_1738();
        if (this.unlockSubmitting && ticks >= this.unlockSubmitTimeoutTick) {
            this.unlockSubmitting = false;
            this.requestUnlockCheck();
        }
    }

    /**
     * Submitting requires a selected skin, no check or submission in flight, and a cached
     * eligibility of exactly TRUE; null (no answer) and FALSE both block it.
     */
    private boolean canSubmitSelectedUnlock() {
        return !this.selectedUnlockSkinId.isBlank() && !this.unlockCheckPending && !this.unlockSubmitting && Boolean.TRUE.equals(ClientSkinUnlockCheck.eligibility(this.selectedUnlockSkinId));
    }

    /**
     * Sends the unlock command and marks the submission open until an unlock version change or the
     * timeout.
     */
    private void submitSelectedUnlock() {
        SkinRow skin = this.selectedUnlockSkinRow();
        class_310 minecraft = class_310.method_1551();
        if (skin == null || minecraft.field_1724 == null || minecraft.field_1724.field_3944 == null) {
            return;
        }
        this.unlockSubmitting = true;
        // 40 ticks of the HUD tick counter, the same counter refreshUnlockCheck compares against.
        this.unlockSubmitTimeoutTick = minecraft.field_1705.method_1738() + 40;
        // A compatible skin viewed from a party slot is applied directly and remembered as
        // pending; otherwise, for example when viewed outside the party, it is only claimed by id.
        if (skin.compatible() && this.partySlot >= 1 && this.partySlot <= 6) {
            this.pendingApplySkinId = skin.id();
            this.pendingApplyAspect = skin.aspect();
            minecraft.field_1724.field_3944.method_45730("cskins apply " + this.partySlot + " " + skin.id());
        } else {
            minecraft.field_1724.field_3944.method_45730("cskins claim " + skin.id());
        }
    }

    /**
     * Forgets the selected skin and its cached eligibility and clears both in-flight flags; the
     * pending apply fields are not touched here.
     */
    private void clearUnlockSelection() {
        if (!this.selectedUnlockSkinId.isBlank()) {
            ClientSkinUnlockCheck.clear(this.selectedUnlockSkinId);
        }
        this.selectedUnlockSkinId = "";
        this.unlockCheckPending = false;
        this.unlockSubmitting = false;
    }

    /**
     * Returns the selected skin only while it is still locked and unlockable; once it becomes
     * allowed this returns null, which refreshIfUnlocksChanged uses to drop the selection.
     */
    private SkinRow selectedUnlockSkinRow() {
        if (this.selectedUnlockSkinId.isBlank()) {
            return null;
        }
        for (SkinRow skin : this.allSkins) {
            if (!skin.id().equals(this.selectedUnlockSkinId) || skin.allowed() || !skin.unlockable()) continue;
            return skin;
        }
        return null;
    }

    /**
     * Maps a point to an index into skins by testing the six visible card slots; it returns -1 for
     * points between cards or on an empty slot past the last skin.
     */
    private int cardAt(int mouseX, int mouseY) {
        for (int visibleRow = 0; visibleRow < 2; ++visibleRow) {
            for (int visibleColumn = 0; visibleColumn < 3; ++visibleColumn) {
                int cardX = this.cardXForColumn(visibleColumn);
                int cardY = this.cardYForRow(visibleRow);
                // Bounds are inclusive, so each card accepts a 39 by 37 pixel area.
                if (mouseX < cardX || mouseX > cardX + 38 || mouseY < cardY || mouseY > cardY + 36) continue;
                int row = this.scrollIndex + visibleRow;
                // With scrollIndex 1, the middle card of the bottom visible row is (1 + 1) * 3 + 1
                // = 7.
                int card = row * 3 + visibleColumn;
                return card < this.skins.size() ? card : -1;
            }
        }
        return -1;
    }

    /**
     * Columns are 41 pixels apart with a per-column correction of 2, 1 and 0, giving x offsets 8,
     * 48 and 88 for columns 0, 1 and 2.
     */
    private int cardXForColumn(int column) {
        int n;
        switch (column) {
            case 0: {
                n = 2;
                break;
            }
            case 1: {
                n = 1;
                break;
            }
            default: {
                n = 0;
            }
        }
        int columnOffset = n;
        return this.method_46426() + 6 + column * 41 + columnOffset;
    }

    private int cardYForRow(int row) {
        // Rows are 40 pixels apart: row 0 starts 63 pixels below the widget top and row 1 starts
        // 103 below.
        return this.method_46427() + 58 + 4 + row * 39 + row + 1;
    }

    /**
     * The default row counts as active only when no skin aspect is present; an incompatible skin
     * is never active, and any other skin is active when its aspect is in the aspects or the
     * forced aspects.
     */
    private boolean isActive(SkinRow skin) {
        if (skin.clearAction()) {
            return !this.hasActiveSkin();
        }
        if (!skin.compatible()) {
            return false;
        }
        return this.pokemon.getAspects().contains(skin.aspect()) || this.pokemon.getForcedAspects().contains(skin.aspect());
    }

    /**
     * Checks both normal and forced aspects against the pack-applied aspect set.
     */
    private boolean hasActiveSkin() {
        for (String aspect : this.pokemon.getAspects()) {
            if (!this.isSkinAspect(aspect)) continue;
            return true;
        }
        for (String aspect : this.pokemon.getForcedAspects()) {
            if (!this.isSkinAspect(aspect)) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the first active row in load order; if none matches, for example when the equipped
     * aspect belongs to a hidden skin, it falls back to the first row, which is the default row
     * after a successful load.
     */
    private SkinRow activeSkinRow() {
        for (SkinRow skin : this.allSkins) {
            if (!this.isActive(skin)) continue;
            return skin;
        }
        if (!this.allSkins.isEmpty()) {
            return this.allSkins.get(0);
        }
        // Reached only when allSkins is empty, as after a load error before the default row was
        // added.
        return new SkinRow("Default", SkinsSummaryWidget.tr("cobblemon_customizables.gui.default"), "", "", "", "", "", "", true, false, true, true);
    }

    /**
     * Works on a copy of the forced aspects, strips every skin aspect so at most this one remains,
     * writes the set back, then asks the summary to refresh its Pokémon display.
     */
    private void applyLocalSkin(String aspect) {
        LinkedHashSet<String> forcedAspects = new LinkedHashSet<String>(this.pokemon.getForcedAspects());
        this.removeSkinAspects(forcedAspects);
        forcedAspects.add(aspect);
        this.pokemon.setForcedAspects(forcedAspects);
        this.summary.updatePokemonInfo();
    }

    /**
     * Same as applyLocalSkin without adding a new aspect, leaving the Pokémon with no skin aspect.
     */
    private void clearLocalSkin() {
        LinkedHashSet<String> forcedAspects = new LinkedHashSet<String>(this.pokemon.getForcedAspects());
        this.removeSkinAspects(forcedAspects);
        this.pokemon.setForcedAspects(forcedAspects);
        this.summary.updatePokemonInfo();
    }

    private void removeSkinAspects(Set<String> aspects) {
        aspects.removeIf(this::isSkinAspect);
    }

    private boolean isSkinAspect(String aspect) {
        return this.detectedAppliedAspects.contains(aspect);
    }

    /**
     * Returns the text unchanged when it fits; otherwise binary-searches the longest prefix that
     * still fits with "..." appended, down to "..." alone when nothing fits.
     */
    private String trimToWidth(class_327 font, String text, int maxWidth) {
        if (font.method_27525(SkinsSummaryWidget.summaryText(text)) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        int low = 0;
        int high = text.length();
        while (low < high) {
            // Rounding the midpoint up stops the loop from getting stuck when high is one more
            // than low; low always holds a length known to fit or zero.
            int middle = (low + high + 1) / 2;
            if (font.method_27525(SkinsSummaryWidget.summaryText(text.substring(0, middle) + ellipsis)) <= maxWidth) {
                low = middle;
                continue;
            }
            high = middle - 1;
        }
        return text.substring(0, low) + ellipsis;
    }

    /**
     * Literal text in the summary font; the overload below switches to the bold style.
     */
    private static class_5250 summaryText(String text) {
        return class_2561.method_43470(text).method_10862(SUMMARY_TEXT_STYLE);
    }

    private static class_5250 summaryText(String text, boolean bold) {
        return class_2561.method_43470(text).method_10862(bold ? SUMMARY_BOLD_TEXT_STYLE : SUMMARY_TEXT_STYLE);
    }

    /**
     * Resolves a translation key with format arguments on the client.
     */
    private static String tr(String key, Object ... args) {
        return class_1074.method_4662(key, args);
    }

    /**
     * Rebuilds skins from allSkins: the default row is always kept, COMPATIBLE scope drops
     * incompatible rows, and the access filter is applied to the rest.
     */
    private void applyFilters() {
        this.skins.clear();
        for (SkinRow skin : this.allSkins) {
            if (skin.clearAction()) {
                this.skins.add(skin);
                continue;
            }
            if (this.scopeFilter == ScopeFilter.COMPATIBLE && !skin.compatible() || !this.accessFilter.matches(skin)) continue;
            this.skins.add(skin);
        }
        // Clamps the scroll so a shorter list never starts past its last page, and stops any drag
        // once the scrollbar is gone.
        this.scrollIndex = Math.min(this.scrollIndex, this.maxScrollIndex());
        if (!this.hasScrollbar()) {
            this.scrollbarDragging = false;
        }
    }

    /**
     * Ceiling division: 7 skins need (7 + 2) / 3 = 3 rows.
     */
    private int totalCardRows() {
        return (this.skins.size() + 3 - 1) / 3;
    }

    private boolean hasScrollbar() {
        return this.totalCardRows() > 2;
    }

    /**
     * Zero when everything fits in the two visible rows.
     */
    private int maxScrollIndex() {
        return Math.max(0, this.totalCardRows() - 2);
    }

    /**
     * The bar sits 5 pixels in from the widget's right edge.
     */
    private int scrollbarBarX() {
        return this.method_46426() + this.field_22758 - 5;
    }

    private int scrollbarTrackTop() {
        return this.cardYForRow(0);
    }

    /**
     * The track spans both visible card rows, 63 to 139 pixels below the top, so it is 76 pixels
     * tall.
     */
    private int scrollbarTrackBottom() {
        return this.cardYForRow(1) + 36;
    }

    /**
     * Shrinks with more rows but never below 12 pixels: for 4 rows it is max(12, 76 * 2 / 4) = 38,
     * and with 2 or 3 rows the divisor is held at 3.
     */
    private int scrollbarHandleHeight() {
        int trackHeight = this.scrollbarTrackBottom() - this.scrollbarTrackTop();
        return Math.max(12, trackHeight * 2 / Math.max(3, this.totalCardRows()));
    }

    /**
     * Spreads the free travel over the scroll range: with a 76-pixel track, a 38-pixel handle and
     * maxScroll 2, scrollIndex 1 puts the handle 19 pixels below the track top. Using at least 1
     * for maxScroll avoids dividing by zero.
     */
    private int scrollbarHandleY() {
        int maxScroll = Math.max(1, this.maxScrollIndex());
        int travel = Math.max(0, this.scrollbarTrackBottom() - this.scrollbarTrackTop() - this.scrollbarHandleHeight());
        return this.scrollbarTrackTop() + travel * this.scrollIndex / maxScroll;
    }

    /**
     * The clickable strip is one pixel left and a few pixels right of the 2-pixel bar, across the
     * full track height.
     */
    private boolean isScrollbarArea(double mouseX, double mouseY) {
        if (!this.hasScrollbar()) {
            return false;
        }
        int barX = this.scrollbarBarX();
        return mouseX >= (double)(barX - 1) && mouseX <= (double)(barX + 5) && mouseY >= (double)this.scrollbarTrackTop() && mouseY <= (double)this.scrollbarTrackBottom();
    }

    private boolean isScrollbarHandle(double mouseX, double mouseY) {
        if (!this.hasScrollbar()) {
            return false;
        }
        int handleY = this.scrollbarHandleY();
        return this.isScrollbarArea(mouseX, mouseY) && mouseY >= (double)handleY && mouseY <= (double)(handleY + this.scrollbarHandleHeight());
    }

    /**
     * Turns a cursor y into the nearest row: with trackTop 0, travel 38 and maxScroll 2, a handle
     * top at 10 gives round(10 * 2 / 38) = round(0.53) = 1.
     */
    private void updateScrollFromMouse(double mouseY) {
        int maxScroll = this.maxScrollIndex();
        if (maxScroll <= 0) {
            this.scrollIndex = 0;
            return;
        }
        int trackTop = this.scrollbarTrackTop();
        int travel = Math.max(1, this.scrollbarTrackBottom() - trackTop - this.scrollbarHandleHeight());
        int desiredY = (int)Math.round(mouseY) - this.scrollbarDragOffset;
        // Clamped to the travel range so dragging past either end stops at the first or last row.
        int clampedY = Math.max(trackTop, Math.min(trackTop + travel, desiredY));
        this.scrollIndex = Math.max(0, Math.min(maxScroll, Math.round((float)((clampedY - trackTop) * maxScroll) / (float)travel)));
    }

    /**
     * Reloads every row when any of the unlock, visibility or server-config counters has moved
     * since the last frame, keeping the scroll position as far as the new list allows.
     */
    private void refreshIfUnlocksChanged() {
        int currentUnlockVersion = ClientSkinUnlocks.version();
        int currentVisibilityVersion = ClientSkinVisibility.version();
        int currentServerConfigVersion = ClientSkinConfig.version();
        if (this.unlockVersion == currentUnlockVersion && this.visibilityVersion == currentVisibilityVersion && this.serverConfigVersion == currentServerConfigVersion) {
            return;
        }
        // Runs before the reload so a confirmed pending skin is set on the Pokémon in the same
        // frame the list is rebuilt.
        this.applyPendingUnlockIfConfirmed();
        this.unlockVersion = currentUnlockVersion;
        this.visibilityVersion = currentVisibilityVersion;
        this.serverConfigVersion = currentServerConfigVersion;
        int previousScroll = this.scrollIndex;
        // Both lists must be emptied because loadSkins only appends.
        this.allSkins.clear();
        this.skins.clear();
        this.loadError = null;
        this.loadSkins();
        // A skin that became hidden can shorten the list, so the old scroll is clamped to the new
        // last page.
        this.scrollIndex = Math.min(previousScroll, Math.max(0, this.totalCardRows() - 2));
        // A selected skin that is now allowed or no longer unlockable has nothing left to unlock,
        // so the selection and its cached check are dropped.
        if (!this.selectedUnlockSkinId.isBlank() && this.selectedUnlockSkinRow() == null) {
            this.clearUnlockSelection();
        }
    }

    /**
     * Union of the locally configured hidden skins and the hidden list held by the client; an
     * IOException from the local file propagates to loadSkins.
     */
    private Set<String> hiddenSkins() throws IOException {
        Set<String> hiddenSkins = SkinVisibilityConfig.load().hiddenSkinSet();
        hiddenSkins.addAll(ClientSkinVisibility.hiddenSkins());
        return hiddenSkins;
    }

    /**
     * Only acts when both pending fields are set and the last unlocked id reported by
     * ClientSkinUnlocks is the pending skin, then clears them so it happens once.
     */
    private void applyPendingUnlockIfConfirmed() {
        if (this.pendingApplySkinId.isBlank() || this.pendingApplyAspect.isBlank()) {
            return;
        }
        if (!this.pendingApplySkinId.equals(ClientSkinUnlocks.lastUnlockedSkinId())) {
            return;
        }
        this.applyLocalSkin(this.pendingApplyAspect);
        this.pendingApplySkinId = "";
        this.pendingApplyAspect = "";
    }

    /**
     * Large model in a 37 by 38 box at the header's top left, with no extra y offset and no hover
     * state.
     */
    private void renderHeaderPreview(class_332 context, SkinRow skin) {
        this.renderSkinPreview(context, skin, this.method_46426() + 8, this.method_46427() + 7, 37, 38, true, this.statusColor(skin, this.isActive(skin)));
    }

    /**
     * Writes the name, status line, item icons and one detail line into a 68-pixel column beside
     * the header preview, centred vertically and clipped to its box.
     */
    private void renderSkinDescription(class_332 context, class_327 font, SkinRow skin) {
        int descriptionX = this.method_46426() + 54;
        int descriptionY = this.method_46427() + 8;
        int descriptionWidth = 68;
        boolean unlockButtonVisible = this.shouldRenderUnlockButton(skin);
        // When the unlock button is shown it takes the lower part of the header, so the text box
        // shrinks to 19 pixels and drops the icons and detail line.
        int descriptionHeight = unlockButtonVisible ? 19 : 36;
        class_5250 name = SkinsSummaryWidget.summaryText(this.trimToWidth(font, skin.displayName(), descriptionWidth), true);
        List<ItemRequirement> itemRequirements = unlockButtonVisible ? List.of() : this.itemRequirementsFor(skin);
        class_5250 status = SkinsSummaryWidget.summaryText(this.trimToWidth(font, this.statusText(skin), descriptionWidth), true);
        // When item icons are shown, detailText leaves item costs out of the text so they are not
        // listed twice.
        String detailText = this.detailText(skin, !itemRequirements.isEmpty());
        int detailLineBudget = unlockButtonVisible ? 0 : 1;
        List<class_5481> detailLines = !detailText.isBlank() && detailLineBudget != 0 ? this.limitLines(font.method_1728(SkinsSummaryWidget.summaryText(detailText, true), descriptionWidth), detailLineBudget) : List.of();
        int lineHeight = font.field_2000;
        int gap = 1;
        int itemHeight = itemRequirements.isEmpty() ? 0 : 16;
        // With a line height of 9 and no items: 9 + 1 + 9 + 1 + 9 = 29, so contentY is offset (36
        // - 29) / 2 = 3. With items the height reaches 46, the offset is clamped to 0 and the clip
        // cuts the overflow.
        int contentHeight = lineHeight + gap + lineHeight + (itemHeight == 0 ? 0 : gap + itemHeight) + (detailLines.isEmpty() ? 0 : gap + detailLines.size() * lineHeight);
        int contentY = descriptionY + Math.max(0, (descriptionHeight - contentHeight) / 2);
        boolean scissorEnabled = false;
        try {
            // The clip is set inside try and removed in finally only if it was set, so a failure
            // while drawing cannot leave it active.
            context.method_44379(descriptionX, descriptionY, descriptionX + descriptionWidth, descriptionY + descriptionHeight);
            scissorEnabled = true;
            context.method_51439(font, name, descriptionX, contentY, 16777215, true);
            int nextY = contentY + lineHeight + gap;
            context.method_51439(font, status, descriptionX, nextY, this.statusColor(skin, this.isActive(skin)), true);
            nextY += lineHeight;
            if (!itemRequirements.isEmpty()) {
                nextY += gap;
                nextY = this.renderItemRequirements(context, font, itemRequirements, descriptionX, nextY, descriptionWidth, 1);
            }
            int lineY = nextY + (detailLines.isEmpty() ? 0 : gap);
            for (class_5481 line : detailLines) {
                context.method_51430(font, line, descriptionX, lineY, this.descriptionColor(skin), true);
                lineY += lineHeight;
            }
        }
        finally {
            if (scissorEnabled) {
                context.method_44380();
            }
        }
    }

    /**
     * Draws the unlock button only for the selected skin while a check is pending, a submission is
     * open, or the skin is confirmed eligible; the label or price is drawn on top.
     */
    private void renderUnlockButton(class_332 context, class_327 font, SkinRow skin, int mouseX, int mouseY) {
        if (skin == null || !this.shouldRenderUnlockButton(skin)) {
            return;
        }
        boolean enabled = this.canSubmitSelectedUnlock();
        boolean hovered = enabled && this.isUnlockButton(mouseX, mouseY);
        // The active texture shows during submission; otherwise enabled and disabled frames follow
        // canSubmitSelectedUnlock.
        class_2960 texture = this.unlockSubmitting ? UNLOCK_BUTTON_ACTIVE_TEXTURE : (enabled ? UNLOCK_BUTTON_TEXTURE : UNLOCK_BUTTON_DISABLED_TEXTURE);
        class_4587 pose = context.method_51448();
        pose.method_22903();
        pose.method_46416((float)this.unlockButtonX(), (float)this.unlockButtonY(), 0.0f);
        // Stretches only horizontally, by 68 / 53, about 1.28, turning the 53-pixel frame into the
        // 68-pixel button.
        pose.method_22905(68.0f / (float)UNLOCK_BUTTON_SOURCE_WIDTH, 1.0f, 1.0f);
        // Picks the lower 14-pixel frame of the 28-pixel sheet when hovered.
        context.method_25290(texture, 0, 0, 0.0f, hovered ? 14.0f : 0.0f, UNLOCK_BUTTON_SOURCE_WIDTH, 14, UNLOCK_BUTTON_SOURCE_WIDTH, 28);
        pose.method_22909();
        // In-flight states override the cost label: unlocking while submitting, checking while the
        // eligibility answer is pending.
        String label = this.unlockSubmitting ? SkinsSummaryWidget.tr("cobblemon_customizables.gui.unlocking") : (this.unlockCheckPending ? SkinsSummaryWidget.tr("cobblemon_customizables.gui.checking") : this.unlockButtonLabel(skin));
        int textColor = enabled ? -1 : -4671304;
        List<ItemRequirement> itemCosts = this.itemRequirementsFor(skin);
        SkinUnlockRules.Rule rule = this.effectiveRuleFor(skin.id(), true);
        // A rule that costs exactly one item type and no money is drawn as a prefix, an item icon
        // and a count; any other mix is drawn as the text label.
        if (!this.unlockSubmitting && !this.unlockCheckPending && itemCosts.size() == 1 && rule.economyCosts().isEmpty()) {
            this.renderItemUnlockPrice(context, font, itemCosts.getFirst(), textColor);
        } else {
            this.drawCenteredScaledText(context, font, SkinsSummaryWidget.summaryText(label, true), this.unlockButtonX() + 34, this.unlockButtonY() + 7, 64, textColor);
        }
    }

    /**
     * Hides the button for non-selected, allowed or requirement-free skins, and for a selected
     * skin whose answer came back FALSE or has not been requested.
     */
    private boolean shouldRenderUnlockButton(SkinRow skin) {
        if (skin == null || !skin.id().equals(this.selectedUnlockSkinId) || skin.allowed() || !skin.unlockable()) {
            return false;
        }
        return this.unlockCheckPending || this.unlockSubmitting || Boolean.TRUE.equals(ClientSkinUnlockCheck.eligibility(skin.id()));
    }

    /**
     * With no item or money costs the label has no amount; otherwise the compact cost is put into
     * the unlock-for string.
     */
    private String unlockButtonLabel(SkinRow skin) {
        String cost = this.compactUnlockCost(skin);
        return cost.isBlank() ? SkinsSummaryWidget.tr("cobblemon_customizables.gui.unlock") : SkinsSummaryWidget.tr("cobblemon_customizables.gui.unlock_for", cost);
    }

    /**
     * Lists item costs as count and name, then money as compact amount and currency, joined by " +
     * ". An id that cannot be parsed or is not registered keeps its raw text as the name.
     */
    private String compactUnlockCost(SkinRow skin) {
        SkinUnlockRules.Rule rule = this.effectiveRuleFor(skin.id(), true);
        ArrayList<String> costs = new ArrayList<String>();
        for (SkinUnlockRules.ItemCost cost : rule.itemCosts()) {
            String itemName = cost.item();
            try {
                class_2960 itemId = class_2960.method_60654(cost.item());
                if (class_7923.field_41178.method_10250(itemId)) {
                    itemName = new class_1799((class_1935)class_7923.field_41178.method_10223(itemId)).method_7964().getString();
                }
            }
            catch (RuntimeException runtimeException) {
            }
            costs.add(cost.count() + "x " + itemName);
        }
        for (SkinUnlockRules.EconomyCost cost : rule.economyCosts()) {
            costs.add(this.compactEconomyAmount(cost.amount()) + " " + this.economyCurrencyText(cost.currency()));
        }
        return String.join(" + ", costs);
    }

    /**
     * Lays the price across the button: the prefix centred at 20 pixels in, the item icon at 39
     * scaled to 0.625, so a 16-pixel icon takes 10 pixels, and the count centred at 57.
     */
    private void renderItemUnlockPrice(class_332 context, class_327 font, ItemRequirement requirement, int color) {
        int x = this.unlockButtonX();
        int y = this.unlockButtonY();
        this.drawCenteredScaledText(context, font, SkinsSummaryWidget.summaryText(SkinsSummaryWidget.tr("cobblemon_customizables.gui.unlock_for_prefix"), true), x + 20, y + 7, 37, color);
        class_4587 pose = context.method_51448();
        pose.method_22903();
        // A depth of 300 lifts the icon above the button texture drawn earlier.
        pose.method_46416((float)(x + 39), (float)(y + 2), 300.0f);
        pose.method_22905(0.625f, 0.625f, 1.0f);
        context.method_51427(requirement.stack(), 0, 0);
        pose.method_22909();
        this.drawCenteredScaledText(context, font, SkinsSummaryWidget.summaryText("x" + requirement.count(), true), x + 57, y + 7, 19, color);
    }

    /**
     * Centres text on a point and shrinks it to fit maxWidth, never below 0.55 and never above 1:
     * an 80-pixel label in 64 pixels scales to 0.8.
     */
    private void drawCenteredScaledText(class_332 context, class_327 font, class_2561 text, int centerX, int centerY, int maxWidth, int color) {
        int textWidth = Math.max(1, font.method_27525(text));
        float scale = Math.min(1.0f, Math.max(0.55f, (float)maxWidth / (float)textWidth));
        class_4587 pose = context.method_51448();
        pose.method_22903();
        pose.method_46416((float)centerX, (float)centerY, 300.0f);
        pose.method_22905(scale, scale, 1.0f);
        // After translating to the centre, starting at minus half the width and half the line
        // height centres the text on both axes.
        int textX = -textWidth / 2;
        context.method_51439(font, text, textX, -font.field_2000 / 2, color, true);
        pose.method_22909();
    }

    /**
     * Shortens amounts with commas removed: "1,250,000" becomes 1.3M with one decimal rounded
     * half-up, "1000" becomes 1K after stripping zeros, and "12.50" stays unscaled as 12.5. Text
     * that is not a number is returned as given.
     */
    private String compactEconomyAmount(String amount) {
        try {
            BigDecimal value = new BigDecimal(amount.replace(",", "").trim());
            BigDecimal absolute = value.abs();
            BigDecimal divisor = BigDecimal.ONE;
            String suffix = "";
            // Thresholds compare the absolute value, so negative amounts get the same suffix and
            // keep their sign.
            if (absolute.compareTo(new BigDecimal("1000000000")) >= 0) {
                divisor = new BigDecimal("1000000000");
                suffix = "B";
            } else if (absolute.compareTo(new BigDecimal("1000000")) >= 0) {
                divisor = new BigDecimal("1000000");
                suffix = "M";
            } else if (absolute.compareTo(new BigDecimal("1000")) >= 0) {
                divisor = new BigDecimal("1000");
                suffix = "K";
            }
            if (suffix.isEmpty()) {
                return value.stripTrailingZeros().toPlainString();
            }
            return value.divide(divisor, 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + suffix;
        }
        catch (NumberFormatException exception) {
            return amount;
        }
    }

    /**
     * The button sits below the description column, sharing its left edge 54 pixels in.
     */
    private int unlockButtonX() {
        return this.method_46426() + 54;
    }

    private int unlockButtonY() {
        return this.method_46427() + 29;
    }

    /**
     * Inclusive bounds matching the stretched 68 by 14 button.
     */
    private boolean isUnlockButton(double mouseX, double mouseY) {
        return mouseX >= (double)this.unlockButtonX() && mouseX <= (double)(this.unlockButtonX() + 68) && mouseY >= (double)this.unlockButtonY() && mouseY <= (double)(this.unlockButtonY() + 14);
    }

    /**
     * Returns a view of the first lines rather than a copy when trimming is needed.
     */
    private List<class_5481> limitLines(List<class_5481> lines, int maxLines) {
        if (lines.size() <= maxLines) {
            return lines;
        }
        return lines.subList(0, maxLines);
    }

    /**
     * The default row reads reset while a skin is equipped and equipped otherwise; other rows
     * prefix their tier to equipped, owned (compatible), unlocked (incompatible but allowed),
     * quest (unlockable) or locked.
     */
    private String statusText(SkinRow skin) {
        if (skin.clearAction()) {
            return this.hasActiveSkin() ? SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.reset") : SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.equipped");
        }
        if (this.isActive(skin)) {
            return this.tierText(skin) + " " + SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.equipped");
        }
        if (skin.allowed()) {
            return this.tierText(skin) + " " + (skin.compatible() ? SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.owned") : SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.unlocked"));
        }
        if (skin.unlockable()) {
            return this.tierText(skin) + " " + SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.quest");
        }
        return this.tierText(skin) + " " + SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.locked");
    }

    /**
     * Picks the one-line detail: the default appearance note, the description of an equipped skin,
     * a description or availability note for allowed skins, else the unlock requirements, then the
     * description, then a no-known-unlock note.
     */
    private String detailText(SkinRow skin, boolean renderingItemRequirements) {
        if (skin.clearAction()) {
            return SkinsSummaryWidget.tr("cobblemon_customizables.gui.default_appearance");
        }
        if (this.isActive(skin)) {
            return skin.description();
        }
        if (skin.allowed()) {
            if (!skin.description().isBlank()) {
                return skin.description();
            }
            return skin.compatible() ? SkinsSummaryWidget.tr("cobblemon_customizables.gui.available") : SkinsSummaryWidget.tr("cobblemon_customizables.gui.status.unlocked");
        }
        String requirements = this.unlockRequirementText(skin.id(), renderingItemRequirements);
        if (!requirements.isBlank()) {
            return requirements;
        }
        if (!skin.description().isBlank()) {
            return skin.description();
        }
        // When item icons already show the requirements, an empty string is returned so no filler
        // text is added under them.
        return renderingItemRequirements ? "" : SkinsSummaryWidget.tr("cobblemon_customizables.gui.no_known_unlock");
    }

    /**
     * One colour for default, equipped and allowed rows, another for locked rows with
     * requirements, a third for locked rows with none.
     */
    private int descriptionColor(SkinRow skin) {
        if (skin.clearAction() || this.isActive(skin) || skin.allowed()) {
            return 13625599;
        }
        return skin.unlockable() ? 16769169 : 16748174;
    }

    /**
     * Joins every requirement with " / ", for example "x3 <item id> / <objective>>=10", using raw
     * item ids and full amounts. skipItemCosts also turns off detected-item merging so item costs
     * are left out entirely.
     */
    private String unlockRequirementText(String skinId, boolean skipItemCosts) {
        SkinUnlockRules.Rule rule = this.effectiveRuleFor(skinId, !skipItemCosts);
        ArrayList<String> requirements = new ArrayList<String>();
        if (!skipItemCosts) {
            for (SkinUnlockRules.ItemCost cost : rule.itemCosts()) {
                requirements.add("x" + cost.count() + " " + cost.item());
            }
        }
        for (SkinUnlockRules.ScoreRequirement score : rule.scores()) {
            requirements.add(score.objective() + ">=" + score.minimum());
        }
        for (SkinUnlockRules.EconomyCost cost : rule.economyCosts()) {
            requirements.add(cost.amount() + " " + this.economyCurrencyText(cost.currency()));
        }
        for (String tag : rule.tags()) {
            requirements.add(SkinsSummaryWidget.tr("cobblemon_customizables.gui.requirement.tag", tag));
        }
        for (String team : rule.teams()) {
            requirements.add(SkinsSummaryWidget.tr("cobblemon_customizables.gui.requirement.team", team));
        }
        return requirements.isEmpty() ? "" : String.join(" / ", requirements);
    }

    /**
     * Builds the icons for a locked skin's item costs in rule order; default and allowed rows get
     * none.
     */
    private List<ItemRequirement> itemRequirementsFor(SkinRow skin) {
        if (skin.clearAction() || skin.allowed()) {
            return List.of();
        }
        SkinUnlockRules.Rule rule = this.effectiveRuleFor(skin.id(), true);
        LinkedHashMap<String, Integer> requirements = new LinkedHashMap<String, Integer>();
        for (SkinUnlockRules.ItemCost cost : rule.itemCosts()) {
            // A repeated item id overwrites the earlier count but keeps its first position in the
            // map.
            requirements.put(cost.item(), cost.count());
        }
        ArrayList<ItemRequirement> items = new ArrayList<ItemRequirement>();
        for (Map.Entry<String, Integer> entry : requirements.entrySet()) {
            class_1792 item;
            class_2960 itemId;
            try {
                itemId = class_2960.method_60654(entry.getKey());
            }
            catch (RuntimeException exception) {
                continue;
            }
            // Ids that fail to parse, are not in the item registry, or resolve to the air item are
            // skipped, so the icon list can be shorter than the cost list.
            if (!class_7923.field_41178.method_10250(itemId) || (item = (class_1792)class_7923.field_41178.method_10223(itemId)) == class_1802.field_8162) continue;
            items.add(new ItemRequirement(new class_1799(item), entry.getValue().intValue()));
        }
        return items;
    }

    /**
     * Starts from the metadata quest for the skin, falling back to the unlock rules file. With
     * synced server config the server's rule wins; otherwise detected pack items are added as
     * one-item costs unless the rule ignores them.
     */
    private SkinUnlockRules.Rule effectiveRuleFor(String skinId, boolean includeDetectedItems) {
        SkinUnlockRules.Rule configuredRule = this.skinMetadata.questFor(skinId, this.unlockRules.ruleFor(skinId));
        if (ClientSkinConfig.isSynced()) {
            return ClientSkinConfig.ruleFor(skinId, configuredRule);
        }
        ArrayList<SkinUnlockRules.ItemCost> itemCosts = new ArrayList<SkinUnlockRules.ItemCost>(configuredRule.itemCosts());
        if (includeDetectedItems && !configuredRule.ignoreDetectedItemCosts()) {
            for (String item : this.detectedUnlockItems.getOrDefault(skinId, List.of())) {
                // Detected items already named in the configured costs are skipped: configured
                // diamond x3 plus detected diamond and emerald gives diamond x3 and emerald x1.
                boolean alreadyConfigured = itemCosts.stream().anyMatch(cost -> cost.item().equals(item));
                if (alreadyConfigured) continue;
                itemCosts.add(new SkinUnlockRules.ItemCost(item, 1));
            }
        }
        return new SkinUnlockRules.Rule(List.copyOf(itemCosts), configuredRule.scores(), configuredRule.economyCosts(), configuredRule.tags(), configuredRule.teams(), configuredRule.ignoreDetectedItemCosts());
    }

    /**
     * With synced server config only the server's permission and the client's unlock list count;
     * otherwise local permissions and the local unlock store are also checked.
     */
    private boolean isAllowed(String skinId, SkinPermissionConfig.Permissions permissions, SkinUnlockStore.Unlocks unlocks, String playerName, UUID playerUuid) {
        if (ClientSkinConfig.isSynced()) {
            return ClientSkinConfig.canUse(skinId) || ClientSkinUnlocks.isUnlocked(skinId);
        }
        return permissions.canUse(playerName, playerUuid, skinId) || unlocks.isUnlocked(playerUuid, skinId) || ClientSkinUnlocks.isUnlocked(skinId);
    }

    /**
     * Only "pco", in any case, selects the pco currency text; every other value, including an
     * empty one, falls back to pokedollars.
     */
    private String economyCurrencyText(String currency) {
        return "pco".equalsIgnoreCase(currency) ? SkinsSummaryWidget.tr("cobblemon_customizables.currency.pco") : SkinsSummaryWidget.tr("cobblemon_customizables.currency.pokedollars");
    }

    /**
     * A blank tier shows as common; a tier with its own translation key uses it, otherwise the
     * trimmed lowercase tier is shown capitalised, so " MYTHIC " becomes Mythic when no key
     * exists.
     */
    private String tierText(SkinRow skin) {
        if (skin.tier().isBlank()) {
            return SkinsSummaryWidget.tr("cobblemon_customizables.tier.common");
        }
        String normalizedTier = skin.tier().trim().toLowerCase();
        String key = "cobblemon_customizables.tier." + normalizedTier;
        if (class_1074.method_4663(key)) {
            return SkinsSummaryWidget.tr(key);
        }
        return Character.toUpperCase(normalizedTier.charAt(0)) + normalizedTier.substring(1);
    }

    /**
     * Counts the rows the icons would need when wrapped to maxWidth; an entry wider than maxWidth
     * still goes on a row of its own.
     */
    private int itemRequirementRows(class_327 font, List<ItemRequirement> requirements, int maxWidth) {
        if (requirements.isEmpty()) {
            return 0;
        }
        int rows = 1;
        int usedWidth = 0;
        for (ItemRequirement requirement : requirements) {
            int entryWidth = this.itemRequirementWidth(font, requirement);
            if (usedWidth > 0 && usedWidth + entryWidth > maxWidth) {
                ++rows;
                usedWidth = 0;
            }
            usedWidth += entryWidth;
        }
        return rows;
    }

    /**
     * Draws icons with counts left to right, wrapping every 16 pixels down. When maxRows is used
     * up the rest are skipped and counted, and the drawing y just below the last row is returned
     * for the next line.
     */
    private int renderItemRequirements(class_332 context, class_327 font, List<ItemRequirement> requirements, int x, int y, int maxWidth, int maxRows) {
        int cursorX = x;
        int cursorY = y;
        int rowsUsed = 1;
        int hiddenRequirements = 0;
        for (int index = 0; index < requirements.size(); ++index) {
            ItemRequirement requirement = requirements.get(index);
            int entryWidth = this.itemRequirementWidth(font, requirement);
            // The first entry on a row is always drawn even if it is wider than maxWidth, so a row
            // never stays empty.
            if (cursorX > x && cursorX + entryWidth > x + maxWidth) {
                if (rowsUsed >= maxRows) {
                    hiddenRequirements = requirements.size() - index;
                    break;
                }
                cursorX = x;
                cursorY += 16;
                ++rowsUsed;
            }
            context.method_51427(requirement.stack(), cursorX, cursorY);
            context.method_51439(font, SkinsSummaryWidget.summaryText("x" + requirement.count(), true), cursorX + 17, cursorY + 4, 16769169, true);
            cursorX += entryWidth;
        }
        // Remaining entries are summarised as "+n" right-aligned on the last row, so four costs
        // with room for two show "+2".
        if (hiddenRequirements > 0) {
            class_5250 more = SkinsSummaryWidget.summaryText("+" + hiddenRequirements, true);
            context.method_51439(font, more, x + maxWidth - font.method_27525(more), cursorY + 4, 16769169, true);
        }
        return cursorY + 16;
    }

    /**
     * A 16-pixel icon plus one pixel gap, the count text, and 4 pixels of spacing before the next
     * entry.
     */
    private int itemRequirementWidth(class_327 font, ItemRequirement requirement) {
        return 17 + font.method_27525(SkinsSummaryWidget.summaryText("x" + requirement.count(), true)) + 4;
    }

    /**
     * Header overload with no model y offset and no hover state.
     */
    private void renderSkinPreview(class_332 context, SkinRow skin, int previewX, int previewY, int previewWidth, int previewHeight, boolean renderModel, int accentColor) {
        this.renderSkinPreview(context, skin, previewX, previewY, previewWidth, previewHeight, renderModel, accentColor, 0, false);
    }

    /**
     * Draws the default row's plus icon, a fallback box when there is no preview species or aspect
     * or no model is wanted, and otherwise the species model with the preview aspect, clipped to
     * the box.
     */
    private void renderSkinPreview(class_332 context, SkinRow skin, int previewX, int previewY, int previewWidth, int previewHeight, boolean renderModel, int accentColor, int modelYOffset, boolean hovered) {
        if (skin.clearAction()) {
            this.renderDefaultPreview(context, previewX, previewY, previewWidth, previewHeight, hovered);
            return;
        }
        if (skin.previewSpecies().isBlank() || skin.previewAspect().isBlank()) {
            this.renderFallbackPreview(context, previewX, previewY, previewWidth, previewHeight);
            return;
        }
        if (!renderModel) {
            this.renderFallbackPreview(context, previewX, previewY, previewWidth, previewHeight, accentColor);
            return;
        }
        // The cached state for this skin id is reused each frame; only its aspects are reset to
        // the single preview aspect.
        FloatingState renderState = this.renderStates.computeIfAbsent(skin.id(), ignored -> new FloatingState());
        boolean scissorEnabled = false;
        boolean posePushed = false;
        class_4587 matrices = context.method_51448();
        // posePushed and scissorEnabled record what has been set up, so the catch and finally
        // blocks undo only the steps that actually ran.
        try {
            LinkedHashSet<String> aspects = new LinkedHashSet<String>();
            aspects.add(skin.previewAspect());
            renderState.setCurrentAspects(aspects);
            matrices.method_22903();
            posePushed = true;
            context.method_44379(previewX, previewY, previewX + previewWidth, previewY + previewHeight);
            scissorEnabled = true;
            // Anchors the model at the box's horizontal centre and 34 pixels above its bottom edge
            // plus the extra offset, at depth 80, then scales it by 1.28.
            matrices.method_22904(previewX + previewWidth / 2.0, previewY + previewHeight - 34.0 + modelYOffset, 80.0);
            matrices.method_22905(1.28f, 1.28f, 1.28f);
            // Drawn in the profile pose, tilted 8 degrees on x and turned -40 degrees on y;
            // incompatible skins pass 0.72 instead of 1.0 as the fourth colour factor.
            PokemonGuiUtilsKt.drawProfilePokemon(class_2960.method_60654(skin.previewSpecies()), matrices, new Quaternionf().rotationXYZ((float)Math.toRadians(8.0), (float)Math.toRadians(-40.0), 0.0f), PoseType.PROFILE, renderState, 0.0f, 10.0f, true, false, false, 1.0f, 1.0f, 1.0f, skin.compatible() ? 1.0f : 0.72f, 0.0f, 0.0f);
            matrices.method_22909();
            posePushed = false;
        }
        catch (RuntimeException exception) {
            if (posePushed) {
                matrices.method_22909();
            }
            this.renderFallbackPreview(context, previewX, previewY, previewWidth, previewHeight, accentColor);
            return;
        }
        finally {
            if (scissorEnabled) {
                context.method_44380();
            }
        }
    }

    /**
     * Centres the 12 by 18 icon: in a 34 by 30 card box it lands 11 pixels right and 6 pixels
     * down.
     */
    private void renderDefaultPreview(class_332 context, int previewX, int previewY, int previewWidth, int previewHeight, boolean hovered) {
        int iconX = previewX + (previewWidth - 12) / 2;
        int iconY = previewY + (previewHeight - 18) / 2;
        this.drawMoveAddIcon(context, iconX, iconY, hovered);
    }

    /**
     * Each run fills a one-pixel-high strip on its row from startX up to endX.
     */
    private void drawMoveAddIcon(class_332 context, int x, int y, boolean hovered) {
        int[][] runs = hovered ? SUMMARY_MOVE_ADD_HOVER_RUNS : SUMMARY_MOVE_ADD_NORMAL_RUNS;
        for (int[] run : runs) {
            context.method_25294(x + run[1], y + run[0], x + run[2], y + run[0] + 1, run[3]);
        }
    }

    /**
     * Fallback box with the same accent colour used for incompatible skins.
     */
    private void renderFallbackPreview(class_332 context, int previewX, int previewY, int previewWidth, int previewHeight) {
        this.renderFallbackPreview(context, previewX, previewY, previewWidth, previewHeight, -7494472);
    }

    /**
     * Four nested rectangles, 26 by 20, 20 by 14, 14 by 8 and 8 by 2, centred in the box; only the
     * third takes the accent colour.
     */
    private void renderFallbackPreview(class_332 context, int previewX, int previewY, int previewWidth, int previewHeight, int accentColor) {
        int centerX = previewX + previewWidth / 2;
        int centerY = previewY + previewHeight / 2;
        context.method_25294(centerX - 13, centerY - 10, centerX + 13, centerY + 10, -15458263);
        context.method_25294(centerX - 10, centerY - 7, centerX + 10, centerY + 7, -14405318);
        context.method_25294(centerX - 7, centerY - 4, centerX + 7, centerY + 4, accentColor);
        context.method_25294(centerX - 4, centerY - 1, centerX + 4, centerY + 1, -15722464);
    }

    /**
     * The hover texture is drawn only when hovered; the label is trimmed to the button width minus
     * 4 and centred, but kept at least 2 pixels from the left edge.
     */
    private void renderFilterButton(class_332 context, class_327 font, int x, int y, int buttonWidth, String label, boolean hovered, class_2960 hoverTexture) {
        if (hovered) {
            context.method_25290(hoverTexture, x, y, 0.0f, 0.0f, buttonWidth, 8, buttonWidth, 8);
        }
        class_5250 text = SkinsSummaryWidget.summaryText(this.trimToWidth(font, label, buttonWidth - 4), true);
        int textX = x + Math.max(2, (buttonWidth - font.method_27525(text)) / 2);
        int textColor = hovered ? -1 : -2626305;
        context.method_51439(font, text, textX, y, textColor, true);
    }

    /**
     * The compatible scope is labelled with the Pokémon's translated species name.
     */
    private String scopeFilterLabel() {
        if (this.scopeFilter == ScopeFilter.ALL) {
            return SkinsSummaryWidget.tr("cobblemon_customizables.gui.filter.all");
        }
        return this.pokemon.getSpecies().getTranslatedName().getString();
    }

    /**
     * Draws the pointer at half scale and depth 500 so it sits above the card models; coordinates
     * are divided by the 0.5 scale to stay in screen pixels.
     */
    private void renderPcSelectionPointer(class_332 context, int cardX, int cardY) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_22904(0.0, 0.0, 500.0);
        matrices.method_22905(0.5f, 0.5f, 1.0f);
        // 16.25 centres the 5.5-pixel-wide pointer on the 38-pixel card: 19 minus 2.75.
        int pointerX = Math.round(((float)cardX + 16.25f) / 0.5f);
        int pointerY = Math.round((float)(cardY - 3) / 0.5f - (float)this.selectPointerOffsetY());
        context.method_25290(PC_POINTER_TEXTURE, pointerX, pointerY, 0.0f, 0.0f, 11, 8, 11, 8);
        matrices.method_22909();
    }

    /**
     * Bobbing offset: the tick count divided by 3, mod 4, walks through 0, -1, 0, 1, one step
     * every 3 ticks, so the pointer moves half a screen pixel up and down over a 12-tick cycle.
     */
    private int selectPointerOffsetY() {
        int animationStep = class_310.method_1551().field_1705.method_1738() / 3 % 4;
        int n = switch (animationStep) {
            case 1 -> -1;
            case 3 -> 1;
            default -> 0;
        };
        return n;
    }

    /**
     * Only locked, non-equipped, non-default cards get an icon in the bottom-right corner: a 7 by
     * 12 question mark when requirements exist, otherwise a 9 by 12 lock.
     */
    private void renderAccessIcon(class_332 context, SkinRow skin, boolean active, int cardX, int cardY) {
        if (active || skin.allowed() || skin.clearAction()) {
            return;
        }
        if (skin.unlockable()) {
            context.method_25290(SLOT_QUESTIONMARK_TEXTURE, cardX + 38 - 11, cardY + 36 - 14, 0.0f, 0.0f, 7, 12, 7, 12);
            return;
        }
        context.method_25290(SLOT_LOCK_TEXTURE, cardX + 38 - 12, cardY + 36 - 14, 0.0f, 0.0f, 9, 12, 9, 12);
    }

    /**
     * Active wins first; an incompatible skin then takes the muted colour even if allowed; allowed
     * shares the active colour; locked rows split by whether they have requirements.
     */
    private int statusColor(SkinRow skin, boolean active) {
        if (active) {
            return -9450497;
        }
        if (!skin.compatible()) {
            return -7494472;
        }
        if (skin.allowed()) {
            return -9450497;
        }
        if (skin.unlockable()) {
            return -11409;
        }
        return -34953;
    }

    /**
     * Both filter buttons sit on one 8-pixel strip 50 pixels below the top, the scope button at 18
     * and the access button at 78.
     */
    private int scopeButtonX() {
        return this.method_46426() + 18;
    }

    private int accessButtonX() {
        return this.method_46426() + 78;
    }

    private int filterButtonY() {
        return this.method_46427() + 50;
    }

    /**
     * Inclusive hit areas matching the 56- and 38-pixel button widths.
     */
    private boolean isScopeButton(double mouseX, double mouseY) {
        return mouseX >= (double)this.scopeButtonX() && mouseX <= (double)(this.scopeButtonX() + 56) && mouseY >= (double)this.filterButtonY() && mouseY <= (double)(this.filterButtonY() + 8);
    }

    private boolean isAccessButton(double mouseX, double mouseY) {
        return mouseX >= (double)this.accessButtonX() && mouseX <= (double)(this.accessButtonX() + 38) && mouseY >= (double)this.filterButtonY() && mouseY <= (double)(this.filterButtonY() + 8);
    }

    /**
     * Adds no narration entries for this widget.
     */
    protected void method_47399(class_6382 narrationElementOutput) {
    }

    /**
     * An item stack to draw as an icon plus the count shown beside it.
     */
    private record ItemRequirement(class_1799 stack, int count) {
    }

    /**
     * One list entry. allowed and unlockable drive the access filter, icons and colours;
     * clearAction marks the default row; compatible says whether the skin fits the summary's
     * species.
     */
    private record SkinRow(String id, String displayName, String description, String tier, String aspect, String previewSpecies, String previewAspect, String packName, boolean allowed, boolean unlockable, boolean clearAction, boolean compatible) {
    }

    /**
     * Two-state scope toggle between skins for this species and all skins.
     */
    private static enum ScopeFilter {
        COMPATIBLE,
        ALL;


        private ScopeFilter next() {
            return this == COMPATIBLE ? ALL : COMPATIBLE;
        }
    }

    /**
     * Access filter whose labels are translation keys resolved when drawn.
     */
    private static enum AccessFilter {
        ALL("cobblemon_customizables.gui.filter.all"),
        USABLE("cobblemon_customizables.gui.filter.owned"),
        UNLOCKABLE("cobblemon_customizables.gui.filter.quest"),
        LOCKED("cobblemon_customizables.gui.filter.locked");

        private final String label;

        private AccessFilter(String label) {
            this.label = label;
        }

        private String label() {
            return SkinsSummaryWidget.tr(this.label);
        }

        /**
         * Cycles in declaration order and wraps from LOCKED back to ALL.
         */
        private AccessFilter next() {
            AccessFilter[] values = AccessFilter.values();
            return values[(this.ordinal() + 1) % values.length];
        }

        /**
         * USABLE, UNLOCKABLE and LOCKED split all rows into three disjoint groups by allowed and
         * unlockable, so every non-default row matches exactly one of them.
         */
        private boolean matches(SkinRow skin) {
            return switch (this) {
                case ALL -> true;
                case USABLE -> skin.allowed();
                case UNLOCKABLE -> !skin.allowed() && skin.unlockable();
                case LOCKED -> !skin.allowed() && !skin.unlockable();
            };
        }
    }
}
