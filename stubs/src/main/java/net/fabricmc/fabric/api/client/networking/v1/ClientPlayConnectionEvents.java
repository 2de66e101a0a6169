// Stand-in for Fabric API's ClientPlayConnectionEvents: INIT when the client's play connection starts.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    public static final Event<Init> INIT = EventFactory.createArrayBacked(Init.class, ls -> (handler, client) -> {
        for (Init l : ls) l.onPlayInit(handler, client);
    });

    @FunctionalInterface
    public interface Init { void onPlayInit(class_634 handler, class_310 client); }
}
