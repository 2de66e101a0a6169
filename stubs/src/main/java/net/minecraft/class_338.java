// Stand-in for Minecraft's ChatHud: a message added here shows in the player's chat.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) { host.Host.show(host.Host.player(), "[chat] " + message.getString()); }
}
