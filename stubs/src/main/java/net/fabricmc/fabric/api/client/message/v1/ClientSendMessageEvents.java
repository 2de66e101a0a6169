// Stand-in for Fabric API's ClientSendMessageEvents: ALLOW_CHAT asks every listener before the client sends a chat line.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class ClientSendMessageEvents {
    private ClientSendMessageEvents() {}

    public static final Event<AllowChat> ALLOW_CHAT = EventFactory.createArrayBacked(AllowChat.class, ls -> message -> {
        for (AllowChat l : ls) if (!l.allowSendChatMessage(message)) return false;
        return true;
    });

    @FunctionalInterface
    public interface AllowChat { boolean allowSendChatMessage(String message); }
}
