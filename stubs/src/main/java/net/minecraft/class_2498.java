// Stand-in for Minecraft's BlockSoundGroup (net.minecraft.sound.BlockSoundGroup): the sounds a block makes, named by material.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_27197 = new class_2498("amethyst_block");
    public static final class_2498 field_22150 = new class_2498("netherite_block");
    public static final class_2498 field_29033 = new class_2498("deepslate");
    public static final class_2498 field_11547 = new class_2498("wood");

    private final String material;

    private class_2498(String material) { this.material = material; }

    /** The sound when the block is placed. */
    public class_3414 method_10598() { return class_3414.method_47908(class_2960.method_60656("block." + material + ".place")); }
    /** The sound when the block breaks. */
    public class_3414 method_10595() { return class_3414.method_47908(class_2960.method_60656("block." + material + ".break")); }
}
