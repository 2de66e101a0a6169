// Stand-in for Minecraft's PacketCodecs (net.minecraft.network.codec.PacketCodecs): the built-in packet codecs the mod uses.
package net.minecraft;

public final class class_9135 {
    private class_9135() {}

    // NBT_COMPOUND
    public static final class_9139<class_2540, class_2487> field_48556 = class_9139.method_56437(
            (buf, nbt) -> buf.method_10794(nbt), class_2540::method_10798);
}
