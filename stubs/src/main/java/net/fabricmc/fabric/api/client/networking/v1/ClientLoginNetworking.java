// Stand-in for Fabric API's ClientLoginNetworking: the client's answers to the server's login queries, by channel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ClientLoginNetworking {
    private static final Map<class_2960, LoginQueryRequestHandler> RECEIVERS = new HashMap<>();

    private ClientLoginNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channel, LoginQueryRequestHandler handler) {
        if (RECEIVERS.containsKey(channel)) return false;
        RECEIVERS.put(channel, handler);
        return true;
    }

    public static LoginQueryRequestHandler receiver(class_2960 channel) { return RECEIVERS.get(channel); }

    /** handler is the client's login network handler, which no caller uses here; the future's buffer is the answer (null: not understood). */
    @FunctionalInterface
    public interface LoginQueryRequestHandler {
        CompletableFuture<class_2540> receive(class_310 client, Object handler, class_2540 buf, Consumer<?> callbacksAdder);
    }
}
