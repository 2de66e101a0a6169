/*
 * Draws the origin furnace background centred on screen, then overlays a flame that empties from
 * the top and an arrow that grows to the right, both sized by the menu's synced values, and
 * finally the hovered-slot tooltip.
 */
package com.cobblemon.mdks.gui;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

public class OriginFurnaceScreen extends class_465<OriginFurnaceMenu> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("cca", "textures/gui/container/origin_furnace_ui.png");

    public OriginFurnaceScreen(OriginFurnaceMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int x = (field_22789 - field_2792) / 2;
        int y = (field_22790 - field_2779) / 2;

        graphics.method_25290(TEXTURE, x, y, 0, 0, field_2792, field_2779, 256, 256);

        if (field_2797.isLit()) {
            int fuelHeight = field_2797.getFuelProgress();
            if (fuelHeight > 0) {
                // The flame is cut from the bottom up: e.g. height 6 gives offset 7, which draws
                // texture rows 250-255 at y+44.
                int deltaY = 13 - fuelHeight;
                graphics.method_25290(TEXTURE, x + 57, y + 37 + deltaY,
                        243, 243 + deltaY,
                        13, fuelHeight, 256, 256);
            }
        }

        int arrowWidth = field_2797.getBurnProgress();
        if (arrowWidth > 0) {
            // The arrow width runs 0-24 from the menu, so only the left part of the texture strip
            // at u 234 is shown.
            graphics.method_25290(TEXTURE, x + 80, y + 35,
                    234, 0,
                    arrowWidth, 14, 256, 256);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        method_2380(graphics, mouseX, mouseY);
    }
}
