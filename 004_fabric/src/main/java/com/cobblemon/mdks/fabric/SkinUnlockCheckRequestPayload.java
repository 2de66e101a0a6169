/*
 * Client-to-server request naming one skin id as a single string capped at 128 characters, the
 * same cap SkinUnlockCheckPayload and SkinConfigPayload use for skin ids.
 */
package com.cobblemon.mdks.fabric;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinUnlockCheckRequestPayload(String skinId) implements class_8710 {
    public static final class_8710.class_9154<SkinUnlockCheckRequestPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_customizables", "skin_unlock_check_request")
    );
    public static final class_9139<class_9129, SkinUnlockCheckRequestPayload> CODEC = class_8710.method_56484(
            SkinUnlockCheckRequestPayload::write,
            SkinUnlockCheckRequestPayload::read
    );

    /**
     * Registers the type for the client-to-server direction, unlike the other payloads here, which
     * register server-to-client.
     */
    public static void registerC2S() {
        PayloadTypeRegistry.playC2S().register(TYPE, CODEC);
    }

    private static SkinUnlockCheckRequestPayload read(class_9129 buffer) {
        // Reads the lone id with the same 128 cap that write uses.
        return new SkinUnlockCheckRequestPayload(buffer.method_10800(128));
    }

    private void write(class_9129 buffer) {
        buffer.method_10788(skinId, 128);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
