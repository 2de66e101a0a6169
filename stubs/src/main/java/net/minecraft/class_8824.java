// Stand-in for Minecraft's TextCodecs (net.minecraft.text.TextCodecs): the packet codec of a text (sent as the string it reads).
package net.minecraft;

public final class class_8824 {
    private class_8824() {}

    // PACKET_CODEC
    public static final class_9139<class_2540, class_2561> field_49668 = class_9139.method_56437(
            (buf, text) -> buf.method_10814(text.getString()), buf -> class_2561.method_43470(buf.method_19772()));
}
