// Stand-in for Minecraft's SignedMessage (net.minecraft.network.message.SignedMessage): a chat message a player sent.
package net.minecraft;

public record class_7471(class_2561 content) {
    public class_2561 method_46291() { return content; }
}
