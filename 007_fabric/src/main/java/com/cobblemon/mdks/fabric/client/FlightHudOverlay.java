package com.cobblemon.mdks.fabric.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Draws a fuel bar near the bottom-right corner while hasFlightArmor is set. Its values change
 * only through setFlightData.
 */
public class FlightHudOverlay implements HudRenderCallback {
    private static boolean hasFlightArmor = false;
    private static int currentFlightFuel = 0;
    private static int maxFlightFuel = 1;

    public static void setFlightData(boolean hasArmor, int currentFuel, int maxFuel) {
        hasFlightArmor = hasArmor;
        currentFlightFuel = currentFuel;
        // Clamped to at least 1 so the fuel percentage division never divides by zero.
        maxFlightFuel = Math.max(1, maxFuel);
    }

    @Override
    public void onHudRender(class_332 graphics, class_9779 deltaTracker) {
        if (!hasFlightArmor) {
            return;
        }

        class_310 client = class_310.method_1551();
        // With no local player loaded there is nothing to show yet.
        if (client.field_1724 == null) {
            return;
        }

        int screenWidth = graphics.method_51421();
        int screenHeight = graphics.method_51443();

        int barWidth = 91;
        int barHeight = 5;
        int x = screenWidth - barWidth - 10; // 10 pixels from right edge
        int y = screenHeight - 49; // 49 pixels from bottom

        // Calculate the width of the bar based on current fuel
        float fuelPercentage = (float) currentFlightFuel / maxFlightFuel;
        // For example, 45 of 90 fuel gives 0.5, so 45 of the 91 px are filled. currentFuel is not
        // capped at maxFuel, so the percentage can go above 1.
        int filledWidth = (int) (barWidth * fuelPercentage);

        class_327 font = client.field_1772;

        // Draw the background of the bar (full black bar behind)
        graphics.method_25294(x, y, x + barWidth, y + barHeight, 0xFF000000); // Solid black

        // Draw a dark gray inner background
        graphics.method_25294(x + 1, y + 1, x + barWidth - 1, y + barHeight - 1, 0xFF333333); // Darker inner background

        // Draw the filled fuel bar with a vibrant color
        int fillColor;
        // The thresholds are strict: exactly 60% is yellow and exactly 30% is red.
        if (fuelPercentage > 0.6f) {
            fillColor = 0xFF00AA00; // Green
        } else if (fuelPercentage > 0.3f) {
            fillColor = 0xFFAAAA00; // Yellow
        } else {
            fillColor = 0xFFA00000; // Red
        }
        graphics.method_25294(x + 1, y + 1, x + 1 + filledWidth - 2, y + barHeight - 1, fillColor); // Filled portion

        // Draw the fuel percentage above the bar
        String fuelText = String.format("Fuel: %d%%", (int)(fuelPercentage * 100));
        graphics.method_51439(font, class_2561.method_43470(fuelText), x + barWidth / 2 - font.method_1727(fuelText) / 2, y - 10, 0xFFFFFFFF, false);
    }
}
