// Stand-in for Minecraft's BlockRenderType (net.minecraft.block.BlockRenderType): how a block is drawn.
package net.minecraft;

public enum class_2464 {
    // INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
    field_11455, field_11456, field_11458
}
