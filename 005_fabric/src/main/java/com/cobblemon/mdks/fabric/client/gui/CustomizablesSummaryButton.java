/*
 * Summary-screen button with a 21 by 12 clickable area; its 21 by 6 visible texture fills the
 * lower half and carries a half-size held-item icon. Clicking runs the supplied callback. Drawing
 * uses one hover test to choose both the hover or normal background and the hover or normal frame
 * of the icon sheet.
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
     * Height passed to the widget, so the clickable area is twice the drawn height.
     */
    private static final int HITBOX_HEIGHT = 12;
    private static final int ICON_FRAME_SIZE = 12;
    private static final float ICON_SCALE = 0.5f;
    private static final class_2960 BUTTON_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/customizables_button.png");
    private static final class_2960 BUTTON_HOVER_TEXTURE = class_2960.method_60655("cobblemon_customizables", "textures/gui/customizables_button_hover.png");
    private static final class_2960 HELD_ITEM_ICON = class_2960.method_60655("cobblemon", "textures/gui/summary/icon_item_held.png");

    private final Runnable onPress;
    private final BooleanSupplier activeSupplier;

    public CustomizablesSummaryButton(int x, int y, Runnable onPress, BooleanSupplier activeSupplier) {
        super(x, y, BUTTON_WIDTH, HITBOX_HEIGHT, class_2561.method_43470("Skins"));
        this.onPress = onPress;
        this.activeSupplier = activeSupplier;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Runs the callback on every click the widget receives, without consulting activeSupplier.
        this.onPress.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float partialTick) {
        boolean hovered = this.method_25405(mouseX, mouseY);
        this.activeSupplier.getAsBoolean();
        class_2960 backgroundTexture = hovered ? BUTTON_HOVER_TEXTURE : BUTTON_TEXTURE;
        // The visible button sits in the lower half of the taller hitbox
        int buttonY = this.method_46427() + 6;

        context.method_25290(backgroundTexture, this.method_46426(), buttonY, 0.0F, 0.0F, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        // 12 * 0.5 rounds to 6, so the icon starts (21 - 6) / 2 = 7 pixels in from the left.
        // Because the frame and button heights are both 6, its top matches buttonY.
        int scaledFrameSize = Math.round((float) ICON_FRAME_SIZE * ICON_SCALE);
        int iconX = this.method_46426() + (BUTTON_WIDTH - scaledFrameSize) / 2;
        int iconY = buttonY + (BUTTON_HEIGHT - scaledFrameSize) / 2;
        context.method_51448().method_22903();
        // At half scale, screen coordinates must be doubled, hence the division of iconX and iconY
        // by 0.5 below; the 12-pixel frame then covers 6 screen pixels.
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        // The icon texture is 12 wide and 24 tall with two stacked frames; hovering samples from v
        // = 12, the lower frame.
        context.method_25290(
                HELD_ITEM_ICON,
                Math.round((float) iconX / 0.5F),
                Math.round((float) iconY / 0.5F),
                0.0F,
                hovered ? (float) ICON_FRAME_SIZE : 0.0F,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE,
                ICON_FRAME_SIZE * 2
        );
        // Pops the scale so later widgets draw at normal size.
        context.method_51448().method_22909();
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
    }
}
