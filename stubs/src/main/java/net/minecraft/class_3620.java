// Stand-in for Minecraft's MapColor (net.minecraft.block.MapColor): the colour a block shows on maps.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0, 0);          // CLEAR
    public static final class_3620 field_16005 = new class_3620(6, 0xA7A7A7);   // IRON_GRAY
    public static final class_3620 field_16014 = new class_3620(24, 0x7F3FB2);  // PURPLE
    public static final class_3620 field_16023 = new class_3620(11, 0x707070);  // STONE_GRAY
    public static final class_3620 field_16009 = new class_3620(29, 0x191919);  // BLACK
    public static final class_3620 field_33532 = new class_3620(59, 0x646464);  // DEEPSLATE_GRAY

    public final int field_16021;
    public final int field_16011;

    private class_3620(int id, int color) { this.field_16021 = id; this.field_16011 = color; }
}
