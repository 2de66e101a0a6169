// Host: the login phase of a joining connection, as Fabric API runs it. QUERY_START listeners send login queries; the
// client answers each from its login receivers (a client without the mod understands none); the server's receivers read
// the answers; the login then waits for every future handed to the synchronizer. A disconnect on the way refuses the join.
package host;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3248;
import net.minecraft.server.MinecraftServer;

final class Login {
    private Login() {}

    private record Query(class_2960 channel, class_2540 buf) {}

    /** Runs the login of a connection; returns why it was refused, or null when it may join. */
    static class_2561 run(GameProfile profile, boolean vanillaClient) {
        MinecraftServer server = Host.server();
        class_3248 handler = new class_3248(profile);
        List<Future<?>> waits = new ArrayList<>();
        ServerLoginNetworking.LoginSynchronizer synchronizer = waits::add;
        List<Query> queries = new ArrayList<>();
        ServerLoginConnectionEvents.QUERY_START.invoker().onLoginStart(handler, server, (channel, buf) -> queries.add(new Query(channel, buf)), synchronizer);
        for (int i = 0; i < queries.size() && handler.disconnectReason() == null; i++) {
            Query query = queries.get(i);
            ClientLoginNetworking.LoginQueryRequestHandler client = vanillaClient ? null : ClientLoginNetworking.receiver(query.channel());
            class_2540 answer = client == null ? null : client.receive(class_310.method_1551(), null, query.buf(), callbacks -> {}).join();
            Host.event("[login] " + profile.getName() + ": query " + query.channel() + (answer == null ? " not understood" : " answered"));
            ServerLoginNetworking.LoginQueryResponseHandler receiver = ServerLoginNetworking.receiver(query.channel());
            if (receiver != null) receiver.receive(server, handler, answer != null, answer, synchronizer, payload -> {});
        }
        for (Future<?> wait : waits) {
            try {
                wait.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                handler.method_14380(class_2561.method_43470("Timed out"));
            }
        }
        if (handler.disconnectReason() != null) ServerLoginConnectionEvents.DISCONNECT.invoker().onLoginDisconnect(handler, server);
        return handler.disconnectReason();
    }
}
