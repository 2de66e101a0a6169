// Stand-in for Minecraft's GameMode (net.minecraft.world.GameMode).
package net.minecraft;

public enum class_1934 {
    // SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
    field_9215, field_9220, field_9216, field_9219
}
