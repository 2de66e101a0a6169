// Stand-in for Minecraft's EntityRenderer: draws an entity each frame (the stand-in draws nothing).
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /**
     * The context is ignored here; Minecraft's renderer keeps its dispatcher and text renderer.
     */
    protected class_897(class_5617.class_5618 context) {}
}
