// Stand-in for Mojang's GlStateManager: its blend factor names.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    /** GlStateManager.SrcFactor. */
    public enum class_4535 { SRC_ALPHA }

    /** GlStateManager.DstFactor. */
    public enum class_4534 { ONE_MINUS_SRC_ALPHA }
}
