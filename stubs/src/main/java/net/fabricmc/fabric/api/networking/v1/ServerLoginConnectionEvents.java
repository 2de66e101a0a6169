// Stand-in for Fabric API's ServerLoginConnectionEvents: the login phase starts its queries, or the connection drops.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3248;
import net.minecraft.server.MinecraftServer;

public final class ServerLoginConnectionEvents {
    private ServerLoginConnectionEvents() {}

    public static final Event<QueryStart> QUERY_START = EventFactory.createArrayBacked(QueryStart.class,
            listeners -> (handler, server, sender, synchronizer) -> { for (QueryStart l : listeners) l.onLoginStart(handler, server, sender, synchronizer); });
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            listeners -> (handler, server) -> { for (Disconnect l : listeners) l.onLoginDisconnect(handler, server); });

    @FunctionalInterface public interface QueryStart {
        void onLoginStart(class_3248 handler, MinecraftServer server, LoginPacketSender sender, ServerLoginNetworking.LoginSynchronizer synchronizer);
    }
    @FunctionalInterface public interface Disconnect { void onLoginDisconnect(class_3248 handler, MinecraftServer server); }
}
