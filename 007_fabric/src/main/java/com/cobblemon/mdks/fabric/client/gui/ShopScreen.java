/*
 * Builds and runs a client-side shop. A fixed, ordered table of item categories, each with an icon
 * stack and a list of ShopItem entries, is laid out as a centered grid of tab buttons above a
 * scrollable item area. Choosing a tab hands that category's list to the scroll panel. A click on
 * an item comes back through onItemClicked, which fills a floating interaction panel and places it
 * near the click. The panel's buy and sell callbacks turn the choice into a ShopTransactionPayload
 * sent over Fabric client networking, and the mouse, scroll and draw overrides give that panel
 * priority over the rest of the screen.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.network.ShopTransactionPayload;
import com.cobblemon.mod.common.CobblemonItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * State falls into two parts: the category table, which the constructor fills once per instance,
 * and the layout and widget fields, which method_25426 recomputes. The click, scroll and draw
 * overrides further down read both parts, so any new state that depends on screen size belongs in
 * method_25426, not in the constructor.
 */
public class ShopScreen extends class_437 {
    /**
     * The insertion order of this LinkedHashMap is the tab order. Button i, selectedCategoryIndex
     * and loadCategoryItems all find a category by its position in keySet(), so reordering the put
     * calls reorders the tabs and changes which list each index loads. The keys are also the tab
     * labels. Putting a duplicate key would replace the earlier entry's data but keep its first
     * position.
     */
    private Map<String, CategoryData> categories = new LinkedHashMap<>();
    /**
     * Holds a position in the category order, not a key. It starts at 0, so the first category put
     * in the constructor is shown when the screen opens. Because it is a field, it survives a
     * rerun of method_25426, which reloads this same tab as its last step.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Recreated in method_25426 and used by loadCategoryItems without a null check, so it has to
     * exist before any category is loaded.
     */
    private ShopScrollPanel itemScrollPanel;
    /**
     * The floating panel for a single item. It is created hidden with no item, then filled and
     * positioned by onItemClicked. A tab switch or a click outside it hides it again. Every place
     * in this class sets field_22764 and field_22763 together, and field_22764 alone decides
     * whether method_25394 draws it.
     */
    private ItemInteractionPanel itemInteractionPanel;
    /**
     * The item last clicked. onItemClicked sets it, and it goes back to null whenever the panel
     * closes or the tab changes, so it never outlives the panel it was shown in.
     */
    private ShopItem selectedShopItem = null;
    /**
     * Screen position of the last item click, as reported by the scroll panel. onItemClicked
     * centers the panel horizontally on X and places it just above Y.
     */
    private int selectedItemX, selectedItemY;
    /**
     * Tab grid geometry in pixels. Each tab is TAB_WIDTH by TAB_HEIGHT, neighbours are TAB_SPACING
     * apart in both directions, and a row holds at most BUTTONS_PER_ROW tabs. With the 13
     * categories below, the grid is 535 wide (4*130 + 3*5) and 95 tall (4*20 + 3*5).
     */
    private final int TAB_WIDTH = 130;
    private final int TAB_HEIGHT = 20;
    private final int TAB_SPACING = 5;
    private final int BUTTONS_PER_ROW = 4;
    /**
     * Top-left corner of the tab grid, recomputed on every method_25426 run. guiLeft centers the
     * widest row on the screen, and guiTop always equals TOP_SCREEN_MARGIN. The title is drawn 20
     * pixels above guiTop.
     */
    protected int guiLeft, guiTop;
    /**
     * Height of all tab rows plus the gaps between them. The item area starts TAB_SPACING*4 below
     * this, so a change in category count moves the item area down or up.
     */
    protected int totalGridHeight;
    /**
     * Rectangle handed to the scroll panel. It shares the tab grid's x and width, starts below the
     * grid, runs down to BOTTOM_SCREEN_MARGIN above the screen bottom, and is forced to be at
     * least 50 high.
     */
    private int itemDisplayAreaX, itemDisplayAreaY, itemDisplayAreaWidth, itemDisplayAreaHeight;
    /**
     * Fixed gaps kept above the tab grid and below the item area.
     */
    private final int TOP_SCREEN_MARGIN = 60;
    private final int BOTTOM_SCREEN_MARGIN = 40;
    /**
     * Exposes the current tab index. Each ShopCategoryButton receives this screen and its own
     * index as constructor arguments.
     */
    public int getSelectedCategoryIndex() { return selectedCategoryIndex; }
    /**
     * Builds only the category table. All layout and widget work waits for method_25426, so
     * nothing here depends on screen size. The text passed to super comes from a string literal
     * through method_43470.
     */
    public ShopScreen() {
        super(class_2561.method_43470(""));
        // Logged once per instance, which tells opening a new screen apart from a rerun of
        // method_25426 on the same one.
        AHMod.LOGGER.info("ShopScreen: Creating screen instance.");
        // Each category is one put call holding a label, a separate stack used as the tab icon,
        // and a List.of of ShopItem entries. Each entry is a stack plus two int arguments, and
        // ShopItem exposes the prices through buyPrice and sellPrice. The icon is always a new
        // stack instance, even when the same constant also appears in the list, so the two never
        // share a stack. List.of makes the list unmodifiable and rejects null elements. This first
        // category has 58 entries.
        categories.put("Blocks", new CategoryData(new class_1799(class_1802.field_8270), List.of(
            new ShopItem(new class_1799(class_1802.field_8831), 1, 1),
            new ShopItem(new class_1799(class_1802.field_8270), 2, 0),
            new ShopItem(new class_1799(class_1802.field_20391), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20412), 3, 1),
            new ShopItem(new class_1799(class_1802.field_8583), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8684), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8170), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8125), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8820), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8652), 10, 2),
            new ShopItem(new class_1799(class_1802.field_37512), 10, 2),
            new ShopItem(new class_1799(class_1802.field_42692), 10, 2),
            new ShopItem(new class_1799(class_1802.field_21981), 10, 2),
            new ShopItem(new class_1799(class_1802.field_21982), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8858), 4, 1),
            new ShopItem(new class_1799(class_1802.field_37537), 4, 1),
            new ShopItem(new class_1799(class_1802.field_19060), 5, 1),
            new ShopItem(new class_1799(class_1802.field_8426), 50, 1),
            new ShopItem(new class_1799(class_1802.field_8081), 50, 1),
            new ShopItem(new class_1799(class_1802.field_8178), 50, 1),
            new ShopItem(new class_1799(class_1802.field_8246), 5, 1),
            new ShopItem(new class_1799(class_1802.field_28654), 12, 3),
            new ShopItem(new class_1799(class_1802.field_28866), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20394), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20401), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20407), 3, 1),
            new ShopItem(new class_1799(class_1802.field_27020), 3, 1),
            new ShopItem(new class_1799(class_1802.field_27021), 3, 1),
            new ShopItem(new class_1799(class_1802.field_28043), 5, 1),
            new ShopItem(new class_1799(class_1802.field_28042), 10, 1),
            new ShopItem(new class_1799(class_1802.field_20404), 6, 1),
            new ShopItem(new class_1799(class_1802.field_8354), 6, 1),
            new ShopItem(new class_1799(class_1802.field_8281), 20, 3),
            new ShopItem(new class_1799(class_1802.field_22421), 25, 5),
            new ShopItem(new class_1799(class_1802.field_8328), 1, 1),
            new ShopItem(new class_1799(class_1802.field_8067), 50, 2),
            new ShopItem(new class_1799(class_1802.field_21999), 50, 2),
            new ShopItem(new class_1799(class_1802.field_22000), 3, 1),
            new ShopItem(new class_1799(class_1802.field_23843), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20399), 2, 1),
            new ShopItem(new class_1799(class_1802.field_8801), 10, 3),
            new ShopItem(new class_1799(class_1802.field_27064), 15, 3),
            new ShopItem(new class_1799(class_1802.field_22017), 25, 3),
            new ShopItem(new class_1799(class_1802.field_17518), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8535), 35, 5),
            new ShopItem(new class_1799(class_1802.field_21087), 5, 1),
            new ShopItem(new class_1799(class_1802.field_21086), 25, 1),
            new ShopItem(new class_1799(class_1802.field_8828), 25, 1),
            new ShopItem(new class_1799(class_1802.field_37539), 25, 3),
            new ShopItem(new class_1799(class_1802.field_37540), 25, 3),
            new ShopItem(new class_1799(class_1802.field_37541), 25, 3),
            new ShopItem(new class_1799(class_1802.field_20390), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20384), 3, 1),
            new ShopItem(new class_1799(class_1802.field_20408), 3, 1),
            new ShopItem(new class_1799(class_1802.field_8305), 15, 1),
            new ShopItem(new class_1799(class_1802.field_20398), 4, 1),
            new ShopItem(new class_1799(class_1802.field_20402), 5, 1),
            new ShopItem(new class_1799(class_1802.field_27071), 25, 2)
        )));
        // 67 entries, and every one of them has the same pair, 12 and 2. The icon constant is also
        // one of the listed entries.
        categories.put("Color Blocks", new CategoryData(new class_1799(class_1802.field_8686), List.of(
            new ShopItem(new class_1799(class_1802.field_19044), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19052), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19051), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19059), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19056), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19058), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19045), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19048), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19049), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19057), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19053), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19047), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19055), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19054), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19046), 12, 2),
            new ShopItem(new class_1799(class_1802.field_19050), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8260), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8156), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8133), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8304), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8181), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8467), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8353), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8043), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8385), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8672), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8798), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8821), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8717), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8455), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8715), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8783), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8853), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8341), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8735), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8333), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8704), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8762), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8197), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8771), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8686), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8839), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8120), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8637), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8364), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8737), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8411), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8508), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8127), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8280), 12, 2),
            new ShopItem(new class_1799(class_1802.field_27019), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8483), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8363), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8507), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8410), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8332), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8636), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8393), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8095), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8340), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8734), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8685), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8869), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8126), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8838), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8243), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8770), 12, 2)
        )));
        // 38 entries. The icon uses the same constant as the first entry. The first four entries
        // share the pair 50 and 25, and one entry further down stands out at 250 and 10.
        categories.put("Nature", new CategoryData(new class_1799(class_1802.field_17535), List.of(
            new ShopItem(new class_1799(class_1802.field_17535, 1), 50, 25),
            new ShopItem(new class_1799(class_1802.field_17537, 1), 50, 25),
            new ShopItem(new class_1799(class_1802.field_17538), 50, 25),
            new ShopItem(new class_1799(class_1802.field_17539), 50, 25),
            new ShopItem(new class_1799(class_1802.field_17540, 1), 5, 2),
            new ShopItem(new class_1799(class_1802.field_37508, 1), 5, 2),
            new ShopItem(new class_1799(class_1802.field_42688, 1), 5, 2),
            new ShopItem(new class_1799(class_1802.field_28650, 1), 15, 2),
            new ShopItem(new class_1799(class_1802.field_28651, 1), 15, 2),
            new ShopItem(new class_1799(class_1802.field_17516, 1), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17517, 1), 5, 1),
            new ShopItem(new class_1799(class_1802.field_21987, 1), 5, 1),
            new ShopItem(new class_1799(class_1802.field_21988, 1), 5, 1),
            new ShopItem(new class_1799(class_1802.field_8491), 5, 1),
            new ShopItem(new class_1799(class_1802.field_8880), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17499), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17500), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17501), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17502), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17509), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17510), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17511), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17512), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17513), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17514), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17515), 250, 10),
            new ShopItem(new class_1799(class_1802.field_17525), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17526), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17527), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17529), 5, 1),
            new ShopItem(new class_1799(class_1802.field_42696), 5, 1),
            new ShopItem(new class_1799(class_1802.field_8648), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17531), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17520), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17524), 5, 1),
            new ShopItem(new class_1799(class_1802.field_8158), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17498), 5, 1),
            new ShopItem(new class_1799(class_1802.field_17532), 5, 1)
        )));
        // 27 entries. This category has the widest spread of the vanilla categories, from 4 and 1
        // up to 3500 and 250. The icon constant also appears in the list with the pair 4 and 1.
        categories.put("Functional", new CategoryData(new class_1799(class_1802.field_8465), List.of(
            new ShopItem(new class_1799(class_1802.field_8732), 8, 1),
            new ShopItem(new class_1799(class_1802.field_16306), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16309), 15, 2),
            new ShopItem(new class_1799(class_1802.field_8106), 15, 2),
            new ShopItem(new class_1799(class_1802.field_8247), 25, 2),
            new ShopItem(new class_1799(class_1802.field_8466), 3500, 250),
            new ShopItem(new class_1799(class_1802.field_16307), 15, 2),
            new ShopItem(new class_1799(class_1802.field_8465), 4, 1),
            new ShopItem(new class_1799(class_1802.field_8772), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16313), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16308), 200, 5),
            new ShopItem(new class_1799(class_1802.field_16311), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16305), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16310), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16312), 15, 2),
            new ShopItem(new class_1799(class_1802.field_8638), 90, 10),
            new ShopItem(new class_1799(class_1802.field_8782), 1500, 150),
            new ShopItem(new class_1799(class_1802.field_8565), 250, 5),
            new ShopItem(new class_1799(class_1802.field_17530), 15, 2),
            new ShopItem(new class_1799(class_1802.field_16315), 350, 2),
            new ShopItem(new class_1799(class_1802.field_8657), 1000, 100),
            new ShopItem(new class_1799(class_1802.field_8740), 200, 100),
            new ShopItem(new class_1799(class_1802.field_8074), 20, 3),
            new ShopItem(new class_1799(class_1802.field_8143), 30, 2),
            new ShopItem(new class_1799(class_1802.field_28408), 40, 3),
            new ShopItem(new class_1799(class_1802.field_23256), 1500, 150),
            new ShopItem(new class_1799(class_1802.field_8121), 5, 2)
        )));
        // 16 entries. The icon constant is the second listed entry, with the pair 30 and 2.
        categories.put("Utils", new CategoryData(new class_1799(class_1802.field_8705), List.of(
            new ShopItem(new class_1799(class_1802.field_8550), 20, 2),
            new ShopItem(new class_1799(class_1802.field_8705), 30, 2),
            new ShopItem(new class_1799(class_1802.field_8187), 40, 2),
            new ShopItem(new class_1799(class_1802.field_27876), 55, 2),
            new ShopItem(new class_1799(class_1802.field_8251), 150, 20),
            new ShopItem(new class_1799(class_1802.field_8557), 150, 20),
            new ShopItem(new class_1799(class_1802.field_8407), 2, 1),
            new ShopItem(new class_1799(class_1802.field_8529), 25, 2),
            new ShopItem(new class_1799(class_1802.field_8674), 35, 5),
            new ShopItem(new class_1799(class_1802.field_8536), 150, 30),
            new ShopItem(new class_1799(class_1802.field_16539), 150, 2),
            new ShopItem(new class_1799(class_1802.field_22016), 150, 2),
            new ShopItem(new class_1799(class_1802.field_8810), 2, 1),
            new ShopItem(new class_1799(class_1802.field_22001), 3, 1),
            new ShopItem(new class_1799(class_1802.field_17346), 30, 2),
            new ShopItem(new class_1799(class_1802.field_23842), 35, 2)
        )));
        // 31 entries. The icon constant is also listed, with the pair 50 and 2.
        categories.put("Food", new CategoryData(new class_1799(class_1802.field_17534), List.of(
            new ShopItem(new class_1799(class_1802.field_8279), 10, 3),
            new ShopItem(new class_1799(class_1802.field_8179), 8, 4),
            new ShopItem(new class_1799(class_1802.field_8071), 75, 5),
            new ShopItem(new class_1799(class_1802.field_8567), 8, 2),
            new ShopItem(new class_1799(class_1802.field_8512), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8186), 7, 3),
            new ShopItem(new class_1799(class_1802.field_8515), 25, 2),
            new ShopItem(new class_1799(class_1802.field_16998), 6, 3),
            new ShopItem(new class_1799(class_1802.field_28659), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8497), 5, 2),
            new ShopItem(new class_1799(class_1802.field_8597), 100, 3),
            new ShopItem(new class_1799(class_1802.field_8741), 30, 2),
            new ShopItem(new class_1799(class_1802.field_8229), 15, 1),
            new ShopItem(new class_1799(class_1802.field_8423), 8, 1),
            new ShopItem(new class_1799(class_1802.field_17534), 50, 2),
            new ShopItem(new class_1799(class_1802.field_8208), 25, 2),
            new ShopItem(new class_1799(class_1802.field_8308), 40, 2),
            new ShopItem(new class_1799(class_1802.field_8766), 35, 2),
            new ShopItem(new class_1799(class_1802.field_8551), 4, 1),
            new ShopItem(new class_1799(class_1802.field_20417), 20, 2),
            new ShopItem(new class_1799(class_1802.field_8233), 25, 2),
            new ShopItem(new class_1799(class_1802.field_8882), 15, 2),
            new ShopItem(new class_1799(class_1802.field_8846), 10, 2),
            new ShopItem(new class_1799(class_1802.field_8323), 12, 2),
            new ShopItem(new class_1799(class_1802.field_8176), 20, 2),
            new ShopItem(new class_1799(class_1802.field_8261), 18, 2),
            new ShopItem(new class_1799(class_1802.field_8544), 14, 2),
            new ShopItem(new class_1799(class_1802.field_8347), 18, 2),
            new ShopItem(new class_1799(class_1802.field_8752), 20, 2),
            new ShopItem(new class_1799(class_1802.field_8509), 16, 2),
            new ShopItem(new class_1799(class_1802.field_8373), 16, 2)
        )));
        // 32 entries. Several pairs here have the second number at exactly half the first, such as
        // 5000 and 2500, 1500 and 750, and 70 and 35. Most other entries in the table have a much
        // smaller second number.
        categories.put("Ores", new CategoryData(new class_1799(class_1802.field_8787), List.of(
            new ShopItem(new class_1799(class_1802.field_8713), 50, 2),
            new ShopItem(new class_1799(class_1802.field_33400), 80, 3),
            new ShopItem(new class_1799(class_1802.field_8620), 150, 5),
            new ShopItem(new class_1799(class_1802.field_33402), 120, 3),
            new ShopItem(new class_1799(class_1802.field_8695), 200, 6),
            new ShopItem(new class_1799(class_1802.field_8477), 1000, 35),
            new ShopItem(new class_1799(class_1802.field_8687), 800, 15),
            new ShopItem(new class_1799(class_1802.field_8759), 40, 2),
            new ShopItem(new class_1799(class_1802.field_8725), 30, 1),
            new ShopItem(new class_1799(class_1802.field_8155), 10, 1),
            new ShopItem(new class_1799(class_1802.field_27022), 70, 35),
            new ShopItem(new class_1799(class_1802.field_33401), 35, 17),
            new ShopItem(new class_1799(class_1802.field_27063), 15, 7),
            new ShopItem(new class_1799(class_1802.field_22021), 1500, 750),
            new ShopItem(new class_1799(class_1802.field_22020), 5000, 2500),
            new ShopItem(new class_1799(class_1802.field_8476), 125, 2),
            new ShopItem(new class_1799(class_1802.field_8599), 150, 2),
            new ShopItem(new class_1799(class_1802.field_8775), 350, 3),
            new ShopItem(new class_1799(class_1802.field_8787), 1500, 35),
            new ShopItem(new class_1799(class_1802.field_8837), 1200, 15),
            new ShopItem(new class_1799(class_1802.field_8809), 175, 2),
            new ShopItem(new class_1799(class_1802.field_8604), 150, 2),
            new ShopItem(new class_1799(class_1802.field_8702), 50, 2),
            new ShopItem(new class_1799(class_1802.field_27018), 60, 2),
            new ShopItem(new class_1799(class_1802.field_29212), 125, 2),
            new ShopItem(new class_1799(class_1802.field_29020), 150, 2),
            new ShopItem(new class_1799(class_1802.field_29019), 350, 3),
            new ShopItem(new class_1799(class_1802.field_29022), 1500, 35),
            new ShopItem(new class_1799(class_1802.field_29216), 1200, 150),
            new ShopItem(new class_1799(class_1802.field_29021), 175, 2),
            new ShopItem(new class_1799(class_1802.field_29023), 150, 2),
            new ShopItem(new class_1799(class_1802.field_29211), 60, 2)
        )));
        // 13 entries, the smallest list apart from the three-entry category further down. Its
        // largest pair is 5000 and 1200.
        categories.put("Mob Loot",new CategoryData(new class_1799(class_1802.field_8511),List.of(
            new ShopItem(new class_1799(class_1802.field_8511),10,3),
            new ShopItem(new class_1799(class_1802.field_8606),12,3),
            new ShopItem(new class_1799(class_1802.field_8107),5,1),
            new ShopItem(new class_1799(class_1802.field_8276),8,3),
            new ShopItem(new class_1799(class_1802.field_8680),30,5),
            new ShopItem(new class_1799(class_1802.field_8054),40,4),
            new ShopItem(new class_1799(class_1802.field_8634),500,25),
            new ShopItem(new class_1799(class_1802.field_8894),150,25),
            new ShopItem(new class_1799(class_1802.field_8070),300,25),
            new ShopItem(new class_1799(class_1802.field_8135),50,15),
            new ShopItem(new class_1799(class_1802.field_8777),35,15),
            new ShopItem(new class_1799(class_1802.field_8614),80,40),
            new ShopItem(new class_1799(class_1802.field_8613),5000,1200)
        )));
        // 64 entries built from CobblemonItems. The first 14 are apricorn and seed stacks, all at
        // 150 and 5. The tab icon reuses a vanilla constant that is listed under the Nature
        // category, not in this list.
        categories.put("Modded Nature", new CategoryData(new class_1799(class_1802.field_28650), List.of(
            new ShopItem(new class_1799(CobblemonItems.RED_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.YELLOW_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.GREEN_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.BLUE_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.PINK_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.BLACK_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.WHITE_APRICORN, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.RED_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.YELLOW_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.GREEN_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.BLUE_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.PINK_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.BLACK_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.WHITE_APRICORN_SEED, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.LEPPA_BERRY), 200, 10),
            new ShopItem(new class_1799(CobblemonItems.ORAN_BERRY), 150, 8),
            new ShopItem(new class_1799(CobblemonItems.SITRUS_BERRY), 250, 12),
            new ShopItem(new class_1799(CobblemonItems.LUM_BERRY), 500, 25),
            new ShopItem(new class_1799(CobblemonItems.CHESTO_BERRY), 180, 9),
            new ShopItem(new class_1799(CobblemonItems.CHERI_BERRY), 180, 9),
            new ShopItem(new class_1799(CobblemonItems.PECHA_BERRY), 180, 9),
            new ShopItem(new class_1799(CobblemonItems.RAWST_BERRY), 180, 9),
            new ShopItem(new class_1799(CobblemonItems.ASPEAR_BERRY), 180, 9),
            new ShopItem(new class_1799(CobblemonItems.PERSIM_BERRY), 180, 9),
            new ShopItem(new class_1799(CobblemonItems.WIKI_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.MAGO_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.AGUAV_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.IAPAPA_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.FIGY_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.OCCA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.PASSHO_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.WACAN_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.RABUTA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.YACHE_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.CHOPLE_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.KEBIA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.SHUCA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.COBA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.PAYAPA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.TANGA_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.CHARTI_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.KASIB_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.HABAN_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.COLBUR_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.BABIRI_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.CHILAN_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.KEE_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.KELPSY_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.QUALOT_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.HONDEW_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.GREPA_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.TAMATO_BERRY), 300, 15),
            new ShopItem(new class_1799(CobblemonItems.LIECHI_BERRY), 700, 35),
            new ShopItem(new class_1799(CobblemonItems.GANLON_BERRY), 700, 35),
            new ShopItem(new class_1799(CobblemonItems.SALAC_BERRY), 700, 35),
            new ShopItem(new class_1799(CobblemonItems.PETAYA_BERRY), 700, 35),
            new ShopItem(new class_1799(CobblemonItems.APICOT_BERRY), 700, 35),
            new ShopItem(new class_1799(CobblemonItems.LANSAT_BERRY), 800, 40),
            new ShopItem(new class_1799(CobblemonItems.STARF_BERRY), 800, 40),
            new ShopItem(new class_1799(CobblemonItems.MICLE_BERRY), 800, 40),
            new ShopItem(new class_1799(CobblemonItems.CUSTAP_BERRY), 800, 40),
            new ShopItem(new class_1799(CobblemonItems.JABOCA_BERRY), 600, 30),
            new ShopItem(new class_1799(CobblemonItems.ROSELI_BERRY), 400, 20),
            new ShopItem(new class_1799(CobblemonItems.ROWAP_BERRY), 600, 30)
        )));
        // 3 entries, the shortest list, so its scroll area holds only a few items. The icon uses
        // the same item as the first entry.
        categories.put("Poke Functional", new CategoryData(new class_1799(CobblemonItems.HEALING_MACHINE), List.of(
            new ShopItem(new class_1799(CobblemonItems.HEALING_MACHINE), 2500, 250),
            new ShopItem(new class_1799(CobblemonItems.PC), 3500, 250),
            new ShopItem(new class_1799(CobblemonItems.POKEDEX_RED, 1), 1500, 5)
        )));
        // 18 entries. The icon is STAR_SWEET, which is not among the listed entries, so the tab
        // shows an item this category does not offer.
        categories.put("Evolution", new CategoryData(new class_1799(CobblemonItems.STAR_SWEET), List.of(
            new ShopItem(new class_1799(CobblemonItems.FIRE_STONE), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.WATER_STONE), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.THUNDER_STONE), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.LEAF_STONE), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.MOON_STONE), 2500, 125),
            new ShopItem(new class_1799(CobblemonItems.SUN_STONE), 2500, 125),
            new ShopItem(new class_1799(CobblemonItems.DAWN_STONE), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.DUSK_STONE), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.SHINY_STONE), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.ICE_STONE), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.OVAL_STONE), 1500, 75),
            new ShopItem(new class_1799(CobblemonItems.LINK_CABLE), 3500, 175),
            new ShopItem(new class_1799(CobblemonItems.PROTECTOR), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.REAPER_CLOTH), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.UPGRADE), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.DUBIOUS_DISC), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.SACHET), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.WHIPPED_DREAM), 3000, 150)
        )));
        // 65 entries. The icon, LEFTOVERS, is also listed, with the pair 7000 and 350.
        categories.put("Held Items", new CategoryData(new class_1799(CobblemonItems.LEFTOVERS), List.of(
            new ShopItem(new class_1799(CobblemonItems.CHOICE_BAND), 5000, 250),
            new ShopItem(new class_1799(CobblemonItems.FOCUS_SASH), 4000, 200),
            new ShopItem(new class_1799(CobblemonItems.EVIOLITE), 6000, 300),
            new ShopItem(new class_1799(CobblemonItems.LIFE_ORB), 5500, 275),
            new ShopItem(new class_1799(CobblemonItems.EXPERT_BELT), 4500, 220),
            new ShopItem(new class_1799(CobblemonItems.ASSAULT_VEST), 5200, 260),
            new ShopItem(new class_1799(CobblemonItems.LEFTOVERS), 7000, 350),
            new ShopItem(new class_1799(CobblemonItems.CHOICE_SCARF), 5000, 250),
            new ShopItem(new class_1799(CobblemonItems.CHOICE_SPECS), 5000, 250),
            new ShopItem(new class_1799(CobblemonItems.SHELL_BELL), 3500, 175),
            new ShopItem(new class_1799(CobblemonItems.ROCKY_HELMET), 4800, 240),
            new ShopItem(new class_1799(CobblemonItems.MENTAL_HERB), 4800, 240),
            new ShopItem(new class_1799(CobblemonItems.POWER_HERB), 4800, 240),
            new ShopItem(new class_1799(CobblemonItems.WHITE_HERB), 4800, 240),
            new ShopItem(new class_1799(CobblemonItems.MIRROR_HERB), 4800, 240),
            new ShopItem(new class_1799(CobblemonItems.BLACK_GLASSES), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.CHARCOAL), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.DRAGON_FANG), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.HARD_STONE), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.MAGNET), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.MIRACLE_SEED), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.MYSTIC_WATER), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.NEVER_MELT_ICE), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.POISON_BARB), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.SHARP_BEAK), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.SILK_SCARF), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.SOFT_SAND), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.SPELL_TAG), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.TWISTED_SPOON), 1500, 250),
            new ShopItem(new class_1799(CobblemonItems.ABILITY_SHIELD), 6500, 250),
            new ShopItem(new class_1799(CobblemonItems.ABSORB_BULB), 2500, 250),
            new ShopItem(new class_1799(CobblemonItems.AIR_BALLOON), 3800, 250),
            new ShopItem(new class_1799(CobblemonItems.BIG_ROOT), 3200, 250),
            new ShopItem(new class_1799(CobblemonItems.BINDING_BAND), 2800, 140),
            new ShopItem(new class_1799(CobblemonItems.BLACK_SLUDGE), 4000, 200),
            new ShopItem(new class_1799(CobblemonItems.BRIGHT_POWDER), 3500, 175),
            new ShopItem(new class_1799(CobblemonItems.BLUNDER_POLICY), 4200, 210),
            new ShopItem(new class_1799(CobblemonItems.CELL_BATTERY), 2500, 125),
            new ShopItem(new class_1799(CobblemonItems.COVERT_CLOAK), 3800, 190),
            new ShopItem(new class_1799(CobblemonItems.DAMP_ROCK), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.DEEP_SEA_SCALE), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.DEEP_SEA_TOOTH), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.DESTINY_KNOT), 4500, 225),
            new ShopItem(new class_1799(CobblemonItems.EJECT_BUTTON), 4000, 200),
            new ShopItem(new class_1799(CobblemonItems.EJECT_PACK), 4000, 200),
            new ShopItem(new class_1799(CobblemonItems.EVERSTONE), 1000, 500),
            new ShopItem(new class_1799(CobblemonItems.FLOAT_STONE), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.FOCUS_BAND), 2800, 140),
            new ShopItem(new class_1799(CobblemonItems.QUICK_CLAW), 2500, 125),
            new ShopItem(new class_1799(CobblemonItems.HEAVY_DUTY_BOOTS), 5000, 250),
            new ShopItem(new class_1799(CobblemonItems.LOADED_DICE), 4500, 225),
            new ShopItem(new class_1799(CobblemonItems.LUCKY_EGG), 8000, 400),
            new ShopItem(new class_1799(CobblemonItems.METRONOME), 3500, 175),
            new ShopItem(new class_1799(CobblemonItems.MUSCLE_BAND), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.PROTECTIVE_PADS), 3800, 190),
            new ShopItem(new class_1799(CobblemonItems.RAZOR_CLAW), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.RAZOR_FANG), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.ROOM_SERVICE), 3500, 175),
            new ShopItem(new class_1799(CobblemonItems.SAFETY_GOGGLES), 4000, 200),
            new ShopItem(new class_1799(CobblemonItems.SCOPE_LENS), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.SHED_SHELL), 2000, 100),
            new ShopItem(new class_1799(CobblemonItems.TERRAIN_EXTENDER), 3000, 150),
            new ShopItem(new class_1799(CobblemonItems.THROAT_SPRAY), 3500, 175),
            new ShopItem(new class_1799(CobblemonItems.WEAKNESS_POLICY), 6000, 300),
            new ShopItem(new class_1799(CobblemonItems.WIDE_LENS), 2500, 250)
        )));
        // 24 entries. MASTER_BALL carries the largest pair in the whole table, 45000 and 5000.
        categories.put("Poke Balls", new CategoryData(new class_1799(CobblemonItems.POKE_BALL), List.of(
            new ShopItem(new class_1799(CobblemonItems.POKE_BALL, 1), 100, 5),
            new ShopItem(new class_1799(CobblemonItems.GREAT_BALL, 1), 200, 5),
            new ShopItem(new class_1799(CobblemonItems.ULTRA_BALL, 1), 400, 5),
            new ShopItem(new class_1799(CobblemonItems.MASTER_BALL, 1), 45000, 5000),
            new ShopItem(new class_1799(CobblemonItems.PREMIER_BALL, 1), 100, 5),
            new ShopItem(new class_1799(CobblemonItems.DIVE_BALL, 1), 250, 5),
            new ShopItem(new class_1799(CobblemonItems.LUXURY_BALL, 1), 500, 5),
            new ShopItem(new class_1799(CobblemonItems.SAFARI_BALL, 1), 150, 5),
            new ShopItem(new class_1799(CobblemonItems.LEVEL_BALL, 1), 500, 5),
            new ShopItem(new class_1799(CobblemonItems.FAST_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.LURE_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.LOVE_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.FRIEND_BALL, 1), 250, 5),
            new ShopItem(new class_1799(CobblemonItems.MOON_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.PARK_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.NET_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.NEST_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.REPEAT_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.TIMER_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.DUSK_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.HEAL_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.QUICK_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.DREAM_BALL, 1), 350, 5),
            new ShopItem(new class_1799(CobblemonItems.BEAST_BALL, 1), 5500, 150)
        )));
    }
    /**
     * Lays the screen out for its current size. It computes the tab grid, places one button per
     * category, creates the scroll and interaction panels, and then loads the selected category.
     * Worked example for 13 categories on an 855 by 480 screen: 4 rows with 1 tab in the last row,
     * a grid of 535 by 95, guiLeft 160, and an item area starting at y 175 that is 265 high.
     */
    @Override protected void method_25426() {
        super.method_25426();
        // Every widget added after this line is a new object, and itemScrollPanel and
        // itemInteractionPanel are reassigned below. References to the old panels do not carry
        // over into a new run.
        this.method_37067();
        // Rows are rounded up, so 13 / 4 = 3.25 becomes 4. The cast to double keeps the division
        // from truncating before Math.ceil sees it.
        final int numRows = (int) Math.ceil((double) categories.size() / BUTTONS_PER_ROW);
        // Number of tabs in the last row. The remainder is 0 when every row is full, and the next
        // line turns that 0 into a full row of 4, unless there are no categories at all. For 13
        // categories, 13 % 4 = 1.
        int actualButtonsInLastRow = categories.size() % BUTTONS_PER_ROW;
        if (actualButtonsInLastRow == 0 && categories.size() > 0) { actualButtonsInLastRow = BUTTONS_PER_ROW; }
        // The widest row sets the grid width. With fewer than 4 categories, the grid narrows to
        // their count, so a single category gives a width of 130.
        int maxButtonsInRow = Math.min(BUTTONS_PER_ROW, categories.size());
        int totalGridWidth = (maxButtonsInRow * TAB_WIDTH) + ((maxButtonsInRow - 1) * TAB_SPACING);
        // For 4 rows, 4*20 + 3*5 = 95. With zero categories numRows is 0, and this works out to
        // -5.
        this.totalGridHeight = (numRows * TAB_HEIGHT) + ((numRows - 1) * TAB_SPACING);
        this.guiTop = TOP_SCREEN_MARGIN;
        // Centers the grid on the screen. Integer division drops an odd pixel, and a screen
        // narrower than 535 gives a negative guiLeft.
        this.guiLeft = (this.field_22789 - totalGridWidth) / 2;
        this.itemDisplayAreaX = this.guiLeft;
        // The item area starts four spacings, 20 pixels, below the last tab row. For guiTop 60 and
        // a height of 95 that is y 175.
        this.itemDisplayAreaY = this.guiTop + this.totalGridHeight + TAB_SPACING * 4;
        this.itemDisplayAreaWidth = totalGridWidth;
        // Fills the remaining height down to the bottom margin. On a 250-high screen, 250 - 175 -
        // 40 = 35, and the next line raises that to 50, so the area then reaches into the bottom
        // margin.
        this.itemDisplayAreaHeight = this.field_22790 - this.itemDisplayAreaY - BOTTOM_SCREEN_MARGIN;
        if (this.itemDisplayAreaHeight < 50) this.itemDisplayAreaHeight = 50;
        AHMod.LOGGER.info("ShopScreen: Screen initialization. GuiLeft: {}, GuiTop: {}, Total Grid Width: {}, Total Grid Height: {}", this.guiLeft, this.guiTop, totalGridWidth, totalGridHeight);
        // Names and data are copied into parallel lists in the same map order. Position i in both
        // lists is the same category, and it matches the index the tab's callback stores.
        List<String> categoryNames = new ArrayList<>(categories.keySet());
        List<CategoryData> categoryDataList = new ArrayList<>(categories.values());
        for (int i = 0; i < categoryNames.size(); i++) {
            // A final copy of i, because the lambda below cannot capture the loop variable, which
            // changes on each pass.
            final int index = i;
            // Tabs are placed row by row: index i goes to row i / 4 and column i % 4. The 13th tab
            // (i = 12) lands in row 3, column 0, at y = 60 + 3*25 = 135 when guiTop is 60.
            int row = i / BUTTONS_PER_ROW; int col = i % BUTTONS_PER_ROW; int buttonX = this.guiLeft + (col * (TAB_WIDTH + TAB_SPACING)); int buttonY = this.guiTop + (row * (TAB_HEIGHT + TAB_SPACING));
            // Center a partially filled last row.
            if (row == numRows - 1 && actualButtonsInLastRow > 0 && actualButtonsInLastRow < BUTTONS_PER_ROW) {
                // One tab in the last row is 130 wide, so the offset is (535 - 130) / 2 = 202, and
                // that tab sits at guiLeft + 202.
                int lastRowWidth = (actualButtonsInLastRow * TAB_WIDTH) + ((actualButtonsInLastRow - 1) * TAB_SPACING);
                int offsetLastRow = (totalGridWidth - lastRowWidth) / 2;
                // col already restarts at 0 in the last row because of i % 4, so the offset is the
                // only extra shift; full rows skip this block and stay flush with guiLeft.
                buttonX = this.guiLeft + offsetLastRow + (col * (TAB_WIDTH + TAB_SPACING));
            }
            // Each button gets its label from the map key and its icon from the CategoryData at
            // the same position.
            this.method_37063(new ShopCategoryButton(
                buttonX, buttonY, TAB_WIDTH, TAB_HEIGHT, class_2561.method_43470(categoryNames.get(i)),
                (button) -> {
                    // Clicking a tab stores its index, then loads that category. It also clears
                    // the selection and hides the panel, so the panel never keeps showing an item
                    // from the previous tab.
                    this.selectedCategoryIndex = index;
                    AHMod.LOGGER.info("ShopScreen: Category selected: {}", categoryNames.get(selectedCategoryIndex));
                    loadCategoryItems(selectedCategoryIndex); this.selectedShopItem = null;
                    if (this.itemInteractionPanel != null) { this.itemInteractionPanel.field_22764 = false; this.itemInteractionPanel.field_22763 = false; }
                },
                categoryDataList.get(i).icon(), i, this
            ));
        }
        // The scroll panel gets the item rectangle and onItemClicked as its callback. Item clicks
        // come back to this screen with the item and its screen coordinates.
        this.itemScrollPanel = new ShopScrollPanel(class_310.method_1551(), this.itemDisplayAreaX, this.itemDisplayAreaY, this.itemDisplayAreaWidth, this.itemDisplayAreaHeight, this::onItemClicked);
        this.method_37063(itemScrollPanel);
        // Starts at 0,0 with no item, and onItemClicked sets both before the panel is made
        // visible. onBuyClicked and onSellClicked receive the item and the amount chosen in the
        // panel.
        this.itemInteractionPanel = new ItemInteractionPanel(0, 0, null, this::onBuyClicked, this::onSellClicked);
        // Hidden from the start, so nothing is drawn or clicked through it before an item is
        // chosen.
        this.itemInteractionPanel.field_22764 = false; this.itemInteractionPanel.field_22763 = false;
        this.method_37063(itemInteractionPanel);
        // Has to come after the scroll panel is created, because loadCategoryItems passes the list
        // to it. It uses the kept selectedCategoryIndex, so a rerun shows the same tab as before.
        loadCategoryItems(this.selectedCategoryIndex);
    }
    /**
     * Called by the scroll panel, and screenCoords must hold x at index 0 and y at index 1. Shows
     * the panel for this item, centered on the click and 5 pixels above it, then pulls it back
     * inside the screen.
     */
    public void onItemClicked(ShopItem item, int[] screenCoords) {
        this.selectedShopItem = item; this.selectedItemX = screenCoords[0]; this.selectedItemY = screenCoords[1];
        AHMod.LOGGER.info("Clicked on item: {} (Buy: {}, Sell: {}) at position: ({}, {})", item.itemStack().method_7964().getString(), item.buyPrice(), item.sellPrice(), selectedItemX, selectedItemY);
        itemInteractionPanel.setItem(item);
        // Example with a method_25368 of 100, a method_25364 of 60 and a click at (300, 200):
        // panelX = 300 - 50 = 250 and panelY = 200 - 60 - 5 = 135.
        int panelX = selectedItemX - itemInteractionPanel.method_25368() / 2; int panelY = selectedItemY - itemInteractionPanel.method_25364() - 5;
        // Clamps each position between 0 and the screen size minus the panel size. With the same
        // panel and a click at (30, 40), the raw values are -20 and -25, and both are raised to 0,
        // so near the top edge the panel can cover the clicked item. If the panel is larger than
        // the screen, the outer max lets 0 win.
        panelX = Math.max(0, Math.min(panelX, this.field_22789 - itemInteractionPanel.method_25368())); panelY = Math.max(0, Math.min(panelY, this.field_22790 - itemInteractionPanel.method_25364()));
        itemInteractionPanel.method_46421(panelX); itemInteractionPanel.method_46419(panelY);
        // Turned on only after the item and position are set, so the first frame that draws the
        // panel already shows the right item in the right place.
        itemInteractionPanel.field_22763 = true; itemInteractionPanel.field_22764 = true;
    }
    /**
     * Sends a buy request. The payload carries only the type, the stack and the amount. The total
     * in the log line, buyPrice times amount, is worked out here and is not sent.
     */
    private void onBuyClicked(ShopItem item, int amount) {
        AHMod.LOGGER.info("BUY: {}x {} for {}", amount, item.itemStack().method_7964().getString(), item.buyPrice() * amount);
        ShopTransactionPayload payload = new ShopTransactionPayload(ShopTransactionPayload.Type.BUY, item.itemStack(), amount);
        ClientPlayNetworking.send(payload);
    }
    /**
     * The same as onBuyClicked for selling. sellPrice is used only for the log line, and the
     * payload holds the same three values with the SELL type.
     */
    private void onSellClicked(ShopItem item, int amount) {
        AHMod.LOGGER.info("SELL: {}x {} for {}", amount, item.itemStack().method_7964().getString(), item.sellPrice() * amount);
        ShopTransactionPayload payload = new ShopTransactionPayload(ShopTransactionPayload.Type.SELL, item.itemStack(), amount);
        ClientPlayNetworking.send(payload);
    }
    /**
     * Gives the interaction panel the first chance at a click. A click outside both the panel and
     * any item closes the panel. Any other click goes to the normal handling in super.
     */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        // The click is forwarded only when both flags are on. If the panel handles it, nothing
        // underneath sees that click, neither a tab nor the item list.
        if (itemInteractionPanel != null && itemInteractionPanel.field_22764 && itemInteractionPanel.field_22763) { if (itemInteractionPanel.method_25402(mouseX, mouseY, button)) { return true; } }
        // The outside-click check looks at field_22763 alone.
        if (itemInteractionPanel != null && itemInteractionPanel.field_22763) {
            // A click on an item is left out of the check, so it falls through to super. There the
            // scroll panel can report it through onItemClicked, which moves the panel to the new
            // item instead of closing it.
            if (!itemInteractionPanel.method_25405(mouseX, mouseY) && !itemScrollPanel.isMouseOverItem(mouseX, mouseY)) {
                // Closing clears the selection and both flags together, the same as a tab switch
                // does.
                this.selectedShopItem = null; itemInteractionPanel.field_22763 = false; itemInteractionPanel.field_22764 = false;
                // The closing click returns true, so it does not also select a tab or scroll the
                // list.
                AHMod.LOGGER.info("Interaction panel closed by clicking outside."); return true;
            }
        }
        // Tab clicks, item clicks and clicks made while the panel is hidden all reach this call.
        return super.method_25402(mouseX, mouseY, button);
    }
    /**
     * Turns an index into a category by rebuilding the key list in map order. categoryIndex must
     * be between 0 and size - 1, or get throws IndexOutOfBoundsException. The same unmodifiable
     * list from the table is handed to the scroll panel on every call.
     */
    private void loadCategoryItems(int categoryIndex) {
        List<String> categoryNames = new ArrayList<>(categories.keySet()); String selectedCategoryName = categoryNames.get(categoryIndex);
        CategoryData data = categories.get(selectedCategoryName);
        itemScrollPanel.setItems(data.items());
        // Logs the count from the list that was passed on, such as 24 for the last category.
        AHMod.LOGGER.info("Loaded {} items for category: {}", data.items().size(), selectedCategoryName);
    }
    /**
     * The draw order matters: background fill, then title, then super, and the interaction panel
     * last, so the panel lies over the tabs and the items.
     */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Covers the whole screen with the given color before anything else is drawn.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF404040);
        // The title is centered at width / 2, 20 pixels above guiTop, which is y 40 when guiTop is
        // 60.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.guiTop - 20, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
        // The 200 offset that method_46416 applies in the third coordinate sits between
        // method_22903 and method_22909. It affects only the panel drawing and nothing drawn after
        // this method returns.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0f, 0.0f, 200.0f);
        // The panel is drawn here, under that offset, only while field_22764 is on.
        if (itemInteractionPanel != null && itemInteractionPanel.field_22764) { itemInteractionPanel.method_25394(context, mouseX, mouseY, delta); }
        context.method_51448().method_22909();
    }
    /**
     * A scroll over the item area always goes to the scroll panel and counts as handled, whatever
     * the panel returns. Elsewhere, super decides.
     */
    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (itemScrollPanel.method_25405(mouseX, mouseY)) { itemScrollPanel.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount); return true; }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
    /**
     * Returns a fixed false for method_25421 on every call.
     */
    @Override public boolean method_25421() { return false; }
    /**
     * Pairs a tab's icon stack with its ordered item list. The record supplies the icon() and
     * items() accessors used in method_25426 and loadCategoryItems.
     */
    private record CategoryData(class_1799 icon, List<ShopItem> items) {}
}
