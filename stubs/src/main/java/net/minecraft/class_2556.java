// Stand-in for Minecraft's MessageType (net.minecraft.network.message.MessageType): how a chat message is framed.
package net.minecraft;

public final class class_2556 {
    private class_2556() {}

    /** MessageType.Parameters: the sender's name as the chat line shows it. */
    public record class_7602(class_2561 name) {}
}
