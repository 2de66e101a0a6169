// Stand-in for Mojang's RenderSystem: GL state switches. Nothing is drawn here, so they change nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    private RenderSystem() {}

    /**
     * Empty here; Minecraft's RenderSystem sets this OpenGL state for the draw calls that follow.
     */
    public static void setShader(Supplier<class_5944> shader) {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
    public static void setShaderTexture(int unit, class_2960 texture) {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean mask) {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {}
}
