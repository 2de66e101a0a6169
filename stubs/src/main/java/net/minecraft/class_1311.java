// Stand-in for Minecraft's SpawnGroup (net.minecraft.entity.SpawnGroup): the category a mob spawns in.
package net.minecraft;

public enum class_1311 {
    // MONSTER, CREATURE, AMBIENT
    field_6302, field_6294, field_6303
}
