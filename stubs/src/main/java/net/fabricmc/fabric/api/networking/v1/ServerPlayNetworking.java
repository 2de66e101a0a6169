// Stand-in for Fabric API's ServerPlayNetworking: server receivers of C2S payloads, and sending S2C payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(id.id())) return false;
        RECEIVERS.put(id.id(), handler);
        return true;
    }

    public static PlayPayloadHandler<?> receiver(class_2960 id) { return RECEIVERS.get(id); }

    public static void send(class_3222 player, class_8710 payload) { host.Network.toClient(player, payload); }

    /** Whether the player's client takes this payload: the (single, modded) client has a receiver registered for it. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        // The player argument is ignored here; Fabric checks the channels that this player's
        // client announced.
        return net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.receiver(type.id()) != null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();
        class_3222 player();
        PacketSender responseSender();
    }
}
