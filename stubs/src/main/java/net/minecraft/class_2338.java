// Stand-in for Minecraft's BlockPos (net.minecraft.util.math.BlockPos).
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** BlockPos.PACKET_CODEC: the position as three ints. */
    public static final class_9139<class_2540, class_2338> field_48404 = class_9139.method_56437(
            (buf, pos) -> { buf.writeInt(pos.method_10263()); buf.writeInt(pos.method_10264()); buf.writeInt(pos.method_10260()); },
            buf -> new class_2338(buf.readInt(), buf.readInt(), buf.readInt()));

    /** The closest position within the horizontal and vertical range that matches, if any. */
    public static java.util.Optional<class_2338> method_25997(class_2338 pos, int horizontalRange, int verticalRange, java.util.function.Predicate<class_2338> condition) {
        class_2338 best = null;
        double bestSq = Double.MAX_VALUE;
        for (int dy = -verticalRange; dy <= verticalRange; dy++) {
            for (int dx = -horizontalRange; dx <= horizontalRange; dx++) {
                for (int dz = -horizontalRange; dz <= horizontalRange; dz++) {
                    double d = (double) dx * dx + (double) dy * dy + (double) dz * dz;
                    if (d >= bestSq) continue;
                    class_2338 p = pos.method_10069(dx, dy, dz);
                    if (condition.test(p)) { best = p; bestSq = d; }
                }
            }
        }
        return java.util.Optional.ofNullable(best);
    }

    /** BlockPos.Mutable: a position that can be moved. */
    public static class class_2339 extends class_2338 {
        private int mx, my, mz;

        public class_2339() { super(0, 0, 0); }

        public class_2339 method_10103(int x, int y, int z) { mx = x; my = y; mz = z; return this; }

        @Override public int method_10263() { return mx; }
        @Override public int method_10264() { return my; }
        @Override public int method_10260() { return mz; }
        @Override public class_2338 method_10062() { return new class_2338(mx, my, mz); }
    }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz); }
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }
    public class_2338 method_10093(class_2350 d) { return method_10069(d.method_10148(), d.method_10164(), d.method_10165()); }
    public double method_10262(class_2338 o) { double dx = method_10263() - o.method_10263(), dy = method_10264() - o.method_10264(), dz = method_10260() - o.method_10260(); return dx * dx + dy * dy + dz * dz; }
    public class_2338 method_10062() { return this; }
    public String method_23854() { return method_10263() + ", " + method_10264() + ", " + method_10260(); }
    /** BlockPos.asLong: x in 26 bits, z in 26 bits, y in 12 bits. */
    public long method_10063() { return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12 | ((long) method_10264() & 0xFFFL); }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.method_10263() == method_10263() && p.method_10264() == method_10264() && p.method_10260() == method_10260(); }
    @Override public int hashCode() { return (method_10264() + method_10260() * 31) * 31 + method_10263(); }
    /**
     * Minecraft's BlockPos prints as BlockPos{x=1, y=2, z=3}; this stub prints 1 2 3, so text
     * built from toString differs from the game's.
     */
    @Override public String toString() { return method_10263() + " " + method_10264() + " " + method_10260(); }
}
