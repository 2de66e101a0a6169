// Stand-in for Minecraft's EntityType (net.minecraft.entity.EntityType).
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String name;

    public class_1299(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
