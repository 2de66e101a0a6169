/*
 * Shows ShopItem stacks in a grid of 18-pixel slots, clipped to the panel and scrolled vertically.
 * setItems replaces the contents and resets the scroll. Rendering and click handling use the same
 * index-to-slot mapping, index = row * itemsPerRow + col, shifted by scrollOffset. A click maps
 * back to an index and hands that item, with a point inside its slot, to the listener. itemsPerRow
 * is recomputed whenever the width or height is set.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.AHMod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/**
 * Panel przewijania wyświetlający przedmioty. Rysuje slot, ikonę przedmiotu i obsługuje kliknięcia.
 */
public class ShopScrollPanel extends class_339 {
    private final class_310 client;
    /**
     * Owned by the panel. setItems copies elements in, so later changes to the caller's list are
     * not seen here.
     */
    private List<ShopItem> items = new ArrayList<>();
    /**
     * How many pixels the content is shifted up. The wheel handler keeps it between 0 and
     * calculateMaxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Each slot is 18 pixels: a 16-pixel item drawn with a 1-pixel margin.
     */
    private final int ITEM_SLOT_SIZE = 18;
    private int itemsPerRow;
    /**
     * Receives the clicked item and a two-element array holding a screen x and y inside its slot.
     */
    private final BiConsumer<ShopItem, int[]> itemClickListener;

    public ShopScrollPanel(class_310 client, int x, int y, int width, int height, BiConsumer<ShopItem, int[]> itemClickListener) {
        super(x, y, width, height, class_2561.method_43473());
        this.client = client;
        this.itemClickListener = itemClickListener;
        // Computed in the constructor so that itemsPerRow is at least 1 before render or a click
        // divides by it.
        calculateItemsPerRow();
    }

    /**
     * Ustawia listę przedmiotów do wyświetlenia.
     *
     * @param newItems Lista nowych przedmiotów.
     */
    public void setItems(List<ShopItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        // Scrolling goes back to the top so an old offset cannot point past a shorter list.
        this.scrollOffset = 0;
        calculateMaxScroll();
    }

    private void calculateItemsPerRow() {
        // A width of 100 gives 5 per row, with 10 pixels left over on the right. A width under 18
        // gives 0, which is raised to 1 to avoid dividing by zero.
        this.itemsPerRow = this.method_25368() / ITEM_SLOT_SIZE;
        if (this.itemsPerRow == 0) {
            this.itemsPerRow = 1;
        }
        AHMod.LOGGER.info("ShopScrollPanel: Obliczono itemsPerRow: {}", this.itemsPerRow);
    }

    @Override
    public void method_25358(int width) {
        super.method_25358(width);
        calculateItemsPerRow();
    }

    @Override
    public void method_53533(int height) {
        super.method_53533(height);
        calculateItemsPerRow();
    }

    private int calculateMaxScroll() {
        if (items.isEmpty()) {
            return 0;
        }
        // For 11 items at 5 per row there are 3 rows, so 54 pixels. With a height of 40 the
        // maximum scroll is 14.
        int totalContentHeight = (int) Math.ceil((double) items.size() / itemsPerRow) * ITEM_SLOT_SIZE;
        return Math.max(0, totalContentHeight - method_25364());
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float partialTicks) {
        context.method_25294(method_46426(), method_46427(),
                method_46426() + method_25368(), method_46427() + method_25364(),
                0xAA222222); 

        context.method_49601(method_46426(), method_46427(), method_25368(), method_25364(),
                0xFF000000); 

        // Rows partly scrolled out are cut at the panel edge by the clip set here, which
        // method_44380 releases at the end.
        context.method_44379(method_46426(), method_46427(),
                method_46426() + method_25368(), method_46427() + method_25364());

        int startY = method_46427() - scrollOffset; 

        for (int i = 0; i < items.size(); i++) {
            ShopItem shopItem = items.get(i);
            class_1799 item = shopItem.itemStack();
            // For index 7 at 5 per row this gives row 1 and column 2, so the item is drawn at x +
            // 37 and startY + 19.
            int row = i / itemsPerRow;
            int col = i % itemsPerRow;
            int itemX = method_46426() + col * ITEM_SLOT_SIZE + 1; 
            int itemY = startY + row * ITEM_SLOT_SIZE + 1; 

            // Rows wholly above or below the panel are skipped; partly visible ones are drawn and
            // clipped.
            if (itemY + ITEM_SLOT_SIZE > method_46427() && itemY < method_46427() + method_25364()) {
                context.method_51427(item, itemX, itemY);
                context.method_51431(client.field_1772, item, itemX, itemY);
            }
        }

        context.method_44380();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && this.method_25405(mouseX, mouseY)) {
            // Converts the mouse position to content coordinates by adding back scrollOffset, so
            // the same row maths as render applies.
            int clickedYInContent = (int) (mouseY - method_46427() + scrollOffset);
            int clickedXInContent = (int) (mouseX - method_46426());

            int clickedCol = clickedXInContent / ITEM_SLOT_SIZE;
            int clickedRow = clickedYInContent / ITEM_SLOT_SIZE;

            // Mouse 40 right of the panel's x and 25 below its top, with scroll 14, gives content
            // y 39. That is row 2, column 2, which is index 12 at 5 per row.
            int clickedIndex = clickedRow * itemsPerRow + clickedCol;

            // The column check rejects clicks in the spare strip to the right of the last column.
            // Without it, such a click would map to an item in the next row.
            if (clickedCol < itemsPerRow && clickedIndex >= 0 && clickedIndex < items.size()) {
                ShopItem clickedShopItem = items.get(clickedIndex);

                // A point 10 pixels into the slot on each axis, shifted by scrollOffset like the
                // drawn item.
                int itemScreenX = method_46426() + clickedCol * ITEM_SLOT_SIZE + 1 + 9;
                int itemScreenY = method_46427() + clickedRow * ITEM_SLOT_SIZE + 1 - scrollOffset + 9;

                itemClickListener.accept(clickedShopItem, new int[]{itemScreenX, itemScreenY});
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.method_25405(mouseX, mouseY)) {
            // A vertical amount of 1.0 moves the content 10 pixels toward the top. The next two
            // lines clamp the offset, so an offset of 5 scrolled by 1.0 ends at 0.
            scrollOffset -= (int) (verticalAmount * 10);
            scrollOffset = Math.max(0, scrollOffset);
            scrollOffset = Math.min(calculateMaxScroll(), scrollOffset);
            AHMod.LOGGER.info("ScrollOffset: {}", scrollOffset);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    /**
     * Sprawdza, czy kursor myszy jest nad przedmiotem, nie tylko nad panelem.
     * @param mouseX Pozycja kursora myszy na osi X.
     * @param mouseY Pozycja kursora myszy na osi Y.
     * @return true, jeśli kursor jest nad przedmiotem, false w przeciwnym razie.
     */
    public boolean isMouseOverItem(double mouseX, double mouseY) {
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }

        // Uses the same mapping as the click handler, but without the column check.
        int clickedYInContent = (int) (mouseY - method_46427() + scrollOffset);
        int clickedXInContent = (int) (mouseX - method_46426());

        int clickedCol = clickedXInContent / ITEM_SLOT_SIZE;
        int clickedRow = clickedYInContent / ITEM_SLOT_SIZE;

        int clickedIndex = clickedRow * itemsPerRow + clickedCol;

        if (clickedIndex >= 0 && clickedIndex < items.size()) {
            int itemLocalX = clickedXInContent % ITEM_SLOT_SIZE;
            int itemLocalY = clickedYInContent % ITEM_SLOT_SIZE;

            // True only when the local position is 1..16 on both axes, which excludes the 1-pixel
            // margin. A local x of 0 or 17 gives false.
            return itemLocalX >= 1 && itemLocalX < (ITEM_SLOT_SIZE - 1) && itemLocalY >= 1 && itemLocalY < (ITEM_SLOT_SIZE - 1);
        }
        return false;
    }
}
