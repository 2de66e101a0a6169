// Stand-in for Minecraft's ChunkPos (net.minecraft.util.math.ChunkPos): a 16x16 column of the world.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) { this.field_9181 = x; this.field_9180 = z; }

    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * A plain 31*x+z hash, not the one Minecraft's ChunkPos uses.
     */
    @Override public int hashCode() { return field_9181 * 31 + field_9180; }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
