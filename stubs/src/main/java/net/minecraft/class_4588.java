// Stand-in for Minecraft's VertexConsumer: takes what a renderer draws; the stand-in keeps only a line naming each shape.
package net.minecraft;

public interface class_4588 {
    /** Host: a shape drawn into this buffer (the stand-in draws no vertices). */
    default void shape(String description) {}
}
