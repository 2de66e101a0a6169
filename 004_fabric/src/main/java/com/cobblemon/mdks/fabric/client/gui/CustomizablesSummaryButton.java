/*
 * Draws a small clickable summary-screen button and runs the caller's Runnable on each click. It
 * draws a 21x6 texture that switches to a hover variant, with a half-scale held-item icon centred
 * on top.
 */
package com.cobblemon.mdks.fabric.client.gui;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class CustomizablesSummaryButton extends class_339 {
    private static final int BUTTON_WIDTH = 21;
    private static final int BUTTON_HEIGHT = 6;
    /**
     * The hitbox is twice the drawn height, and the texture is drawn 6 pixels below the widget's
     * y, so it fills the lower half of the clickable area.
     */
    private static final int HITBOX_HEIGHT = 12;
    /**
     * The icon sheet stacks two frames of this size, so it is treated as 12 wide by 24 tall.
     */
    private static final int ICON_FRAME_SIZE = 12;
    private static final float ICON_SCALE = 0.5f;
    private static final class_2960 BUTTON_TEXTURE =
            class_2960.method_60655("cobblemon_customizables", "textures/gui/customizables_button.png");
    private static final class_2960 BUTTON_HOVER_TEXTURE =
            class_2960.method_60655("cobblemon_customizables", "textures/gui/customizables_button_hover.png");
    private static final class_2960 HELD_ITEM_ICON =
            class_2960.method_60655("cobblemon", "textures/gui/summary/icon_item_held.png");

    private final Runnable onPress;
    private final BooleanSupplier activeSupplier;

    public CustomizablesSummaryButton(int x, int y, Runnable onPress, BooleanSupplier activeSupplier) {
        super(x, y, BUTTON_WIDTH, HITBOX_HEIGHT, class_2561.method_43471("cobblemon_customizables.gui.skins"));
        this.onPress = onPress;
        this.activeSupplier = activeSupplier;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // A click runs the callback directly, with no check of the active supplier or hover state.
        this.onPress.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float ignoredDelta) {
        boolean hovered = this.method_25405(mouseX, mouseY);
        this.activeSupplier.getAsBoolean();
        class_2960 texture = hovered ? BUTTON_HOVER_TEXTURE : BUTTON_TEXTURE;
        int textureY = this.method_46427() + 6;
        context.method_25290(texture, this.method_46426(), textureY, 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);

        // 12 * 0.5 gives a 6-pixel icon. With the 21-wide button, iconX is x + 7 because 15 / 2
        // truncates. iconY equals textureY because the icon and button heights are both 6.
        int iconSize = Math.round(ICON_FRAME_SIZE * ICON_SCALE);
        int iconX = this.method_46426() + (BUTTON_WIDTH - iconSize) / 2;
        int iconY = textureY + (BUTTON_HEIGHT - iconSize) / 2;
        // Draw the lower frame of the held-item icon sheet at half scale
        context.method_51448().method_22903();
        context.method_51448().method_22905(ICON_SCALE, ICON_SCALE, 1.0f);
        // The coordinates are divided by the scale so that they land back on iconX and iconY once
        // drawn at half size. v = 12 skips the first frame of the 12x24 sheet.
        context.method_25290(HELD_ITEM_ICON,
                Math.round(iconX / ICON_SCALE),
                Math.round(iconY / ICON_SCALE),
                0,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE * 2);
        // This pairs with the earlier push, so later drawing on this context is not left at half
        // scale.
        context.method_51448().method_22909();
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
    }
}
