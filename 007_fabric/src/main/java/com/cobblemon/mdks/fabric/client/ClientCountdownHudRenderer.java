package com.cobblemon.mdks.fabric.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Keeps the last value passed to updateCountdown and draws it in a box in the top-right corner on
 * every HUD frame. The state is static, so only one countdown can be shown at a time.
 */
public class ClientCountdownHudRenderer {

    private static int currentCountdownTime = -1; // Default to -1 when no countdown is active

    public static void updateCountdown(int time) {
        currentCountdownTime = time;
    }

    public static void register() {
        HudRenderCallback.EVENT.register(ClientCountdownHudRenderer::render);
    }

    private static void render(class_332 guiGraphics, class_9779 tickCounter) {
        // Zero and negative values both hide the box, so sending 0 or -1 clears it.
        if (currentCountdownTime > 0) { // Only render if there's an active countdown
            class_310 client = class_310.method_1551();
            class_327 font = client.field_1772;
            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();

            String countdownText = "Event: " + currentCountdownTime + "s";
            int textWidth = font.method_1727(countdownText);
            int padding = 5;
            int barHeight = 15;
            // The box is the text width plus 5 px on each side. For example, 40 px of text gives a
            // 50 px box at x = screenWidth - 55.
            int barWidth = textWidth + padding * 2;

            // Calculate position for top-right corner
            int x = screenWidth - barWidth - padding; // Top right, with padding from right edge
            int y = padding; // Top, with padding from top edge

            // Draw background box
            guiGraphics.method_25294(x, y, x + barWidth, y + barHeight, 0x90000000); // Semi-transparent black

            // Draw border
            guiGraphics.method_25292(x, x + barWidth - 1, y, 0xFFFFFFFF); // Top
            // The bottom and right lines sit at barHeight - 1 and barWidth - 1 so they stay inside
            // the filled box.
            guiGraphics.method_25292(x, x + barWidth - 1, y + barHeight - 1, 0xFFFFFFFF); // Bottom
            guiGraphics.method_25301(x, y, y + barHeight - 1, 0xFFFFFFFF); // Left
            guiGraphics.method_25301(x + barWidth - 1, y, y + barHeight - 1, 0xFFFFFFFF); // Right

            // Draw text
            int textX = x + (barWidth - textWidth) / 2;
            // Centers the font line height inside the fixed 15 px bar. Integer division rounds the
            // offset down.
            int textY = y + (barHeight - font.field_2000) / 2;
            guiGraphics.method_51439(font, class_2561.method_43470(countdownText), textX, textY, 0xFFFFFF, false);
        }
    }
}
