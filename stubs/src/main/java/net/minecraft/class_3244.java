// Stand-in for Minecraft's ServerPlayNetworkHandler: the server end of a player's connection.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) { this.field_14140 = player; }

    public class_3222 method_32311() { return field_14140; }

    /**
     * Shows the packet as text to the player instead of sending it.
     */
    public void method_14364(class_2596 packet) { host.Host.show(field_14140, "[packet] " + packet); }
}
