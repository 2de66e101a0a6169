// Stand-in for Minecraft's BlockBox (net.minecraft.util.math.BlockBox): an axis-aligned box of blocks, bounds included.
package net.minecraft;

public class class_3341 {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * The bounds are kept as given even when a minimum exceeds its maximum, unlike Minecraft's
     * BlockBox, which reports inverted bounds and puts each pair in order.
     */
    public class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX; this.minY = minY; this.minZ = minZ;
        this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }

    public int method_35415() { return minX; }
    public int method_35416() { return minY; }
    public int method_35417() { return minZ; }
    public int method_35414() { return maxX - minX + 1; }
    public int method_14660() { return maxY - minY + 1; }
    public int method_14663() { return maxZ - minZ + 1; }

    public boolean method_14662(class_2338 pos) {
        return pos.method_10263() >= minX && pos.method_10263() <= maxX && pos.method_10264() >= minY && pos.method_10264() <= maxY
                && pos.method_10260() >= minZ && pos.method_10260() <= maxZ;
    }

    /** The centre block of the box. */
    public class_2338 method_22874() { return new class_2338((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    @Override public String toString() { return "[" + minX + " " + minY + " " + minZ + " -> " + maxX + " " + maxY + " " + maxZ + "]"; }
}
