/*
 * Marks the end of one sync's pack transfer from server to client, and carries only the sync id.
 * The id is written and read with a 64-character limit, which holds the 36-character random UUID
 * strings that SkinPackSync uses.
 */
package com.cobblemon.mdks.fabric;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinPackSyncEndPayload(String syncId) implements class_8710 {

    public static final class_8710.class_9154<SkinPackSyncEndPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655(
            "cobblemon_customizables",
            "skin_pack_sync_end"
    ));

    public static final class_9139<class_9129, SkinPackSyncEndPayload> CODEC =
            class_8710.method_56484(SkinPackSyncEndPayload::write, SkinPackSyncEndPayload::read);

    public static void registerS2C() {
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
    }

    /**
     * It reads the single string with the same 64-character limit that write uses.
     */
    private static SkinPackSyncEndPayload read(class_9129 buffer) {
        return new SkinPackSyncEndPayload(buffer.method_10800(64));
    }

    private void write(class_9129 buffer) {
        buffer.method_10788(this.syncId, 64);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
