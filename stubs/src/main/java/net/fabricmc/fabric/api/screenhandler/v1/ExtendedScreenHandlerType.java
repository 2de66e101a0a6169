// Stand-in for Fabric API's ExtendedScreenHandlerType: a menu type whose client copy is made with the opening data the server
// sent (written and read back through the type's packet codec, as the open-screen packet carries it).
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    private static class_9129 pending;

    private final ExtendedFactory<T, D> factory;
    private final class_9139<? super class_9129, D> packetCodec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> packetCodec) {
        super(null, null);
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    /** Host: the server writes the opening data into the open-screen packet. */
    @SuppressWarnings("unchecked")
    public static void send(class_3917<?> type, Object data) {
        if (!(type instanceof ExtendedScreenHandlerType<?, ?> ext)) return;
        class_9129 buf = new class_9129();
        ((class_9139<class_9129, Object>) ext.packetCodec).encode(buf, data);
        pending = buf;
    }

    /** The client makes its copy of the menu with the data from the packet. */
    @Override public T method_17358(int syncId, class_1661 playerInventory) {
        class_9129 buf = pending;
        pending = null;
        if (buf == null) throw new IllegalStateException("no opening data for " + this);
        return factory.create(syncId, playerInventory, packetCodec.decode(buf));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }
}
