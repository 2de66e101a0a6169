// Stand-in for Fabric API's ServerLoginNetworking: server receivers of login query answers, and the synchronizer that
// holds a login open until the futures it waits for are done (the host runs the login phase in Host.join).
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3248;
import net.minecraft.server.MinecraftServer;

public final class ServerLoginNetworking {
    private static final Map<class_2960, LoginQueryResponseHandler> RECEIVERS = new HashMap<>();

    private ServerLoginNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channel, LoginQueryResponseHandler handler) {
        if (RECEIVERS.containsKey(channel)) return false;
        RECEIVERS.put(channel, handler);
        return true;
    }

    public static LoginQueryResponseHandler receiver(class_2960 channel) { return RECEIVERS.get(channel); }

    @FunctionalInterface
    public interface LoginQueryResponseHandler {
        void receive(MinecraftServer server, class_3248 handler, boolean understood, class_2540 buf, LoginSynchronizer synchronizer, PacketSender responseSender);
    }

    @FunctionalInterface
    public interface LoginSynchronizer {
        void waitFor(Future<?> future);
    }
}
