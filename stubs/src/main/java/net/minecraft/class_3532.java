// Stand-in for Minecraft's MathHelper: clamping, interpolation and trigonometry on floats.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /** HSV (0-1 each) to packed RGB. */
    public static int method_15369(float hue, float saturation, float value) {
        return java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }

    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static float method_15374(float value) { return (float) Math.sin(value); }
    public static float method_15362(float value) { return (float) Math.cos(value); }
}
