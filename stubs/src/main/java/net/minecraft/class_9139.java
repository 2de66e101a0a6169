// Stand-in for Minecraft's PacketCodec (net.minecraft.network.codec.PacketCodec): writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * This stub offers only these two factories, while Minecraft's PacketCodec also maps, tuples and
 * collects codecs.
 */
public interface class_9139<B, V> {
    V decode(B buf);
    void encode(B buf, V value);

    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return value; }
            @Override public void encode(B buf, V v) {
                if (!java.util.Objects.equals(v, value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
            }
        };
    }

    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }
            @Override public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }
}
