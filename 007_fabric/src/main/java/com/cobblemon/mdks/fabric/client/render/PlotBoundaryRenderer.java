/*
 * Draws a red outline around one plot's square footprint, spanning the world's full height, with
 * horizontal bands every 10 blocks. A single lazily created instance holds the plot and a
 * visibility flag. render takes the camera position and draws nothing unless visibility is on, a
 * plot is set and a world is loaded.
 */
package com.cobblemon.mdks.fabric.client.render;

import com.cobblemon.mdks.fabric.plot.PlotData;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

public class PlotBoundaryRenderer {

    private static PlotBoundaryRenderer instance;
    private PlotData plotToRender = null;
    private boolean isVisible = false;

    private PlotBoundaryRenderer() {}

    public static PlotBoundaryRenderer getInstance() {
        if (instance == null) {
            instance = new PlotBoundaryRenderer();
        }
        return instance;
    }

    public void setPlotToRender(PlotData plot) {
        this.plotToRender = plot;
    }

    public void toggleVisibility() {
        this.isVisible = !isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void render(class_4587 poseStack, class_4597.class_4598 multiBufferSource, double cameraX, double cameraY, double cameraZ) {
        if (!isVisible || plotToRender == null) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return;
        }

        class_2338 centerPos = plotToRender.centerPos();
        int size = plotToRender.size();
        // The bounds cover exactly size blocks. For size 5 at x=10, halfSize 2 gives 8..12. For
        // size 4, the even-size -1 gives 8..11. The +1 in the box call then extends the box to the
        // far block's edge.
        int halfSize = size / 2;

        double minX = centerPos.method_10263() - halfSize;
        double maxX = centerPos.method_10263() + halfSize + (size % 2 == 0 ? -1 : 0);
        double minZ = centerPos.method_10260() - halfSize;
        double maxZ = centerPos.method_10260() + halfSize + (size % 2 == 0 ? -1 : 0);
        
        // Use world height as Y bounds
        double minY = client.field_1687.method_31607();
        double maxY = client.field_1687.method_31600();

        poseStack.method_22903();
        // Shifting by the negative camera position lets the box be given in world coordinates.
        poseStack.method_22904(-cameraX, -cameraY, -cameraZ);

        poseStack.method_23760().method_23761();
        class_4588 vertexConsumer = multiBufferSource.getBuffer(class_1921.method_23594());

        // Colors for the box lines
        float r = 1.0f, g = 0.0f, b = 0.0f, a = 0.8f;

        // Draw the plot's outline box using the renderer's static utility
        class_761.method_22980(poseStack, vertexConsumer, minX, minY, minZ, maxX + 1, maxY, maxZ + 1, r, g, b, a);

        // Draw horizontal lines for better visibility
        int interval = 10;
        // Bands start one interval above the bottom and stop before the top; for example, bounds
        // of -64 and 320 give bands from -54 up to 316, 38 in total, each 0.1 block tall.
        for (double y = minY + interval; y < maxY; y += interval) {
            class_761.method_22980(poseStack, vertexConsumer, minX, y, minZ, maxX + 1, y + 0.1, maxZ + 1, r, g, b, a);
        }

        poseStack.method_22909();
        multiBufferSource.method_22993();
    }
}
