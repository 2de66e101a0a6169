// Stand-in for Minecraft's IntProperty (net.minecraft.state.property.IntProperty): an integer block-state property in a range.
package net.minecraft;

public final class class_2758 extends class_2769<Integer> {
    private final int min, max;

    private class_2758(String name, int min, int max) { super(name); this.min = min; this.max = max; }

    public static class_2758 method_11867(String name, int min, int max) { return new class_2758(name, min, max); }

    public int min() { return min; }
    public int max() { return max; }
}
