// Stand-in for Minecraft's ModelPartBuilder: the cuboids of a model part, each with its texture offset.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    private final List<String> cuboids = new ArrayList<>();
    private int u, v;

    public static class_5606 method_32108() { return new class_5606(); }

    public class_5606 method_32101(int u, int v) { this.u = u; this.v = v; return this; }

    public class_5606 method_32098(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 dilation) {
        cuboids.add("cuboid " + sizeX + "x" + sizeY + "x" + sizeZ + " at " + x + "," + y + "," + z + " uv " + u + "," + v);
        return this;
    }

    public List<String> cuboids() { return cuboids; }
}
