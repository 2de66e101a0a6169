// Stand-in for Fabric API's ServerPlayConnectionEvents: a player's connection joins or leaves the server.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            listeners -> (handler, sender, server) -> { for (Join l : listeners) l.onPlayReady(handler, sender, server); });
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            listeners -> (handler, server) -> { for (Disconnect l : listeners) l.onPlayDisconnect(handler, server); });

    @FunctionalInterface public interface Join { void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server); }
    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(class_3244 handler, MinecraftServer server); }
}
