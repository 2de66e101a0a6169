// Stand-in for Minecraft's TitleFadeS2CPacket (net.minecraft.network.packet.s2c.play.TitleFadeS2CPacket): title fade-in, stay
// and fade-out times, in ticks.
package net.minecraft;

public class class_5905 implements class_2596<Object> {
    private final int fadeIn, stay, fadeOut;

    public class_5905(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    @Override public String toString() { return "title times " + fadeIn + "/" + stay + "/" + fadeOut; }
}
