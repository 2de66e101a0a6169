/*
 * Carries the hidden skin ID list from server to client under the id
 * cobblemon_customizables:hidden_skins. registerS2C must run before the payload is sent. The codec
 * writes a count followed by each string, and read rebuilds the list in the same order.
 */
package com.cobblemon.mdks.fabric;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinVisibilityPayload(List<String> hiddenSkins) implements class_8710 {
    public static final class_8710.class_9154<SkinVisibilityPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "cobblemon_customizables",
                    "hidden_skins"));

    public static final class_9139<class_9129, SkinVisibilityPayload> CODEC =
            class_8710.method_56484(SkinVisibilityPayload::write, SkinVisibilityPayload::read);

    public static void registerS2C() {
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
    }

    private static SkinVisibilityPayload read(class_9129 buffer) {
        // The count that write put first decides how many strings are read next.
        int size = buffer.method_10816();
        List<String> hiddenSkins = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            hiddenSkins.add(buffer.method_10800(128));
        }
        // List.copyOf makes the received list immutable and rejects null entries.
        return new SkinVisibilityPayload(List.copyOf(hiddenSkins));
    }

    private void write(class_9129 buffer) {
        buffer.method_10804(hiddenSkins.size());
        for (String skin : hiddenSkins) {
            // The 128 passed here matches the 128 in read, so both sides must change together.
            buffer.method_10788(skin, 128);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
