// Stand-in for Fabric API's ServerPlayerEvents (JOIN): a player has joined the server.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {}

    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            listeners -> player -> { for (Join l : listeners) l.onJoin(player); });

    @FunctionalInterface public interface Join { void onJoin(class_3222 player); }
}
