// Stand-in for Minecraft's SpawnReason (net.minecraft.entity.SpawnReason): why a mob spawned (only the reason the project uses).
package net.minecraft;

public enum class_3730 {
    field_16467 // the spawn reason the project passes when it spawns event Pokémon
}
