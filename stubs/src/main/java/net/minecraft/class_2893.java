// Stand-in for Minecraft's GenerationStep (net.minecraft.world.gen.GenerationStep): the steps of world generation.
package net.minecraft;

public final class class_2893 {
    private class_2893() {}

    /** GenerationStep.Feature. */
    public enum class_2895 {
        field_13176 // UNDERGROUND_ORES
    }
}
