// Stand-in for Minecraft's AdvancementRequirements (net.minecraft.advancement.AdvancementRequirements): the criteria
// an advancement needs.
package net.minecraft;

public final class class_8782 {
    public static final class_8782 field_46084 = new class_8782();

    private class_8782() {}
}
