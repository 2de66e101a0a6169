// Stand-in for Fabric API's ClientPlayNetworking: client receivers of S2C payloads, and sending C2S payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(id.id())) return false;
        RECEIVERS.put(id.id(), handler);
        return true;
    }

    public static PlayPayloadHandler<?> receiver(class_2960 id) { return RECEIVERS.get(id); }

    public static void send(class_8710 payload) { host.Network.toServer(payload); }

    /** Whether the server takes this payload: it has a receiver registered for it. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        // This looks up the server's receiver directly, whereas Fabric API answers from the
        // channels the connected server announced it can receive.
        return net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.receiver(type.id()) != null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
        PacketSender responseSender();
    }
}
