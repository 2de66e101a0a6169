// Stand-in for Minecraft's AdvancementRewards (net.minecraft.advancement.AdvancementRewards): what an advancement gives.
package net.minecraft;

public final class class_170 {
    public static final class_170 field_1167 = new class_170();

    private class_170() {}
}
