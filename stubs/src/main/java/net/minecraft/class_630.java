// Stand-in for Minecraft's ModelPart: a baked part with its cuboids, transform, visibility and named children; draws nothing.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class class_630 {
    private final List<String> cuboids;
    private final Map<String, class_630> children;
    public float pivotX, pivotY, pivotZ, pitch, yaw, roll; // host names
    public boolean field_3665 = true;

    public class_630(List<String> cuboids, Map<String, class_630> children, class_5603 transform) {
        this.cuboids = cuboids;
        this.children = children;
        pivotX = transform.pivotX(); pivotY = transform.pivotY(); pivotZ = transform.pivotZ();
        pitch = transform.pitch(); yaw = transform.yaw(); roll = transform.roll();
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void method_17138(class_630 other) {
        pitch = other.pitch; yaw = other.yaw; roll = other.roll;
        pivotX = other.pivotX; pivotY = other.pivotY; pivotZ = other.pivotZ;
    }

    /**
     * Draws nothing, unlike ModelPart, which applies its transform and draws its cuboids and
     * visible children.
     */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {}

    public List<String> cuboids() { return cuboids; }
}
