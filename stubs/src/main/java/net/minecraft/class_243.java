// Stand-in for Minecraft's Vec3d (net.minecraft.util.math.Vec3d): a point or vector in the world.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);

    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public double method_10216() { return field_1352; }
    public double method_10214() { return field_1351; }
    public double method_10215() { return field_1350; }

    public static class_243 method_24953(class_2338 pos) { return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5); }

    public class_243 method_1020(class_243 other) { return new class_243(field_1352 - other.field_1352, field_1351 - other.field_1351, field_1350 - other.field_1350); }

    public double method_1022(class_243 other) { return Math.sqrt(squared(method_1020(other))); }

    public class_243 method_1029() {
        double length = Math.sqrt(squared(this));
        return length < 1.0E-4 ? field_1353 : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
    }

    private static double squared(class_243 v) { return v.field_1352 * v.field_1352 + v.field_1351 * v.field_1351 + v.field_1350 * v.field_1350; }

    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
