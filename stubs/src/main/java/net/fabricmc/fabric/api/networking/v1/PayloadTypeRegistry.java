// Stand-in for Fabric API's PayloadTypeRegistry: which payload ids may be sent, with their codecs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("S2C");
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("C2S");

    private final String side;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String side) { this.side = side; }

    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }
    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

    /**
     * Fabric API returns the registered payload type here; this stub returns nothing.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id.id())) throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        codecs.put(id.id(), codec);
    }

    @SuppressWarnings("unchecked")
    public class_9139<B, class_8710> codec(class_2960 id) {
        class_9139<? super B, ? extends class_8710> codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered for " + side);
        return (class_9139<B, class_8710>) codec;
    }
}
