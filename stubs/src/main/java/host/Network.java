// Host: carries payloads between the integrated server and the client, through their codecs, as one process does in single-player.
package host;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class Network {
    private Network() {}

    private static class_8710 roundTrip(class_9139<class_9129, class_8710> codec, class_8710 payload) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void toClient(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_8710 decoded = roundTrip(PayloadTypeRegistry.playS2C().codec(id), payload);
        Host.show(player, "[payload] " + id + " to client");
        // Only the host's own player has a client here: for any other player the payload is shown
        // and then dropped, where a real server sends it to that player's client.
        if (player != Host.player()) return;
        ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.receiver(id);
        if (handler == null) { Host.event("[payload] " + id + " has no client receiver"); return; }
        handler.receive(decoded, new ClientPlayNetworking.Context() {
            @Override public class_310 client() { return class_310.method_1551(); }
            @Override public net.fabricmc.fabric.api.networking.v1.PacketSender responseSender() { return Network::toServer; }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void toServer(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_8710 decoded = roundTrip(PayloadTypeRegistry.playC2S().codec(id), payload);
        Host.event("[payload] " + id + " to server");
        class_3222 player = Host.player();
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(id);
        if (handler == null) { Host.event("[payload] " + id + " has no server receiver"); return; }
        handler.receive(decoded, new ServerPlayNetworking.Context() {
            @Override public MinecraftServer server() { return Host.server(); }
            @Override public class_3222 player() { return player; }
            @Override public net.fabricmc.fabric.api.networking.v1.PacketSender responseSender() { return p -> toClient(player, p); }
        });
    }
}
