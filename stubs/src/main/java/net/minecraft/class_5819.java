// Stand-in for Minecraft's Random (net.minecraft.util.math.random.Random).
package net.minecraft;

/**
 * Offers only five of Minecraft's Random draws, with no seeding or splitting.
 */
public interface class_5819 {
    int method_43048(int bound);
    double method_43058();
    float method_43057();
    boolean method_43056();
    long method_43055();

    /** A random source backed by java.util.Random. */
    static class_5819 method_43047() { return of(new java.util.Random()); }

    static class_5819 of(java.util.Random random) {
        return new class_5819() {
            @Override public int method_43048(int bound) { return random.nextInt(bound); }
            @Override public double method_43058() { return random.nextDouble(); }
            @Override public float method_43057() { return random.nextFloat(); }
            @Override public boolean method_43056() { return random.nextBoolean(); }
            @Override public long method_43055() { return random.nextLong(); }
        };
    }
}
