// Stand-in for Minecraft's InGameHud: the HUD, with its chat.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();

    public class_338 method_1743() { return chatHud; }

    /** getTicks: the client ticks with the integrated server. */
    public int method_1738() { return host.Host.server().method_3780(); }
}
