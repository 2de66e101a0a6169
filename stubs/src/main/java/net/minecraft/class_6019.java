// Stand-in for Minecraft's UniformIntProvider (net.minecraft.util.math.intprovider.UniformIntProvider): a random int in [min, max].
package net.minecraft;

public final class class_6019 {
    private final int min, max;

    private class_6019(int min, int max) { this.min = min; this.max = max; }

    public static class_6019 method_35017(int min, int max) { return new class_6019(min, max); }

    public int method_35008(class_5819 random) { return min + random.method_43048(max - min + 1); }
    public int method_35009() { return min; }
    public int method_35011() { return max; }
}
