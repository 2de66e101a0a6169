// Stand-in for Minecraft's ClientPlayNetworkHandler: the client end of the connection; a chat command goes to the server,
// which runs it as the player.
package net.minecraft;

public class class_634 {
    public void method_45730(String command) {
        class_3222 player = host.Host.player();
        host.Host.event("[command] " + player.method_7334().getName() + " sends /" + command);
        player.field_13995.method_3734().method_44252(player.method_5671(), command);
    }
}
