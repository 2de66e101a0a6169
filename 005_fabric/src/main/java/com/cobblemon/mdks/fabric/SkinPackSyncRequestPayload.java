/*
 * Client-to-server reply to a manifest, naming the packs the client wants under the manifest's
 * sync id. It is written as the id, then a count, then each name limited to 255 characters.
 * Reading rebuilds the list in that order and stores an unmodifiable copy. The server sends only
 * names that match its stored list for that id.
 */
package com.cobblemon.mdks.fabric;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinPackSyncRequestPayload(String syncId, List<String> packNames) implements class_8710 {

    public static final class_8710.class_9154<SkinPackSyncRequestPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655(
            "cobblemon_customizables",
            "skin_pack_sync_request"
    ));

    public static final class_9139<class_9129, SkinPackSyncRequestPayload> CODEC =
            class_8710.method_56484(SkinPackSyncRequestPayload::write, SkinPackSyncRequestPayload::read);

    public static void registerC2S() {
        PayloadTypeRegistry.playC2S().register(TYPE, CODEC);
    }

    /**
     * A count of zero gives an empty request, and the server then answers with the end message
     * alone.
     */
    private static SkinPackSyncRequestPayload read(class_9129 buffer) {
        String syncId = buffer.method_10800(64);
        int count = buffer.method_10816();
        List<String> packNames = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            packNames.add(buffer.method_10800(255));
        }
        // List.copyOf makes the stored list unmodifiable.
        return new SkinPackSyncRequestPayload(syncId, List.copyOf(packNames));
    }

    private void write(class_9129 buffer) {
        buffer.method_10788(this.syncId, 64);
        buffer.method_10804(this.packNames.size());
        for (String packName : this.packNames) {
            buffer.method_10788(packName, 255);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
