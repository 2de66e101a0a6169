// Stand-in for Minecraft's EntityAttribute (net.minecraft.entity.attribute.EntityAttribute): a named attribute with a default value.
package net.minecraft;

public class class_1320 {
    private final String name;
    private final double fallback;

    public class_1320(String name, double fallback) { this.name = name; this.fallback = fallback; }

    public double method_6169() { return fallback; }

    @Override public String toString() { return name; }
}
