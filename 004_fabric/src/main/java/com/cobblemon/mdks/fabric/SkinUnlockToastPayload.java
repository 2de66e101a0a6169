/*
 * Declares a network payload for server-to-client play that carries one skin-unlock notice: the
 * skin id, display name, tier, species identifier, applied aspect, and whether the unlock came
 * from a quest. It is registered under cobblemon_customizables:skin_unlocked.
 */
package com.cobblemon.mdks.fabric;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinUnlockToastPayload(
    String skinId,
    String displayName,
    String tier,
    String speciesIdentifier,
    String appliedAspect,
    boolean questUnlock
) implements class_8710 {
    public static final class_8710.class_9154<SkinUnlockToastPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_customizables", "skin_unlocked"));
    public static final class_9139<class_9129, SkinUnlockToastPayload> CODEC =
        class_8710.method_56484(SkinUnlockToastPayload::write, SkinUnlockToastPayload::read);

    public static void registerS2C() {
        // Must be called before any payload of this type is sent, so that Fabric knows the codec
        // for this id.
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
    }

    private static SkinUnlockToastPayload read(class_9129 buffer) {
        // Reads the fields in the same order write emits them. The length limits 128, 128, 64, 128
        // and 128 match write field by field, so changing one side alone would misalign the
        // stream.
        return new SkinUnlockToastPayload(
            buffer.method_10800(128),
            buffer.method_10800(128),
            buffer.method_10800(64),
            buffer.method_10800(128),
            buffer.method_10800(128),
            buffer.readBoolean()
        );
    }

    /**
     * Writes the five strings and then the boolean. This order is what read expects.
     */
    private void write(class_9129 buffer) {
        buffer.method_10788(this.skinId, 128);
        buffer.method_10788(this.displayName, 128);
        buffer.method_10788(this.tier, 64);
        buffer.method_10788(this.speciesIdentifier, 128);
        buffer.method_10788(this.appliedAspect, 128);
        buffer.method_52964(this.questUnlock);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
