// Stand-in for Minecraft's ParticleTypes (net.minecraft.particle.ParticleTypes): the vanilla particles the project shows
// (named from their use where the mapping table has no name).
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");
    public static final class_2400 field_11214 = new class_2400("minecraft:portal");
    public static final class_2400 field_11215 = new class_2400("minecraft:enchant");
    public static final class_2400 field_11216 = new class_2400("minecraft:dragon_breath");
    public static final class_2400 field_11248 = new class_2400("minecraft:firework");
    public static final class_2400 field_11249 = new class_2400("minecraft:witch");
    public static final class_2400 field_29644 = new class_2400("minecraft:electric_spark");
}
