// Stand-in for Minecraft's MatrixStack (net.minecraft.client.util.math.MatrixStack): a stack of transforms (JOML matrices),
// which the stand-in DrawContext applies to the places it records.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    private java.util.function.Consumer<String> sink = text -> {};

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    /** Host: where notes go (the DrawContext that owns this stack records them at the stack's current origin). */
    public void sink(java.util.function.Consumer<String> sink) { this.sink = sink; }

    /** Host: something drawn at the current origin (a model), named by a note. */
    public void note(String text) { sink.accept(text); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().position))); }
    public void method_22909() { stack.pop(); }
    public class_4665 method_23760() { return stack.peek(); }

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }
    public void method_22905(float x, float y, float z) { stack.peek().position.scale(x, y, z); }

    /** MatrixStack.Entry. */
    public static final class class_4665 {
        private final Matrix4f position;

        class_4665(Matrix4f position) { this.position = position; }

        public Matrix4f method_23761() { return position; }
    }
}
