// Stand-in for Minecraft's BufferBuilderStorage: the buffers a frame draws entities and world shapes into.
package net.minecraft;

public class class_4599 {
    private class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() { return entityVertexConsumers; }

    /** Host: a new frame starts with empty buffers. */
    public void clear() { entityVertexConsumers = new class_4597.class_4598(); }
}
