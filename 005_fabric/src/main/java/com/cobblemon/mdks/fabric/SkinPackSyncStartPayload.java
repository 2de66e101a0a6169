/*
 * Server-to-client manifest for one sync: the sync id plus each pack's announced name and SHA-256
 * hex hash, in SkinPackSync's sorted order. The client answers with a request carrying the same
 * id. Entries are written and read as a count followed by name-then-hash pairs, with names limited
 * to 255 characters and hashes to 64.
 */
package com.cobblemon.mdks.fabric;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinPackSyncStartPayload(String syncId, List<SkinPackSyncStartPayload.PackEntry> packs) implements class_8710 {

    public static final class_8710.class_9154<SkinPackSyncStartPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655(
            "cobblemon_customizables",
            "skin_pack_sync_start"
    ));

    public static final class_9139<class_9129, SkinPackSyncStartPayload> CODEC =
            class_8710.method_56484(SkinPackSyncStartPayload::write, SkinPackSyncStartPayload::read);

    public static void registerS2C() {
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
    }

    private static SkinPackSyncStartPayload read(class_9129 buffer) {
        String syncId = buffer.method_10800(64);
        int count = buffer.method_10816();
        // The list is presized to the received count.
        List<PackEntry> packs = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // Within each entry the name is read before the hash, which must match the order in
            // write.
            packs.add(new PackEntry(buffer.method_10800(255), buffer.method_10800(64)));
        }
        return new SkinPackSyncStartPayload(syncId, List.copyOf(packs));
    }

    private void write(class_9129 buffer) {
        buffer.method_10788(this.syncId, 64);
        buffer.method_10804(this.packs.size());
        for (PackEntry pack : this.packs) {
            buffer.method_10788(pack.name(), 255);
            buffer.method_10788(pack.sha256(), 64);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * The hash is the lowercase hex string from SkinPackSync.sha256.
     */
    public record PackEntry(String name, String sha256) {
    }
}
