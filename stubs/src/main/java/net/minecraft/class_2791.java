// Stand-in for Minecraft's Chunk (net.minecraft.world.chunk.Chunk): a generated column of a world.
package net.minecraft;

public class class_2791 {
    private final class_1937 world;
    private final class_1923 pos;

    public class_2791(class_1937 world, class_1923 pos) { this.world = world; this.pos = pos; }

    public class_1923 method_12004() { return pos; }
    public class_2680 method_8320(class_2338 pos) { return world.method_8320(pos); }
}
