// Stand-in for Minecraft's SubtitleS2CPacket (net.minecraft.network.packet.s2c.play.SubtitleS2CPacket): the line under the title.
package net.minecraft;

public class class_5903 implements class_2596<Object> {
    private final class_2561 text;

    public class_5903(class_2561 text) { this.text = text; }

    @Override public String toString() { return "subtitle \"" + text.getString() + "\""; }
}
