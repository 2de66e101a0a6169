/*
 * One slice of a pack's bytes, sent from server to client, tagged with the sync id, pack name,
 * slice index and total slice count so the slices can be put back together. write and read handle
 * the fields in the same order. The sync id is limited to 64 characters and the pack name to 255,
 * and MAX_CHUNK_BYTES is passed as the data limit on read.
 */
package com.cobblemon.mdks.fabric;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinPackSyncChunkPayload(String syncId, String packName, int chunkIndex, int totalChunks, byte[] data)
        implements class_8710 {

    /**
     * SkinPackSync cuts packs into slices of at most this size, and read uses the same value as
     * its limit, so the two must stay equal.
     */
    public static final int MAX_CHUNK_BYTES = 30_000;

    public static final class_8710.class_9154<SkinPackSyncChunkPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655(
            "cobblemon_customizables",
            "skin_pack_sync_chunk"
    ));

    public static final class_9139<class_9129, SkinPackSyncChunkPayload> CODEC =
            class_8710.method_56484(SkinPackSyncChunkPayload::write, SkinPackSyncChunkPayload::read);

    public static void registerS2C() {
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
    }

    private static SkinPackSyncChunkPayload read(class_9129 buffer) {
        return new SkinPackSyncChunkPayload(
                buffer.method_10800(64),
                buffer.method_10800(255),
                buffer.method_10816(),
                buffer.method_10816(),
                buffer.method_10803(MAX_CHUNK_BYTES)
        );
    }

    /**
     * The field order here must match read, or the receiving side will decode the wrong values.
     */
    private void write(class_9129 buffer) {
        buffer.method_10788(this.syncId, 64);
        buffer.method_10788(this.packName, 255);
        buffer.method_10804(this.chunkIndex);
        buffer.method_10804(this.totalChunks);
        buffer.method_10813(this.data);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
