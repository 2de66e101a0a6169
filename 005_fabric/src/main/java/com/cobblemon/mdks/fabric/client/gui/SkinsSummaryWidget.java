/*
 * Draws a skins tab for a Pokémon summary screen. It has a header showing the equipped skin's
 * model and status text, two filter buttons, and a scrollable three-column grid of skin cards. The
 * constructor calls loadSkins, which reads permission, unlock, rule and metadata configs plus the
 * skin pack folders into allSkins. applyFilters then narrows that list into skins, which the grid,
 * hit-testing and scrolling all index into. Each render first compares ClientSkinUnlocks.version()
 * with a snapshot and reloads everything when it changed, which is also when a pending locked-skin
 * apply is completed locally. Clicking a card sends a cskins chat command and, for usable skins,
 * updates the Pokémon's forced aspects on the client at once.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.SkinMetadataConfig;
import com.cobblemon.mdks.fabric.SkinPackFolder;
import com.cobblemon.mdks.fabric.SkinPermissionConfig;
import com.cobblemon.mdks.fabric.SkinUnlockRules;
import com.cobblemon.mdks.fabric.SkinUnlockStore;
import com.cobblemon.mdks.fabric.client.ClientSkinUnlocks;
import com.cobblemon.mod.common.client.CobblemonResources;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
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

public class SkinsSummaryWidget extends class_339 {
	/**
	 * Widget size in pixels; TAB_TEXTURE is drawn at exactly this size, and the card grid begins
	 * just below HEADER_HEIGHT.
	 */
	private static final int WIDTH = 134;
	private static final int HEIGHT = 148;
	private static final int HEADER_HEIGHT = 58;
	/**
	 * Three columns by VISIBLE_CARD_ROWS rows gives six cards per page; scrolling moves one full
	 * row of three cards at a time.
	 */
	private static final int CARD_COLUMNS = 3;
	private static final int CARD_WIDTH = 38;
	private static final int CARD_HEIGHT = 36;
	private static final int CARD_GAP = 3;
	private static final int VISIBLE_CARD_ROWS = 2;
	/**
	 * Extra downward shift for models inside grid cards; the header preview passes 0 instead.
	 */
	private static final int SLOT_MODEL_Y_OFFSET = 5;
	private static final int SCOPE_BUTTON_WIDTH = 56;
	private static final int ACCESS_BUTTON_WIDTH = 38;
	/**
	 * Filter buttons sit in the last 8 pixels of the header, so they end exactly where the grid
	 * area starts.
	 */
	private static final int FILTER_BUTTON_HEIGHT = 8;
	private static final class_2960 TAB_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skins_tab.png");
	private static final class_2960 SLOT_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_slot_hover.png");
	private static final class_2960 SLOT_LOCK_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_slot_lock.png");
	private static final class_2960 SLOT_QUESTIONMARK_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_slot_questionmark.png");
	private static final class_2960 FILTER_LEFT_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_filter_left_hover.png");
	private static final class_2960 FILTER_RIGHT_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/skin_filter_right_hover.png");
	private static final class_2960 PC_POINTER_TEXTURE = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_pointer.png");
	private static final class_2960 SUMMARY_FONT = CobblemonResources.INSTANCE.getDEFAULT_LARGE();
	private static final class_2583 SUMMARY_TEXT_STYLE = class_2583.field_24360.method_27704(SUMMARY_FONT);
	private static final class_2583 SUMMARY_BOLD_TEXT_STYLE = SUMMARY_TEXT_STYLE.method_10982(true);
	/**
	 * The pointer texture is 11x8 but drawn at half scale, so it covers about 5.5x4 screen pixels
	 * above the equipped card.
	 */
	private static final float PC_POINTER_SCALE = 0.5F;
	private static final int PC_POINTER_WIDTH = 11;
	private static final int PC_POINTER_HEIGHT = 8;
	/**
	 * Bounding box of the pixel-run icon drawn for the Default card; renderDefaultPreview centres
	 * this box inside the card area.
	 */
	private static final int SUMMARY_MOVE_ADD_WIDTH = 12;
	private static final int SUMMARY_MOVE_ADD_HEIGHT = 18;

	// Each run is {row, startX, endX, color}.
	private static final int[][] SUMMARY_MOVE_ADD_NORMAL_RUNS = {
			{0, 7, 9, 0x028D8D8D},
			{1, 9, 10, 0x018D8D8D},
			{2, 7, 9, 0x028D8D8D},
			{3, 4, 7, 0xFF8D8D8D},
			{3, 7, 8, 0x028D8D8D},
			{4, 4, 7, 0xFF8D8D8D},
			{4, 7, 8, 0x018D8D8D},
			{5, 4, 7, 0xFF8D8D8D},
			{5, 8, 9, 0x018D8D8D},
			{6, 3, 4, 0x018D8D8D},
			{6, 4, 7, 0xFF8D8D8D},
			{6, 7, 8, 0x018D8D8D},
			{6, 9, 10, 0x028D8D8D},
			{7, 0, 11, 0xFF8D8D8D},
			{8, 0, 11, 0xFF8D8D8D},
			{9, 0, 11, 0xFF8D8D8D},
			{10, 3, 4, 0x018D8D8D},
			{10, 4, 7, 0xFF8D8D8D},
			{11, 4, 6, 0xFF8D8D8D},
			{11, 6, 7, 0xFE8D8D8D},
			{12, 3, 4, 0x018D8D8D},
			{12, 4, 7, 0xFF8D8D8D},
			{13, 4, 6, 0xFF8D8D8D},
			{13, 6, 7, 0xFE8D8D8D},
			{13, 7, 8, 0x048D8D8D},
			{14, 7, 8, 0x028D8D8D}
	};
	/**
	 * Same run layout as the normal icon, used while the Default card is hovered; only the run
	 * list differs.
	 */
	private static final int[][] SUMMARY_MOVE_ADD_HOVER_RUNS = {
			{3, 4, 6, 0xFFFFFFFF},
			{3, 6, 7, 0xFDFFFFFF},
			{4, 4, 6, 0xFFFFFFFF},
			{4, 6, 7, 0xFEFFFFFF},
			{5, 4, 7, 0xFFFFFFFF},
			{6, 3, 4, 0x01FFFFFF},
			{6, 4, 7, 0xFFFFFFFF},
			{7, 0, 11, 0xFFFFFFFF},
			{8, 0, 11, 0xFFFFFFFF},
			{9, 0, 1, 0xFFFFFFFF},
			{9, 1, 2, 0xFEFFFFFF},
			{9, 2, 3, 0xFDFFFFFF},
			{9, 3, 6, 0xFFFFFFFF},
			{9, 6, 7, 0xFDFFFFFF},
			{9, 7, 8, 0xFFFFFFFF},
			{9, 8, 10, 0xFDFFFFFF},
			{9, 10, 11, 0xFFFFFFFF},
			{10, 3, 4, 0x01FFFFFF},
			{10, 4, 6, 0xFFFFFFFF},
			{10, 6, 7, 0xFDFFFFFF},
			{11, 4, 6, 0xFFFFFFFF},
			{11, 6, 7, 0xFEFFFFFF},
			{12, 4, 6, 0xFFFFFFFF},
			{12, 6, 7, 0xFEFFFFFF},
			{13, 4, 6, 0xFFFFFFFF},
			{13, 6, 7, 0xF6FFFFFF}
	};

	private final Summary summary;
	private final Pokemon pokemon;
	private final int partySlot;
	/**
	 * Every row built by loadSkins, Default first, then pack scan order with duplicate ids
	 * dropped. activeSkinRow searches this list, so the header can show the equipped skin even
	 * when the filters hide its card.
	 */
	private final List<SkinRow> allSkins = new ArrayList<>();
	/**
	 * Filtered view of allSkins rebuilt by applyFilters; indices from cardAt and from the render
	 * loop are positions in this list.
	 */
	private final List<SkinRow> skins = new ArrayList<>();
	/**
	 * One FloatingState per skin id, created lazily by renderSkinPreview and kept across frames; a
	 * reload does not clear it.
	 */
	private final Map<String, FloatingState> renderStates = new LinkedHashMap<>();
	/**
	 * Empty defaults, so rule and metadata lookups still work if loadSkins throws before replacing
	 * them.
	 */
	private SkinUnlockRules.Rules unlockRules = new SkinUnlockRules.Rules(Map.of());
	private SkinMetadataConfig.Metadata skinMetadata = new SkinMetadataConfig.Metadata(
			"common",
			SkinUnlockRules.Rule.EMPTY,
			Map.of()
	);
	/**
	 * Item ids found in skin packs, keyed by skin id; effectiveRuleFor can add each one as a cost
	 * of 1.
	 */
	private Map<String, List<String>> detectedUnlockItems = Map.of();
	/**
	 * Aspects applied by skin packs; together with the skin- prefix they decide what isSkinAspect
	 * treats as a skin.
	 */
	private Set<String> detectedAppliedAspects = Set.of();
	/**
	 * Message of an IOException from loadSkins; while non-null, render shows it instead of the
	 * grid and the filter buttons ignore clicks.
	 */
	private String loadError;
	/**
	 * First visible grid row, not a card index; kept between 0 and totalCardRows() -
	 * VISIBLE_CARD_ROWS.
	 */
	private int scrollIndex;
	/**
	 * Snapshot of ClientSkinUnlocks.version(); a mismatch at render time triggers a full reload.
	 */
	private int unlockVersion = ClientSkinUnlocks.version();
	/**
	 * Set when an apply is sent for a skin that is still locked. The local aspect change waits
	 * until ClientSkinUnlocks reports this id as last unlocked; empty strings mean nothing is
	 * pending.
	 */
	private String pendingApplySkinId = "";
	private String pendingApplyAspect = "";
	private ScopeFilter scopeFilter = ScopeFilter.COMPATIBLE;
	private AccessFilter accessFilter = AccessFilter.ALL;

	/**
	 * Loads skins immediately, so the grid is filled before the first render; partySlot is only
	 * checked against 1..6 when a skin is applied.
	 */
	public SkinsSummaryWidget(int x, int y, Summary summary, Pokemon pokemon, int partySlot) {
		super(x, y, WIDTH, HEIGHT, summaryText("Skins"));
		this.summary = summary;
		this.pokemon = pokemon;
		this.partySlot = partySlot;
		loadSkins();
	}

	/**
	 * Appends to allSkins and assumes it starts empty; refreshIfUnlocksChanged clears both lists
	 * first, because a second call on a filled list would add another Default row and duplicates.
	 */
	private void loadSkins() {
		try {
			SkinPermissionConfig.Permissions permissions = SkinPermissionConfig.load();
			unlockRules = SkinUnlockRules.load();
			skinMetadata = SkinMetadataConfig.load();
			SkinUnlockStore.Unlocks unlocks = SkinUnlockStore.load();
			detectedAppliedAspects = SkinPackFolder.detectedAppliedAspects();
			class_310 client = class_310.method_1551();
			// Without a local player the username is empty and the UUID null; both are passed on
			// to the permission and unlock checks as they are.
			String username = client.field_1724 == null ? "" : client.field_1724.method_7334().getName();
			UUID uuid = client.field_1724 == null ? null : client.field_1724.method_5667();
			String species = pokemon.getSpecies().getResourceIdentifier().toString();
			// Keeps the first compatible entry per skin id; a later entry with the same id for
			// this species is ignored.
			Map<String, SkinPackFolder.SkinSpeciesSkin> compatibleSkins = new LinkedHashMap<>();
			for (SkinPackFolder.SkinSpeciesSkin skin : SkinPackFolder.findSkinsForSpecies(species)) {
				compatibleSkins.putIfAbsent(skin.id(), skin);
			}
			Map<String, SkinPackFolder.SkinPreview> previews = SkinPackFolder.findAllSkinPreviews();
			detectedUnlockItems = SkinPackFolder.findAllSkinUnlockItems();

			// The Default row is the clear action: allowed, compatible and not unlockable, with
			// empty aspect and preview fields, so it draws the pixel icon and a click sends cskins
			// clear.
			allSkins.add(new SkinRow("Default", "Default", "", "", "", "", "", "", true, false, true, true));
			Set<String> addedSkinIds = new LinkedHashSet<>();
			// Skin ids are deduplicated across all packs, so the first pack in scan order supplies
			// the row.
			for (SkinPackFolder.SkinPack pack : SkinPackFolder.scan()) {
				for (SkinPackFolder.SkinEntry skin : pack.skins()) {
					if (!addedSkinIds.add(skin.id())) {
						continue;
					}
					SkinPackFolder.SkinSpeciesSkin compatibleSkin = compatibleSkins.get(skin.id());
					SkinPackFolder.SkinPreview preview = previews.get(skin.id());
					// A skin is usable if the config permissions grant it by name or UUID, the
					// stored unlocks list it for this UUID, or ClientSkinUnlocks reports it
					// unlocked.
					boolean allowed = permissions.canUse(username, uuid, skin.id())
							|| unlocks.isUnlocked(uuid, skin.id())
							|| ClientSkinUnlocks.isUnlocked(skin.id());
					// A skin counts as unlockable when its effective rule, including item costs
					// detected in packs, has any requirement.
					SkinUnlockRules.Rule rule = effectiveRuleFor(skin.id(), true);
					boolean unlockable = rule.hasRequirements();
					// For a compatible skin the preview uses this Pokémon's species. Otherwise it
					// uses the pack preview's species, or an empty species when there is no
					// preview, which makes renderSkinPreview draw the plain placeholder.
					String previewSpecies = compatibleSkin == null
							? (preview == null ? "" : preview.speciesIdentifier())
							: species;
					String previewAspect = compatibleSkin == null
							? (preview == null ? skin.aspect() : preview.appliedAspect())
							: compatibleSkin.aspect();
					// The stored aspect, used for applying and for isActive, is the
					// species-specific one when compatible and otherwise the pack entry's own
					// aspect.
					allSkins.add(new SkinRow(
							skin.id(),
							skinMetadata.displayNameFor(skin.id()),
							skinMetadata.descriptionFor(skin.id()),
							skinMetadata.tierFor(skin.id()),
							compatibleSkin == null ? skin.aspect() : compatibleSkin.aspect(),
							previewSpecies,
							previewAspect,
							compatibleSkin == null ? pack.name() : compatibleSkin.packName(),
							allowed,
							unlockable,
							false,
							compatibleSkin != null
					));
				}
			}
			// Filtering runs only after the full list is built, so skins reflects every pack.
			applyFilters();
		} catch (IOException exception) {
			loadError = exception.getMessage();
		}
	}

	/**
	 * Each frame: reload if unlocks changed, then draw the background, header preview and
	 * description, and the two filter buttons. Unless loading failed, it then draws the visible
	 * page of cards and, when there is more than one page, a scrollbar.
	 */
	protected void method_48579(class_332 context, int mouseX, int mouseY, float tickDelta) {
		class_327 font = class_310.method_1551().field_1772;
		// Runs before anything reads skins, so this frame already draws the reloaded list.
		refreshIfUnlocksChanged();
		context.method_25290(TAB_TEXTURE, method_46426(), method_46427(), 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT);

		int hoveredIndex = cardAt(mouseX, mouseY);
		SkinRow equippedSkin = activeSkinRow();
		// The header text follows the hovered card and falls back to the equipped skin when no
		// card is under the mouse.
		SkinRow descriptionSkin = hoveredIndex >= 0 && hoveredIndex < skins.size() ? skins.get(hoveredIndex) : equippedSkin;
		renderEquippedPreview(context, equippedSkin);
		renderSkinDescription(context, font, descriptionSkin);

		renderFilterButton(context, font, scopeButtonX(), filterButtonY(), SCOPE_BUTTON_WIDTH, scopeFilterLabel(), isScopeButton(mouseX, mouseY), FILTER_LEFT_HOVER_TEXTURE);
		renderFilterButton(context, font, accessButtonX(), filterButtonY(), ACCESS_BUTTON_WIDTH, accessFilter.label(), isAccessButton(mouseX, mouseY), FILTER_RIGHT_HOVER_TEXTURE);

		if (loadError != null) {
			context.method_51440(font, summaryText("Error: " + loadError), method_46426() + 8, method_46427() + 35, field_22758 - 16, 0xFF7777);
			return;
		}

		// Example: scrollIndex 2 shows skins 6 to 11, with lastIndex clamped to skins.size() on
		// the last, partial page.
		int firstIndex = scrollIndex * CARD_COLUMNS;
		int lastIndex = Math.min(skins.size(), firstIndex + (VISIBLE_CARD_ROWS * CARD_COLUMNS));
		for (int i = firstIndex; i < lastIndex; i++) {
			SkinRow skin = skins.get(i);
			int gridIndex = i - firstIndex;
			int col = gridIndex % CARD_COLUMNS;
			int row = gridIndex / CARD_COLUMNS;
			int x = cardXForColumn(col);
			int y = cardYForRow(row);
			boolean active = isActive(skin);

			boolean hovered = hoveredIndex == i;
			if (hovered) {
				// The hover texture is a square CARD_HEIGHT wide, offset 1 pixel right inside the
				// card.
				context.method_25290(SLOT_HOVER_TEXTURE, x + 1, y, 0, 0, CARD_HEIGHT, CARD_HEIGHT, CARD_HEIGHT, CARD_HEIGHT);
			}
			// Cards draw the model in a 34x30 area inset 2 and 4 pixels, pushed down by
			// SLOT_MODEL_Y_OFFSET.
			renderSkinPreview(context, skin, x + 2, y + 4, CARD_WIDTH - 4, CARD_HEIGHT - 6, true, statusColor(skin, active), SLOT_MODEL_Y_OFFSET, hovered);
			renderAccessIcon(context, skin, active, x, y);
			if (active) {
				renderPcSelectionPointer(context, x, y);
			}
		}

		// Example: 20 skins make 7 rows. The track runs from row 0's top to row 1's bottom, which
		// is 76 pixels. The thumb is max(12, 76*2/7) = 21, and with maxScroll 5 at scrollIndex 5
		// it sits flush with the bottom of the track.
		int totalRows = totalCardRows();
		if (totalRows > VISIBLE_CARD_ROWS) {
			int scrollbarX = method_46426() + field_22758 - 5;
			int scrollbarTop = cardYForRow(0);
			int scrollbarBottom = cardYForRow(VISIBLE_CARD_ROWS - 1) + CARD_HEIGHT;
			int thumbHeight = Math.max(12, (scrollbarBottom - scrollbarTop) * VISIBLE_CARD_ROWS / totalRows);
			// Since this branch needs more rows than are visible, maxScroll is at least 1 anyway;
			// the max keeps the divisor non-zero.
			int maxScroll = Math.max(1, totalRows - VISIBLE_CARD_ROWS);
			int thumbY = scrollbarTop + ((scrollbarBottom - scrollbarTop - thumbHeight) * scrollIndex / maxScroll);
			context.method_25294(scrollbarX, scrollbarTop, scrollbarX + 2, scrollbarBottom, 0xAA101820);
			context.method_25294(scrollbarX, thumbY, scrollbarX + 2, thumbY + thumbHeight, 0xFF8DA4B8);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Filter buttons are checked before cards and, like cards, only react to button 0; other
		// clicks go to the base widget.
		if (button == 0 && loadError == null && isScopeButton(mouseX, mouseY)) {
			scopeFilter = scopeFilter.next();
			applyFilters();
			return true;
		}
		if (button == 0 && loadError == null && isAccessButton(mouseX, mouseY)) {
			accessFilter = accessFilter.next();
			applyFilters();
			return true;
		}

		int index = cardAt((int) mouseX, (int) mouseY);
		if (button == 0 && index >= 0 && index < skins.size()) {
			applySkin(skins.get(index));
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (method_25405(mouseX, mouseY) && totalCardRows() > VISIBLE_CARD_ROWS) {
			int maxScroll = totalCardRows() - VISIBLE_CARD_ROWS;
			if (verticalAmount < 0) {
				scrollIndex = Math.min(maxScroll, scrollIndex + 1);
			} else if (verticalAmount > 0) {
				scrollIndex = Math.max(0, scrollIndex - 1);
			}
			return true;
		}
		return false;
	}

	/**
	 * Order matters. The Default row clears. An incompatible skin can only be claimed, and only
	 * when it is locked but unlockable. A compatible locked-but-unlockable skin sends apply and
	 * defers the local change until the unlock is confirmed. A usable compatible skin is applied
	 * on the server and the client at once.
	 */
	private void applySkin(SkinRow skin) {
		class_310 client = class_310.method_1551();
		// Commands need both the player and its network handler.
		if (client.field_1724 == null || client.field_1724.field_3944 == null) {
			return;
		}
		// Party slots are 1-based here; any other value only produces a chat message.
		if (partySlot < 1 || partySlot > 6) {
			client.field_1724.method_7353(class_2561.method_43470("Skins can only be applied from the party."), false);
			return;
		}
		if (skin.clearAction()) {
			client.field_1724.field_3944.method_45730("cskins clear " + partySlot);
			// The client copy is changed right away, so the summary shows the default look without
			// waiting for the server.
			clearLocalSkin();
			return;
		}
		if (!skin.compatible()) {
			if (!skin.allowed() && skin.unlockable()) {
				client.field_1724.field_3944.method_45730("cskins claim " + skin.id());
				return;
			}
			client.field_1724.method_7353(class_2561.method_43470(skin.id() + " is not compatible with this Pokemon."), false);
			return;
		}
		if (!skin.allowed()) {
			if (skin.unlockable()) {
				client.field_1724.field_3944.method_45730("cskins apply " + partySlot + " " + skin.id());
				// The aspect is not forced yet; applyPendingUnlockIfConfirmed forces it once the
				// unlock arrives.
				pendingApplySkinId = skin.id();
				pendingApplyAspect = skin.aspect();
				return;
			}
			client.field_1724.method_7353(class_2561.method_43470("You do not have permission to use " + skin.id()), false);
			return;
		}
		client.field_1724.field_3944.method_45730("cskins apply " + partySlot + " " + skin.id());
		applyLocalSkin(skin.aspect());
	}

	/**
	 * Hit-tests the six on-screen slots and maps the slot to an index in skins using scrollIndex.
	 * Example: scrollIndex 1, row 1, column 2 gives (1+1)*3+2 = 8. Edges are inclusive. It returns
	 * -1 for gaps between cards and for slots past the end of the list.
	 */
	private int cardAt(int mouseX, int mouseY) {
		for (int row = 0; row < VISIBLE_CARD_ROWS; row++) {
			for (int col = 0; col < CARD_COLUMNS; col++) {
				int cardX = cardXForColumn(col);
				int cardY = cardYForRow(row);
				if (mouseX >= cardX && mouseX <= cardX + CARD_WIDTH && mouseY >= cardY && mouseY <= cardY + CARD_HEIGHT) {
					int visibleIndex = scrollIndex + row;
					int skinIndex = visibleIndex * CARD_COLUMNS + col;
					return skinIndex < skins.size() ? skinIndex : -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Columns are 41 pixels apart from x+6, and the shifts 2, 1, 0 pull them together: left edges
	 * land at x+8, x+48 and x+88.
	 */
	private int cardXForColumn(int col) {
		int centerShift = switch (col) {
			case 0 -> 2;
			case 1 -> 1;
			default -> 0;
		};
		return method_46426() + 6 + col * (CARD_WIDTH + CARD_GAP) + centerShift;
	}

	/**
	 * Rows use a 39-pixel stride plus one extra pixel per row, starting one pixel below
	 * HEADER_HEIGHT+4: row 0 is at y+63 and row 1 at y+103.
	 */
	private int cardYForRow(int row) {
		return method_46427() + HEADER_HEIGHT + 4 + row * (CARD_HEIGHT + 3) + row + 1;
	}

	/**
	 * The Default row is active when no skin aspect is present; other rows are active only if they
	 * are compatible and their aspect is among the Pokémon's normal or forced aspects.
	 */
	private boolean isActive(SkinRow skin) {
		if (skin.clearAction()) {
			return !hasActiveSkin();
		}
		if (!skin.compatible()) {
			return false;
		}
		return pokemon.getAspects().contains(skin.aspect()) || pokemon.getForcedAspects().contains(skin.aspect());
	}

	private boolean hasActiveSkin() {
		for (String aspect : pokemon.getAspects()) {
			if (isSkinAspect(aspect)) {
				return true;
			}
		}
		for (String aspect : pokemon.getForcedAspects()) {
			if (isSkinAspect(aspect)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first active row in allSkins order, so if several skin aspects are present the
	 * earliest row wins. Otherwise it returns the first row, or a fresh Default row when loading
	 * added nothing.
	 */
	private SkinRow activeSkinRow() {
		for (SkinRow skin : allSkins) {
			if (isActive(skin)) {
				return skin;
			}
		}
		if (!allSkins.isEmpty()) {
			return allSkins.get(0);
		}
		return new SkinRow("Default", "Default", "", "", "", "", "", "", true, false, true, true);
	}

	/**
	 * Works on a copy of the forced aspects and removes existing skin aspects before adding the
	 * new one, then refreshes the summary so its model updates.
	 */
	private void applyLocalSkin(String aspect) {
		Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
		removeSkinAspects(forcedAspects);
		forcedAspects.add(aspect);
		pokemon.setForcedAspects(forcedAspects);
		summary.updatePokemonInfo();
	}

	private void clearLocalSkin() {
		Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
		removeSkinAspects(forcedAspects);
		pokemon.setForcedAspects(forcedAspects);
		summary.updatePokemonInfo();
	}

	private void removeSkinAspects(Set<String> aspects) {
		aspects.removeIf(this::isSkinAspect);
	}

	/**
	 * An aspect is a skin if a pack applies it or it starts with skin-; removeSkinAspects leaves
	 * every other forced aspect in place.
	 */
	private boolean isSkinAspect(String aspect) {
		return detectedAppliedAspects.contains(aspect) || aspect.startsWith("skin-");
	}

	/**
	 * Binary search for the longest prefix that fits with ... appended, measured in the summary
	 * font. left is the longest length known to fit and right the longest still possible; rounding
	 * mid up guarantees progress. If even ... alone is too wide, the result is just ... .
	 */
	private String trimToWidth(class_327 font, String text, int maxWidth) {
		if (font.method_27525(summaryText(text)) <= maxWidth) {
			return text;
		}
		String suffix = "...";
		int left = 0;
		int right = text.length();
		while (left < right) {
			int mid = (left + right + 1) / 2;
			if (font.method_27525(summaryText(text.substring(0, mid) + suffix)) <= maxWidth) {
				left = mid;
			} else {
				right = mid - 1;
			}
		}
		return text.substring(0, left) + suffix;
	}

	private static class_5250 summaryText(String text) {
		return class_2561.method_43470(text).method_10862(SUMMARY_TEXT_STYLE);
	}

	private static class_5250 summaryText(String text, boolean bold) {
		return class_2561.method_43470(text).method_10862(bold ? SUMMARY_BOLD_TEXT_STYLE : SUMMARY_TEXT_STYLE);
	}

	/**
	 * The Default row survives every filter state. In the COMPATIBLE scope incompatible rows are
	 * dropped before the access filter is consulted. scrollIndex is then clamped to the new last
	 * page, e.g. 4 rows with scrollIndex 5 becomes 2.
	 */
	private void applyFilters() {
		skins.clear();
		for (SkinRow skin : allSkins) {
			if (skin.clearAction()) {
				skins.add(skin);
			} else if (scopeFilter == ScopeFilter.COMPATIBLE && !skin.compatible()) {
				continue;
			} else if (accessFilter.matches(skin)) {
				skins.add(skin);
			}
		}
		scrollIndex = Math.min(scrollIndex, Math.max(0, totalCardRows() - VISIBLE_CARD_ROWS));
	}

	/**
	 * Ceiling division: 7 skins need 3 rows, and an empty list needs 0.
	 */
	private int totalCardRows() {
		return (skins.size() + CARD_COLUMNS - 1) / CARD_COLUMNS;
	}

	/**
	 * A confirmed pending apply is completed before the reload. loadError is reset so an earlier
	 * failure can recover, and the previous scroll position is kept but clamped to the reloaded
	 * list.
	 */
	private void refreshIfUnlocksChanged() {
		int currentVersion = ClientSkinUnlocks.version();
		if (unlockVersion == currentVersion) {
			return;
		}
		applyPendingUnlockIfConfirmed();
		unlockVersion = currentVersion;
		int previousScroll = scrollIndex;
		allSkins.clear();
		skins.clear();
		loadError = null;
		loadSkins();
		scrollIndex = Math.min(previousScroll, Math.max(0, totalCardRows() - VISIBLE_CARD_ROWS));
	}

	/**
	 * Completes an apply sent while the skin was locked, but only when
	 * ClientSkinUnlocks.lastUnlockedSkinId() matches the pending id; otherwise the pending values
	 * stay set for a later version change.
	 */
	private void applyPendingUnlockIfConfirmed() {
		if (pendingApplySkinId.isBlank() || pendingApplyAspect.isBlank()) {
			return;
		}
		if (!pendingApplySkinId.equals(ClientSkinUnlocks.lastUnlockedSkinId())) {
			return;
		}
		applyLocalSkin(pendingApplyAspect);
		pendingApplySkinId = "";
		pendingApplyAspect = "";
	}

	private void renderEquippedPreview(class_332 context, SkinRow equippedSkin) {
		// The header preview uses a fixed 37x38 box and is always coloured as active.
		renderSkinPreview(context, equippedSkin, method_46426() + 8, method_46427() + 7, 37, 38, true, statusColor(equippedSkin, true));
	}

	/**
	 * Lays out the title, the status, then either one row of item icons or one wrapped detail
	 * line, vertically centred in a 68x36 box and clipped to it. When item icons are present
	 * maxDetailLines is 0, so the detail text is dropped.
	 */
	private void renderSkinDescription(class_332 context, class_327 font, SkinRow skin) {
		int x = method_46426() + 54;
		int y = method_46427() + 8;
		int width = 68;
		int height = 36;
		class_5250 title = summaryText(trimToWidth(font, skin.displayName(), width), true);
		List<ItemRequirement> requirements = itemRequirementsFor(skin);
		class_5250 status = summaryText(trimToWidth(font, statusText(skin), width), true);
		String detail = detailText(skin, !requirements.isEmpty());
		int maxDetailLines = requirements.isEmpty() ? 1 : 0;
		List<class_5481> lines = detail.isBlank() || maxDetailLines == 0 ? List.of() : limitLines(font.method_1728(summaryText(detail, true), width), maxDetailLines);
		int lineHeight = font.field_22738;
		int itemBlockHeight = requirements.isEmpty() ? 0 : 16;
		// With a 9-pixel line height: icons give 9+1+9+1+16 = 36, so startY = y; one detail line
		// instead gives 9+1+9+1+9 = 29, so the block starts (36-29)/2 = 3 pixels lower.
		int textBlockHeight = lineHeight + 1 + lineHeight + (itemBlockHeight == 0 ? 0 : 1 + itemBlockHeight) + (lines.isEmpty() ? 0 : 1 + lines.size() * lineHeight);
		int startY = y + Math.max(0, (height - textBlockHeight) / 2);
		boolean scissored = false;
		try {
			// The flag ensures the clip region is only released if it was actually set.
			context.method_44379(x, y, x + width, y + height);
			scissored = true;
			context.method_51439(font, title, x, startY, 0xFFFFFF, true);

			int lineY = startY + lineHeight + 1;
			context.method_51439(font, status, x, lineY, statusColor(skin, isActive(skin)), true);
			lineY += lineHeight;
			if (!requirements.isEmpty()) {
				lineY++;
				lineY = renderItemRequirements(context, font, requirements, x, lineY, width, 1);
			}
			if (!lines.isEmpty()) {
				lineY++;
			}
			for (class_5481 line : lines) {
				context.method_51430(font, line, x, lineY, descriptionColor(skin), true);
				lineY += lineHeight;
			}
		} finally {
			if (scissored) {
				context.method_44380();
			}
		}
	}

	/**
	 * Returns the original list or a subList view of it, not a copy.
	 */
	private List<class_5481> limitLines(List<class_5481> lines, int maxLines) {
		if (lines.size() <= maxLines) {
			return lines;
		}
		return lines.subList(0, maxLines);
	}

	/**
	 * Precedence is equipped, then usable (Owned when compatible, Unlocked otherwise), then Quest
	 * when unlockable, else Locked, each prefixed by the tier. The Default row reads Reset while a
	 * skin is worn and Equipped otherwise.
	 */
	private String statusText(SkinRow skin) {
		if (skin.clearAction()) {
			return hasActiveSkin() ? "Reset" : "Equipped";
		}
		if (isActive(skin)) {
			return tierText(skin) + " Equipped";
		}
		if (skin.allowed()) {
			return tierText(skin) + (skin.compatible() ? " Owned" : " Unlocked");
		}
		if (skin.unlockable()) {
			return tierText(skin) + " Quest";
		}
		return tierText(skin) + " Locked";
	}

	/**
	 * When icons already show item costs, the requirement text omits them, so it lists only
	 * scores, tags and teams. If nothing is left it uses the description, or an empty string
	 * instead of No known unlock.
	 */
	private String detailText(SkinRow skin, boolean iconRequirementsRendered) {
		if (skin.clearAction()) {
			return "Default appearance";
		}
		if (isActive(skin)) {
			return skin.description();
		}
		if (skin.allowed()) {
			if (!skin.description().isBlank()) {
				return skin.description();
			}
			return skin.compatible() ? "Available" : "Unlocked";
		}

		String requirement = unlockRequirementText(skin.id(), iconRequirementsRendered);
		if (!requirement.isBlank()) {
			return requirement;
		}
		if (!skin.description().isBlank()) {
			return skin.description();
		}
		return iconRequirementsRendered ? "" : "No known unlock";
	}

	private int descriptionColor(SkinRow skin) {
		if (skin.clearAction() || isActive(skin) || skin.allowed()) {
			return 0xCFE8FF;
		}
		return skin.unlockable() ? 0xFFE091 : 0xFF8E8E;
	}

	/**
	 * Joins the parts with " / "; e.g. a rule costing two minecraft:diamond with a score minimum
	 * of 10 on wins gives "x2 minecraft:diamond / wins>=10". Detected item costs are included only
	 * when item costs are not skipped.
	 */
	private String unlockRequirementText(String skinId, boolean skipItemCosts) {
		SkinUnlockRules.Rule rule = effectiveRuleFor(skinId, !skipItemCosts);
		List<String> parts = new ArrayList<>();
		if (!skipItemCosts) {
			for (SkinUnlockRules.ItemCost cost : rule.itemCosts()) {
				parts.add("x" + cost.count() + " " + cost.item());
			}
		}
		for (SkinUnlockRules.ScoreRequirement score : rule.scores()) {
			parts.add(score.objective() + ">=" + score.minimum());
		}
		for (String tag : rule.tags()) {
			parts.add("tag " + tag);
		}
		for (String team : rule.teams()) {
			parts.add("team " + team);
		}
		return parts.isEmpty() ? "" : String.join(" / ", parts);
	}

	/**
	 * Only locked rows get icons. Costs are keyed by item id, so a repeated item keeps its first
	 * position with the later count. Ids that fail to parse, are absent from the item registry, or
	 * equal class_1802.field_8162 are skipped, so the list can be shorter than the rule's costs.
	 */
	private List<ItemRequirement> itemRequirementsFor(SkinRow skin) {
		if (skin.clearAction() || skin.allowed()) {
			return List.of();
		}
		SkinUnlockRules.Rule rule = effectiveRuleFor(skin.id(), true);
		Map<String, Integer> requirements = new LinkedHashMap<>();
		for (SkinUnlockRules.ItemCost cost : rule.itemCosts()) {
			requirements.put(cost.item(), cost.count());
		}
		List<ItemRequirement> result = new ArrayList<>();
		for (Map.Entry<String, Integer> entry : requirements.entrySet()) {
			class_2960 itemId;
			try {
				itemId = class_2960.method_60654(entry.getKey());
			} catch (RuntimeException ignored) {
				continue;
			}
			if (!class_7923.field_41178.method_10250(itemId)) {
				continue;
			}
			class_1792 item = class_7923.field_41178.method_10223(itemId);
			if (item == class_1802.field_8162) {
				continue;
			}
			result.add(new ItemRequirement(new class_1799(item), entry.getValue()));
		}
		return result;
	}

	/**
	 * Passes the rules-file rule to skinMetadata.questFor and copies the resulting rule. If asked,
	 * and the rule's ignoreDetectedItemCosts flag is off, it appends pack-detected items not
	 * already costed as count 1. Example: a rule costing x3 gem, with gem and shell detected,
	 * gives x3 gem and x1 shell.
	 */
	private SkinUnlockRules.Rule effectiveRuleFor(String skinId, boolean includeDetectedItemCosts) {
		SkinUnlockRules.Rule sourceRule = skinMetadata.questFor(skinId, unlockRules.ruleFor(skinId));
		List<SkinUnlockRules.ItemCost> itemCosts = new ArrayList<>(sourceRule.itemCosts());
		if (includeDetectedItemCosts && !sourceRule.ignoreDetectedItemCosts()) {
			for (String item : detectedUnlockItems.getOrDefault(skinId, List.of())) {
				boolean exists = itemCosts.stream().anyMatch(cost -> cost.item().equals(item));
				if (!exists) {
					itemCosts.add(new SkinUnlockRules.ItemCost(item, 1));
				}
			}
		}
		return new SkinUnlockRules.Rule(
				List.copyOf(itemCosts),
				sourceRule.scores(),
				sourceRule.tags(),
				sourceRule.teams(),
				sourceRule.ignoreDetectedItemCosts()
		);
	}

	/**
	 * Capitalises only the first letter, so rare becomes Rare; a blank tier shows as Common.
	 */
	private String tierText(SkinRow skin) {
		if (skin.tier().isBlank()) {
			return "Common";
		}
		return Character.toUpperCase(skin.tier().charAt(0)) + skin.tier().substring(1);
	}

	/**
	 * Uses the same wrapping rule as renderItemRequirements. A single item wider than maxWidth
	 * still occupies one row, because wrapping needs currentWidth > 0.
	 */
	private int itemRequirementRows(class_327 font, List<ItemRequirement> requirements, int maxWidth) {
		if (requirements.isEmpty()) {
			return 0;
		}
		int rows = 1;
		int currentWidth = 0;
		for (ItemRequirement requirement : requirements) {
			int itemWidth = itemRequirementWidth(font, requirement);
			if (currentWidth > 0 && currentWidth + itemWidth > maxWidth) {
				rows++;
				currentWidth = 0;
			}
			currentWidth += itemWidth;
		}
		return rows;
	}

	/**
	 * Draws each icon with its xN label left to right, wrapping at maxWidth into 16-pixel rows.
	 * When an item would need a row beyond maxRows, drawing stops and a right-aligned +N counts
	 * the items not drawn. Returns the y just below the last row used.
	 */
	private int renderItemRequirements(class_332 context, class_327 font, List<ItemRequirement> requirements, int x, int y, int maxWidth, int maxRows) {
		int currentX = x;
		int currentY = y;
		int rows = 1;
		int hiddenCount = 0;
		for (int i = 0; i < requirements.size(); i++) {
			ItemRequirement requirement = requirements.get(i);
			int itemWidth = itemRequirementWidth(font, requirement);
			if (currentX > x && currentX + itemWidth > x + maxWidth) {
				if (rows >= maxRows) {
					hiddenCount = requirements.size() - i;
					break;
				}
				currentX = x;
				currentY += 16;
				rows++;
			}
			context.method_51427(requirement.stack(), currentX, currentY);
			context.method_51439(font, summaryText("x" + requirement.count(), true), currentX + 17, currentY + 4, 0xFFE091, true);
			currentX += itemWidth;
		}
		if (hiddenCount > 0) {
			class_5250 overflow = summaryText("+" + hiddenCount, true);
			context.method_51439(font, overflow, x + maxWidth - font.method_27525(overflow), currentY + 4, 0xFFE091, true);
		}
		return currentY + 16;
	}

	private int itemRequirementWidth(class_327 font, ItemRequirement requirement) {
		// 16-pixel icon plus a 1-pixel gap, the label width, then 4 pixels of spacing; a 10-pixel
		// label gives 31.
		return 17 + font.method_27525(summaryText("x" + requirement.count(), true)) + 4;
	}

	private void renderSkinPreview(class_332 context, SkinRow skin, int x, int y, int width, int height, boolean renderModel, int statusColor) {
		renderSkinPreview(context, skin, x, y, width, height, renderModel, statusColor, 0, false);
	}

	/**
	 * The Default row gets the pixel icon, rows lacking a preview species or aspect get the plain
	 * placeholder, and renderModel false gives the tinted placeholder. Otherwise the model is
	 * drawn with only this skin's preview aspect through its FloatingState, inside a clip box. Any
	 * RuntimeException falls back to the tinted placeholder.
	 */
	private void renderSkinPreview(class_332 context, SkinRow skin, int x, int y, int width, int height, boolean renderModel, int statusColor, int modelYOffset, boolean isHovered) {
		if (skin.clearAction()) {
			renderDefaultPreview(context, x, y, width, height, isHovered);
			return;
		}
		if (skin.previewSpecies().isBlank() || skin.previewAspect().isBlank()) {
			renderFallbackPreview(context, x, y, width, height);
			return;
		}

		if (!renderModel) {
			renderFallbackPreview(context, x, y, width, height, statusColor);
			return;
		}

		FloatingState state = renderStates.computeIfAbsent(skin.id(), ignored -> new FloatingState());
		boolean scissored = false;
		// These flags record what succeeded, so cleanup pops the matrix and releases the clip only
		// when they were set.
		boolean pushed = false;
		class_4587 matrices = context.method_51448();
		try {
			Set<String> aspects = new LinkedHashSet<>();
			aspects.add(skin.previewAspect());
			state.setCurrentAspects(aspects);

			matrices.method_22903();
			pushed = true;
			context.method_44379(x, y, x + width, y + height);
			scissored = true;

			// Anchors the model at the box's horizontal centre, 34 pixels above its bottom plus
			// modelYOffset, at depth 80, then scales it by 1.28.
			matrices.method_22904(x + width / 2.0, y + height - 34.0 + modelYOffset, 80.0);
			matrices.method_22905(1.28F, 1.28F, 1.28F);
			PokemonGuiUtilsKt.drawProfilePokemon(
					class_2960.method_60654(skin.previewSpecies()),
					matrices,
					new Quaternionf().rotationXYZ((float) Math.toRadians(8.0), (float) Math.toRadians(-40.0), 0.0F),
					PoseType.PROFILE,
					state,
					0F,
					10F,
					true,
					false,
					false,
					1.0F,
					1.0F,
					1.0F,
					skin.compatible() ? 1.0F : 0.72F,
					0.0F,
					0.0F
			);
			matrices.method_22909();
			pushed = false;
		} catch (RuntimeException ignored) {
			// Pops only if the push happened and the normal pop was not reached.
			if (pushed) {
				matrices.method_22909();
			}
			renderFallbackPreview(context, x, y, width, height, statusColor);
		} finally {
			if (scissored) {
				context.method_44380();
			}
		}
	}

	private void renderDefaultPreview(class_332 context, int x, int y, int width, int height, boolean isHovered) {
		// Centres the 12x18 icon box; with the card area of 34x30 it starts 11 pixels right and 6
		// down.
		int addX = x + (width - SUMMARY_MOVE_ADD_WIDTH) / 2;
		int addY = y + (height - SUMMARY_MOVE_ADD_HEIGHT) / 2;
		drawMoveAddIcon(context, addX, addY, isHovered);
	}

	private void drawMoveAddIcon(class_332 context, int x, int y, boolean isHovered) {
		int[][] runs = isHovered ? SUMMARY_MOVE_ADD_HOVER_RUNS : SUMMARY_MOVE_ADD_NORMAL_RUNS;
		for (int[] run : runs) {
			// Each run fills the half-open span from startX to endX, one pixel tall, on its row.
			context.method_25294(x + run[1], y + run[0], x + run[2], y + run[0] + 1, run[3]);
		}
	}

	private void renderFallbackPreview(class_332 context, int x, int y, int width, int height) {
		renderFallbackPreview(context, x, y, width, height, 0xFF8DA4B8);
	}

	/**
	 * Four nested centred rectangles of 26x20, 20x14, 14x8 and 8x2; only the third uses the status
	 * colour.
	 */
	private void renderFallbackPreview(class_332 context, int x, int y, int width, int height, int statusColor) {
		int cx = x + width / 2;
		int cy = y + height / 2;
		context.method_25294(cx - 13, cy - 10, cx + 13, cy + 10, 0xFF142029);
		context.method_25294(cx - 10, cy - 7, cx + 10, cy + 7, 0xFF24313A);
		context.method_25294(cx - 7, cy - 4, cx + 7, cy + 4, statusColor);
		context.method_25294(cx - 4, cy - 1, cx + 4, cy + 1, 0xFF101820);
	}

	private void renderFilterButton(class_332 context, class_327 font, int x, int y, int width, String label, boolean hovered, class_2960 hoverTexture) {
		if (hovered) {
			context.method_25290(hoverTexture, x, y, 0, 0, width, FILTER_BUTTON_HEIGHT, width, FILTER_BUTTON_HEIGHT);
		}
		// The label is trimmed to the width minus 4 and centred, with at least 2 pixels of left
		// padding.
		class_5250 text = summaryText(trimToWidth(font, label, width - 4), true);
		int textX = x + Math.max(2, (width - font.method_27525(text)) / 2);
		int color = hovered ? 0xFFFFFFFF : 0xFFD7ECFF;
		context.method_51439(font, text, textX, y, color, true);
	}

	/**
	 * In the COMPATIBLE scope the button shows this Pokémon's species name instead of a fixed
	 * label.
	 */
	private String scopeFilterLabel() {
		if (scopeFilter == ScopeFilter.ALL) {
			return "All";
		}
		return pokemon.getSpecies().getTranslatedName().getString();
	}

	/**
	 * Drawn at depth 500 and half scale, so positions are divided by the scale to land, after
	 * scaling, centred over the card and 3 pixels above it. Example: cardX 48 gives (48 + (38 -
	 * 5.5)/2) / 0.5 = 128.5, rounded to 129.
	 */
	private void renderPcSelectionPointer(class_332 context, int cardX, int cardY) {
		class_4587 matrices = context.method_51448();
		matrices.method_22903();
		matrices.method_22904(0.0, 0.0, 500.0);
		matrices.method_22905(PC_POINTER_SCALE, PC_POINTER_SCALE, 1.0F);
		int drawX = Math.round((cardX + (CARD_WIDTH - PC_POINTER_WIDTH * PC_POINTER_SCALE) / 2.0F) / PC_POINTER_SCALE);
		int drawY = Math.round(((cardY - 3) / PC_POINTER_SCALE) - selectPointerOffsetY());
		context.method_25290(PC_POINTER_TEXTURE, drawX, drawY, 0, 0, PC_POINTER_WIDTH, PC_POINTER_HEIGHT, PC_POINTER_WIDTH, PC_POINTER_HEIGHT);
		matrices.method_22909();
	}

	private int selectPointerOffsetY() {
		// The counter divided by 3 advances the frame every 3 ticks, cycling through offsets 0,
		// -1, 0, +1; the offset is subtracted from the draw position.
		int frame = class_310.method_1551().field_1705.method_1738() / 3 % 4;
		return switch (frame) {
			case 1 -> -1;
			case 3 -> 1;
			default -> 0;
		};
	}

	/**
	 * No icon for active, usable or Default rows; unlockable rows get the question mark and all
	 * others the lock, both in the card's bottom-right corner.
	 */
	private void renderAccessIcon(class_332 context, SkinRow skin, boolean active, int cardX, int cardY) {
		if (active || skin.allowed() || skin.clearAction()) {
			return;
		}
		if (skin.unlockable()) {
			context.method_25290(SLOT_QUESTIONMARK_TEXTURE, cardX + CARD_WIDTH - 11, cardY + CARD_HEIGHT - 14, 0, 0, 7, 12, 7, 12);
			return;
		}
		context.method_25290(SLOT_LOCK_TEXTURE, cardX + CARD_WIDTH - 12, cardY + CARD_HEIGHT - 14, 0, 0, 9, 12, 9, 12);
	}

	/**
	 * Active comes first, then incompatible rows are grey before any access state is considered;
	 * usable rows share the active colour.
	 */
	private int statusColor(SkinRow skin, boolean active) {
		if (active) {
			return 0xFF6FCBFF;
		}
		if (!skin.compatible()) {
			return 0xFF8DA4B8;
		}
		if (skin.allowed()) {
			return 0xFF6FCBFF;
		}
		if (skin.unlockable()) {
			return 0xFFFFD36F;
		}
		return 0xFFFF7777;
	}

	private int scopeButtonX() {
		return method_46426() + 18;
	}

	private int accessButtonX() {
		return method_46426() + 78;
	}

	private int filterButtonY() {
		// 8 pixels above the header's end, matching FILTER_BUTTON_HEIGHT.
		return method_46427() + HEADER_HEIGHT - 8;
	}

	private boolean isScopeButton(double mouseX, double mouseY) {
		// Bounds are inclusive on all four sides, as in cardAt.
		return mouseX >= scopeButtonX() && mouseX <= scopeButtonX() + SCOPE_BUTTON_WIDTH && mouseY >= filterButtonY() && mouseY <= filterButtonY() + FILTER_BUTTON_HEIGHT;
	}

	private boolean isAccessButton(double mouseX, double mouseY) {
		return mouseX >= accessButtonX() && mouseX <= accessButtonX() + ACCESS_BUTTON_WIDTH && mouseY >= filterButtonY() && mouseY <= filterButtonY() + FILTER_BUTTON_HEIGHT;
	}

	protected void method_47399(class_6382 narrationElementOutput) {
	}

	/**
	 * Toggles between showing only skins compatible with this species and showing every skin.
	 */
	private enum ScopeFilter {
		COMPATIBLE,
		ALL;

		private ScopeFilter next() {
			return this == COMPATIBLE ? ALL : COMPATIBLE;
		}
	}

	/**
	 * Cycles All, Owned, Quest, Locked and back to All; the three narrowing modes split rows into
	 * disjoint groups by allowed and unlockable.
	 */
	private enum AccessFilter {
		ALL("All"),
		USABLE("Owned"),
		UNLOCKABLE("Quest"),
		LOCKED("Locked");

		private final String label;

		AccessFilter(String label) {
			this.label = label;
		}

		private String label() {
			return label;
		}

		private AccessFilter next() {
			AccessFilter[] values = values();
			return values[(ordinal() + 1) % values.length];
		}

		private boolean matches(SkinRow skin) {
			return switch (this) {
				case ALL -> true;
				case USABLE -> skin.allowed();
				case UNLOCKABLE -> !skin.allowed() && skin.unlockable();
				case LOCKED -> !skin.allowed() && !skin.unlockable();
			};
		}
	}
	/**
	 * One grid entry: aspect is what gets applied and matched by isActive, previewSpecies and
	 * previewAspect only drive model drawing, and clearAction marks the Default row.
	 */
	private record SkinRow(String id, String displayName, String description, String tier, String aspect, String previewSpecies, String previewAspect, String packName, boolean allowed, boolean unlockable, boolean clearAction, boolean compatible) {
	}
	/**
	 * A resolved item stack with the count shown next to its icon.
	 */
	private record ItemRequirement(class_1799 stack, int count) {
	}
}
