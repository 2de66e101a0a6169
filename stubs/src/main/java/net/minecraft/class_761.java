// Stand-in for Minecraft's WorldRenderer: its box-outline helper, which here names the box in the buffer.
package net.minecraft;

public class class_761 {
    public static void method_22980(class_4587 matrices, class_4588 vertexConsumer, double x1, double y1, double z1,
                                    double x2, double y2, double z2, float red, float green, float blue, float alpha) {
        vertexConsumer.shape(String.format(java.util.Locale.ROOT, "box %.0f,%.0f,%.0f to %.0f,%.0f,%.0f", x1, y1, z1, x2, y2, z2));
    }
}
