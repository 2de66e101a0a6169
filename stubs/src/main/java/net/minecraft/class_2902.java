// Stand-in for Minecraft's Heightmap (net.minecraft.world.Heightmap): only its Type, which the world's getTopY takes.
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    /** Heightmap.Type: which blocks count as the top. */
    public enum class_2903 {
        // MOTION_BLOCKING (solid blocks and fluids), WORLD_SURFACE (any block but air)
        field_13197, field_13202,
        field_13203; // MOTION_BLOCKING_NO_LEAVES (no leaves modelled: as MOTION_BLOCKING)

        public boolean blocks(class_2680 state) {
            return this == field_13202 ? !state.method_26215() : state.method_51367() || !state.method_26227().method_15769();
        }
    }
}
