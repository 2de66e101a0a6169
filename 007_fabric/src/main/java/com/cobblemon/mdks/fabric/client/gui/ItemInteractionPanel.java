/*
 * Draws a fixed 176x166 panel for a single shop item, with six stacked buy and sell buttons and,
 * while one of them is hovered, a preview of the local player's inventory beside it. The panel is
 * a widget itself, but its own press action does nothing; it owns six child buttons and passes
 * clicks on to them. setItem drives it: a non-null item refreshes button labels and enablement
 * from the item's prices and max stack size and shows the panel, while null hides it. A click
 * calls the buy or sell listener with the item and a quantity of 1, 10 or the max stack size.
 * Child positions are set only in the render method, so hit-testing uses the layout from the most
 * recent frame.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class ItemInteractionPanel extends class_4185 {

    /**
     * Null while the panel is hidden. Every click lambda reads this field when it runs rather than
     * capturing it, so a click always acts on the latest item passed to setItem.
     */
    private ShopItem item;
    private final BuyButtonClickListener buyListener;
    private final SellButtonClickListener sellListener;

    private class_4185 buyOneButton;
    private class_4185 buyTenButton;
    private class_4185 buyStackButton;
    private class_4185 sellOneButton;
    private class_4185 sellTenButton;
    private class_4185 sellStackButton;

    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("mdks", "textures/gui/generator_gui.png");
    private static final class_2960 INVENTORY_TEXTURE = class_2960.method_60654("textures/gui/container/inventory.png");
    private static final int FULL_TEXTURE_WIDTH = 256;
    private static final int FULL_TEXTURE_HEIGHT = 256;
    public static final int TEXTURE_REGION_X = 0; // Texture X offset for the region
    public static final int TEXTURE_REGION_Y = 0; // Texture Y offset for the region
    public static final int TEXTURE_REGION_WIDTH = 176; // Width of the region on screen and in the texture file
    public static final int TEXTURE_REGION_HEIGHT = 166; // Height of the region on screen and in the texture file

    private static final int BUTTON_TEXT_COLOR = 0xFFFFFFFF;
    private static final int BUY_PRICE_COLOR = 0xFFAA0000;
    private static final int SELL_PRICE_COLOR = 0xFF00AA00;
    private static final int DISABLED_TEXT_COLOR = 0xFFA0A0A0;

    private static final int ITEM_ICON_ON_BUTTON_SIZE = 16;
    private static final int ITEM_ICON_ON_BUTTON_PADDING_LEFT = 2;
    private static final int TEXT_AFTER_ICON_PADDING = 4;

    // Inventory preview constants
    private static final int SLOT_SIZE = 18;
    private static final int ITEM_ICON_SIZE = 16;
    private static final int INV_TEXTURE_U = 7;
    private static final int INV_TEXTURE_V = 83;
    /**
     * 7 + 9 * 18 + 7 = 176, which also matches the panel width.
     */
    private static final int INV_TEXTURE_REGION_WIDTH = 7 + (9 * SLOT_SIZE) + 7; // 176
    private static final int INV_TEXTURE_REGION_HEIGHT = 76;
    private static final int CORRECTED_INV_TEXTURE_U = 2; // INV_TEXTURE_U - 5
    private static final int CORRECTED_INV_TEXTURE_V = 79; // INV_TEXTURE_V - 4
    /**
     * 181 = 176 + 5. Because U also moves 5 to the left (7 to 2), the right edge of the sampled
     * region stays at 183 and only the left side grows.
     */
    private static final int CORRECTED_INV_TEXTURE_REGION_WIDTH = INV_TEXTURE_REGION_WIDTH + 5;
    /**
     * 85 = 76 + 9. V moves up by 4 (83 to 79), so the bottom edge moves from 159 to 164, growing
     * by 5.
     */
    private static final int CORRECTED_INV_TEXTURE_REGION_HEIGHT = INV_TEXTURE_REGION_HEIGHT + 9;
    /**
     * Offsets from the preview's top-left corner to the first slot cell. The slot item is then
     * drawn a further 1 pixel in, so slot (0,0) lands at x+6, y+5.
     */
    private static final int INV_OFFSET_X = 5;
    private static final int INV_OFFSET_Y = 4;
    private static final int HOTBAR_ROW_GAP_Y = 4;
    private static final int ITEM_IN_SLOT_OFFSET = 1;

    /**
     * The listener gets a quantity rather than a price; working out the cost is left to the
     * receiver.
     */
    public interface BuyButtonClickListener {
        void onBuyClicked(ShopItem itemToBuy, int quantity);
    }

    public interface SellButtonClickListener {
        void onSellClicked(ShopItem itemToSell, int quantity);
    }

    /**
     * The panel is sized to the texture region and given an empty message and a no-op press
     * action, so a click that reaches super can only be consumed, never acted on.
     */
    public ItemInteractionPanel(int x, int y, ShopItem item, BuyButtonClickListener buyListener, SellButtonClickListener sellListener) {
        super(x, y, TEXTURE_REGION_WIDTH, TEXTURE_REGION_HEIGHT, class_2561.method_43473(), button -> {}, class_4185.field_40754);
        this.item = item;
        this.buyListener = buyListener;
        this.sellListener = sellListener;
        // Must run before any setItem call, because updateButtonStates dereferences all six
        // buttons.
        initButtons();
        // Default to not visible/active, will be set true when an item is set.
        this.field_22764 = false;
        this.field_22763 = false;
    }

    /**
     * A null item skips updateButtonStates, so the buttons keep their old labels. They stay unseen
     * and unclickable because render and the click handler both check the panel's own flags first.
     */
    public void setItem(ShopItem item) {
        this.item = item;
        if (item != null) {
            updateButtonStates();
            this.field_22764 = true;
            this.field_22763 = true;
        } else {
            this.field_22764 = false;
            this.field_22763 = false;
        }
    }

    private void initButtons() {
        // Leaves a 10 pixel margin on each side of the 176 wide panel; the render method uses that
        // same 10 for the left margin.
        int buttonWidth = TEXTURE_REGION_WIDTH - 20; // 156
        int buttonHeight = 20;
        // Buttons start at 0,0; they are positioned in the render method
        buyOneButton = class_4185.method_46430(class_2561.method_43470("Buy 1"), b -> {
            if (item != null) buyListener.onBuyClicked(item, 1);
        }).method_46437(buttonWidth, buttonHeight).method_46431();

        buyTenButton = class_4185.method_46430(class_2561.method_43470("Buy 10"), b -> {
            if (item != null) buyListener.onBuyClicked(item, 10);
        }).method_46437(buttonWidth, buttonHeight).method_46431();

        buyStackButton = class_4185.method_46430(class_2561.method_43470("Buy Stack"), b -> {
            // The quantity is the stack's max stack size, read at click time, so for an item that
            // stacks to 64 this buys 64.
            if (item != null) buyListener.onBuyClicked(item, item.itemStack().method_7914());
        }).method_46437(buttonWidth, buttonHeight).method_46431();

        sellOneButton = class_4185.method_46430(class_2561.method_43470("Sell 1"), b -> {
            if (item != null) sellListener.onSellClicked(item, 1);
        }).method_46437(buttonWidth, buttonHeight).method_46431();

        sellTenButton = class_4185.method_46430(class_2561.method_43470("Sell 10"), b -> {
            if (item != null) sellListener.onSellClicked(item, 10);
        }).method_46437(buttonWidth, buttonHeight).method_46431();

        sellStackButton = class_4185.method_46430(class_2561.method_43470("Sell Stack"), b -> {
            if (item != null) sellListener.onSellClicked(item, item.itemStack().method_7914());
        }).method_46437(buttonWidth, buttonHeight).method_46431();
    }

    private void updateButtonStates() {
        if (item == null) {
            buyOneButton.method_25355(class_2561.method_43470("Buy 1 (0)"));
            buyTenButton.method_25355(class_2561.method_43470("Buy 10 (0)"));
            buyStackButton.method_25355(class_2561.method_43470("Buy Stack (0)"));
            sellOneButton.method_25355(class_2561.method_43470("Sell 1 (0)"));
            sellTenButton.method_25355(class_2561.method_43470("Sell 10 (0)"));
            sellStackButton.method_25355(class_2561.method_43470("Sell Stack (0)"));
            buyOneButton.field_22763 = false;
            buyTenButton.field_22763 = false;
            buyStackButton.field_22763 = false;
            sellOneButton.field_22763 = false;
            sellTenButton.field_22763 = false;
            sellStackButton.field_22763 = false;
            return;
        }

        // Labels show the total price. For example, with buyPrice 5 and a max stack of 64 they
        // read "Buy 1 (5)", "Buy 10 (50)" and "Buy Stack (320)".
        int maxStackSize = item.itemStack().method_7914();
        buyOneButton.method_25355(class_2561.method_43470("Buy 1 ").method_10852(class_2561.method_43470("(" + item.buyPrice() + ")").method_54663(BUY_PRICE_COLOR)));
        buyTenButton.method_25355(class_2561.method_43470("Buy 10 ").method_10852(class_2561.method_43470("(" + (item.buyPrice() * 10) + ")").method_54663(BUY_PRICE_COLOR)));
        buyStackButton.method_25355(class_2561.method_43470("Buy Stack ").method_10852(class_2561.method_43470("(" + item.buyPrice() * maxStackSize + ")").method_54663(BUY_PRICE_COLOR)));
        
        buyOneButton.field_22763 = item.buyPrice() > 0;
        // With a max stack of 1, Buy 10 is disabled while Buy Stack (quantity 1) stays enabled. A
        // price of zero or less disables all three buy buttons.
        buyTenButton.field_22763 = item.buyPrice() > 0 && 10 <= maxStackSize; // Can only buy 10 if max stack is >= 10
        buyStackButton.field_22763 = item.buyPrice() > 0; // Always active if can be bought

        sellOneButton.method_25355(class_2561.method_43470("Sell 1 ").method_10852(class_2561.method_43470("(" + item.sellPrice() + ")").method_54663(SELL_PRICE_COLOR)));
        sellTenButton.method_25355(class_2561.method_43470("Sell 10 ").method_10852(class_2561.method_43470("(" + item.sellPrice() * 10 + ")").method_54663(SELL_PRICE_COLOR)));
        sellStackButton.method_25355(class_2561.method_43470("Sell Stack ").method_10852(class_2561.method_43470("(" + item.sellPrice() * maxStackSize + ")").method_54663(SELL_PRICE_COLOR)));

        // The sell buttons follow the same rules as the buy buttons, but depend on sellPrice.
        sellOneButton.field_22763 = item.sellPrice() > 0;
        sellTenButton.field_22763 = item.sellPrice() > 0 && 10 <= maxStackSize;
        sellStackButton.field_22763 = item.sellPrice() > 0;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // A hidden panel draws nothing, including its children, so the buttons cannot be seen even
        // if they are active.
        if (!field_22764) return;

        // Render background
        RenderSystem.setShaderTexture(0, BACKGROUND_TEXTURE);
        // Stretches the 176x166 region at (0,0) of the 256x256 sheet over the widget's current
        // bounds.
        context.method_25293(
            BACKGROUND_TEXTURE,
            this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364(),
            TEXTURE_REGION_X,
            TEXTURE_REGION_Y,
            TEXTURE_REGION_WIDTH,
            TEXTURE_REGION_HEIGHT,
            FULL_TEXTURE_WIDTH,
            FULL_TEXTURE_HEIGHT
        );

        // Position and render buttons
        int buttonMarginX = 10; // Padding from the panel's left edge
        int buttonSpacingY = 2;
        int buttonHeight = 20; // Standard button height

        int buttonX = this.method_46426() + buttonMarginX;
        // The first row sits 15 pixels below the panel top, and each row steps 22 pixels (20 high
        // plus a 2 pixel gap). The rows land at +15, +37, +59, +81, +103 and +125, so the last one
        // ends at +145, inside the 166 height.
        int firstButtonY = this.method_46427() + 10 + 5;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); // Reset shader color for buttons

        // Each button gets its position every frame just before it is drawn, and mouse clicks are
        // tested against those positions.
        buyOneButton.method_46421(buttonX);
        buyOneButton.method_46419(firstButtonY);
        renderCustomButton(context, buyOneButton, mouseX, mouseY, delta, item);

        buyTenButton.method_46421(buttonX);
        buyTenButton.method_46419(firstButtonY + buttonHeight + buttonSpacingY);
        renderCustomButton(context, buyTenButton, mouseX, mouseY, delta, item);

        buyStackButton.method_46421(buttonX);
        buyStackButton.method_46419(firstButtonY + 2 * (buttonHeight + buttonSpacingY));
        renderCustomButton(context, buyStackButton, mouseX, mouseY, delta, item);

        sellOneButton.method_46421(buttonX);
        sellOneButton.method_46419(firstButtonY + 3 * (buttonHeight + buttonSpacingY));
        renderCustomButton(context, sellOneButton, mouseX, mouseY, delta, item);

        sellTenButton.method_46421(buttonX);
        sellTenButton.method_46419(firstButtonY + 4 * (buttonHeight + buttonSpacingY));
        renderCustomButton(context, sellTenButton, mouseX, mouseY, delta, item);

        sellStackButton.method_46421(buttonX);
        sellStackButton.method_46419(firstButtonY + 5 * (buttonHeight + buttonSpacingY));
        renderCustomButton(context, sellStackButton, mouseX, mouseY, delta, item);
    }

    /**
     * Draws the button first, then the item icon over its left edge, so the icon is not covered by
     * the button background.
     */
    private void renderCustomButton(class_332 context, class_4185 button, int mouseX, int mouseY, float delta, ShopItem shopItem) {
        if (!button.field_22764) return;

        button.method_25394(context, mouseX, mouseY, delta);

        class_310 client = class_310.method_1551();

        // Render item's ItemStack if button is for an item
        if (shopItem != null && !shopItem.itemStack().method_7960()) {
            int iconX = button.method_46426() + ITEM_ICON_ON_BUTTON_PADDING_LEFT;
            // Centres the 16 pixel icon vertically: (20 - 16) / 2 = 2 pixels below the button top,
            // and 2 pixels in from its left edge.
            int iconY = button.method_46427() + (button.method_25364() - ITEM_ICON_ON_BUTTON_SIZE) / 2;
            context.method_51427(shopItem.itemStack(), iconX, iconY);
            // The tooltip shows only when the mouse is over the 16x16 icon itself, not over the
            // rest of the button.
            if (mouseX >= iconX && mouseX < iconX + ITEM_ICON_ON_BUTTON_SIZE &&
                mouseY >= iconY && mouseY < iconY + ITEM_ICON_ON_BUTTON_SIZE) {
                context.method_51446(client.field_1772, shopItem.itemStack(), mouseX, mouseY);
            }
        }

        // Render player inventory preview if this button is hovered
        if (button.method_25367()) {
            // Position the inventory to the right of the button, keeping it on screen
            int screenWidth = client.method_22683().method_4486();
            // Normally the preview sits 10 pixels right of the button: panel x + 10 + 156 + 10 =
            // panel x + 176. If its 181 pixel width would pass the screen edge, it moves to panel
            // x - 191 instead, clamped at 0.
            int invPreviewX = button.method_46426() + button.method_25368() + 10;
            if (invPreviewX + CORRECTED_INV_TEXTURE_REGION_WIDTH > screenWidth) {
                // Position to the left of the interaction panel if it goes off screen on the right
                invPreviewX = this.method_46426() - CORRECTED_INV_TEXTURE_REGION_WIDTH - 10;
                if (invPreviewX < 0) invPreviewX = 0; // Basic screen bounds check
            }
            // The preview's top lines up with the hovered button, so it moves down as lower
            // buttons are hovered.
            renderPlayerInventoryPreview(context, invPreviewX, button.method_46427());
        }
    }

    private void renderPlayerInventoryPreview(class_332 context, int x, int y) {
        class_310 client = class_310.method_1551();
        // Returns without drawing anything, not even the background, when client.field_1724 is
        // null.
        if (client.field_1724 == null) return;

        RenderSystem.setShaderTexture(0, INVENTORY_TEXTURE);
        context.method_25290(
            INVENTORY_TEXTURE,
            x, y, 
            (float)CORRECTED_INV_TEXTURE_U, (float)CORRECTED_INV_TEXTURE_V, 
            CORRECTED_INV_TEXTURE_REGION_WIDTH, CORRECTED_INV_TEXTURE_REGION_HEIGHT,
            FULL_TEXTURE_WIDTH, FULL_TEXTURE_HEIGHT
        );

        // (18 - 16) / 2 = 1, which centres a 16 pixel icon in an 18 pixel slot.
        int itemInSlotOffsetX = ((SLOT_SIZE - ITEM_ICON_SIZE) / 2);
        int itemInSlotOffsetY = ((SLOT_SIZE - ITEM_ICON_SIZE) / 2);

        // Main 3 rows
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows 0 to 2 map to inventory indices 9 + row * 9 + col. For example, row 2, col
                // 8 is index 35, drawn at x + 5 + 144 + 1 = x + 150 and y + 4 + 36 + 1 = y + 41.
                class_1799 stack = client.field_1724.method_31548().method_5438(9 + row * 9 + col); // Inventory slots 9-35
                context.method_51427(stack, 
                    x + INV_OFFSET_X + col * SLOT_SIZE + itemInSlotOffsetX, 
                    y + INV_OFFSET_Y + row * SLOT_SIZE + itemInSlotOffsetY);
                // Second pass with the client's font at the same coordinates. It is drawn after
                // the icon so its output sits on top.
                context.method_51431(client.field_1772, stack,
                    x + INV_OFFSET_X + col * SLOT_SIZE + itemInSlotOffsetX, 
                    y + INV_OFFSET_Y + row * SLOT_SIZE + itemInSlotOffsetY);
            }
        }

        // Relative to the preview top. The main rows end at 4 + 3 * 18 = 58, so 62 leaves a 4
        // pixel gap, and hotbar items land at y + 63.
        int hotbarAbsoluteYPosition = 62;

        for (int col = 0; col < 9; col++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(col); // Hotbar slots 0-8
            context.method_51427(stack, 
                x + INV_OFFSET_X + col * SLOT_SIZE + itemInSlotOffsetX, 
                y + hotbarAbsoluteYPosition + itemInSlotOffsetY);
            context.method_51431(client.field_1772, stack,
                x + INV_OFFSET_X + col * SLOT_SIZE + itemInSlotOffsetX, 
                y + hotbarAbsoluteYPosition + itemInSlotOffsetY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click counts only while both field_22764 and field_22763 are set, which setItem sets
        // together.
        if (!field_22764 || !field_22763) return false;

        // Check clicks on buttons if they are active
        if (buyOneButton.method_25402(mouseX, mouseY, button)) return true;
        if (buyTenButton.method_25402(mouseX, mouseY, button)) return true;
        if (buyStackButton.method_25402(mouseX, mouseY, button)) return true;
        if (sellOneButton.method_25402(mouseX, mouseY, button)) return true;
        if (sellTenButton.method_25402(mouseX, mouseY, button)) return true;
        if (sellStackButton.method_25402(mouseX, mouseY, button)) return true;

        return super.method_25402(mouseX, mouseY, button); // Consume click if within panel bounds
    }
}
