// Stand-in for Minecraft's Direction (net.minecraft.util.math.Direction): the six block faces.
package net.minecraft;

public enum class_2350 {
    // DOWN, UP, NORTH, SOUTH, WEST, EAST
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public static class_2350 method_10162(class_5819 random) { return values()[random.method_43048(values().length)]; }

    public class_2350 method_10153() {
        for (class_2350 d : values()) if (d.dx == -dx && d.dy == -dy && d.dz == -dz) return d;
        return this;
    }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
}
