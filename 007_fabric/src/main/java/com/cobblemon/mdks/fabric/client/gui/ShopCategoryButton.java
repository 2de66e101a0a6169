/*
 * A button that draws an item icon on top of its normal rendering and carries a category index and
 * the owning ShopScreen.
 */
package com.cobblemon.mdks.fabric.client.gui;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Niestandardowy przycisk dla kategorii sklepu, który potrafi renderować ikonę.
 */
public class ShopCategoryButton extends class_4185 {
    private final class_1799 icon;
    private final int categoryIndex;
    private final ShopScreen parentScreen;

    public ShopCategoryButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_1799 icon, int categoryIndex, ShopScreen parentScreen) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        this.icon = icon;
        this.categoryIndex = categoryIndex;
        this.parentScreen = parentScreen;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float partialTicks) {
        super.method_48579(context, mouseX, mouseY, partialTicks);
        // The icon sits 5 pixels in from the button's left edge.
        int iconX = method_46426() + 5;
        // This centres a 16-pixel icon vertically. For a height of 20 it lands 2 pixels below the
        // top.
        int iconY = method_46427() + method_25364() / 2 - 8;
        context.method_51427(icon, iconX, iconY);
    }

    public class_1799 getIcon() {
        return icon;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }
}
