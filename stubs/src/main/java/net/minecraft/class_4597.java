// Stand-in for Minecraft's VertexConsumerProvider: hands out a buffer per render layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** VertexConsumerProvider.Immediate: collects the shapes drawn into its buffers until they are drawn out. */
    class class_4598 implements class_4597 {
        private final List<String> drawn = new ArrayList<>();

        @Override public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                @Override public void shape(String description) { drawn.add(description + " (" + layer + ")"); }
            };
        }

        public void method_22993() {}

        /** Host: the shapes drawn so far. */
        public List<String> drawn() { return drawn; }
    }
}
