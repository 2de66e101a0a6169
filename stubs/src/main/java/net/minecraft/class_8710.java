// Stand-in for Minecraft's CustomPayload (net.minecraft.network.packet.CustomPayload): a mod's packet with an id.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    static <B extends class_2540, T extends class_8710> class_9139<B, T> method_56484(Encoder<B, T> encoder, java.util.function.Function<B, T> decoder) {
        return new class_9139<>() {
            @Override public T decode(B buf) { return decoder.apply(buf); }
            @Override public void encode(B buf, T value) { encoder.encode(value, buf); }
        };
    }

    /** Minecraft's ValueFirstEncoder: writes the value into the buffer. */
    @FunctionalInterface
    interface Encoder<B, T> { void encode(T value, B buf); }

    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        public class_2960 id() { return comp_2242; }
    }
}
