// Stand-in for Minecraft's Camera: it stands where the client's player stands.
package net.minecraft;

public class class_4184 {
    public class_243 method_19326() {
        class_1657 player = class_310.method_1551().field_1724;
        return player == null ? new class_243(0, 0, 0) : player.method_19538();
    }
}
