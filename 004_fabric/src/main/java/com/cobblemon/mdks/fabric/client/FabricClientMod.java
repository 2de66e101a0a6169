/*
 * Client entry point that registers networking handlers: a login-phase reply, the pack sync
 * receivers, and play receivers for unlock notices, hidden skins, skin configuration and unlock
 * checks. Each handler passes payload data into the client caches. The unlock handler also builds
 * an object with unlockAdvancement and wraps it in a class_367 for the client. For quest unlocks
 * it plays a sound, chosen by tier, at the player's position.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.SkinConfigPayload;
import com.cobblemon.mdks.fabric.SkinLoginHandshake;
import com.cobblemon.mdks.fabric.SkinUnlockCheckPayload;
import com.cobblemon.mdks.fabric.SkinUnlockToastPayload;
import com.cobblemon.mdks.fabric.SkinVisibilityPayload;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_161;
import net.minecraft.class_170;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_367;
import net.minecraft.class_8779;
import net.minecraft.class_8782;

public class FabricClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The login receiver ignores the incoming buffer and replies at once with a completed
        // future holding SkinLoginHandshake's response buffer.
        ClientLoginNetworking.registerGlobalReceiver(SkinLoginHandshake.CHANNEL, (client, handler, buffer, listenerAdder) ->
                CompletableFuture.completedFuture(SkinLoginHandshake.responseBuffer()));
        ClientSkinPackSync.registerReceivers();
        ClientPlayNetworking.registerGlobalReceiver(SkinUnlockToastPayload.TYPE, (payload, context) -> {
            ClientSkinUnlocks.unlock(payload.skinId());
            // The ID comes from the skin ID, for example "Shiny Gold" gives
            // cobblemon_customizables:skin_unlocked/shiny_gold.
            class_2960 advancementId = unlockAdvancementId(payload.skinId());
            // The icon is registered under the same ID that the built object carries, so the two
            // line up.
            SkinUnlockToastIcons.register(advancementId, payload.speciesIdentifier(), payload.appliedAspect());
            context.client().method_1566().method_1999(new class_367(unlockAdvancement(advancementId, payload.displayName())));
            // Only quest unlocks play a sound; other unlocks show without one.
            if (payload.questUnlock()) {
                playQuestUnlockSound(context.client(), payload.tier());
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(SkinVisibilityPayload.TYPE, (payload, context) ->
                ClientSkinVisibility.replaceHiddenSkins(payload.hiddenSkins()));
        ClientPlayNetworking.registerGlobalReceiver(SkinConfigPayload.TYPE, (payload, context) -> {
            ClientSkinConfig.replace(payload);
            // The configuration is replaced first, then the new usable list is passed to
            // ClientSkinUnlocks.retainOnly.
            ClientSkinUnlocks.retainOnly(payload.usableSkins());
        });
        ClientPlayNetworking.registerGlobalReceiver(SkinUnlockCheckPayload.TYPE, (payload, context) ->
                ClientSkinUnlockCheck.replace(payload));
    }

    private static void playQuestUnlockSound(class_310 minecraft, String tier) {
        // Both fields are dereferenced below, so if either is null the method returns without
        // playing a sound.
        if (minecraft.field_1724 == null || minecraft.field_1687 == null) {
            return;
        }
        TierUnlockSound sound = unlockSoundForTier(tier);
        minecraft.field_1687.method_8486(
                minecraft.field_1724.method_23317(),
                minecraft.field_1724.method_23318(),
                minecraft.field_1724.method_23321(),
                sound.sound(),
                class_3419.field_15250,
                sound.volume(),
                sound.pitch(),
                false);
    }

    private static TierUnlockSound unlockSoundForTier(String tier) {
        // A null tier counts as "common", and input is trimmed and lowercased, so " Epic " matches
        // "epic". The default branch covers "common" and any unknown tier.
        String normalizedTier = tier == null ? "common" : tier.trim().toLowerCase();
        return switch (normalizedTier) {
            case "uncommon" -> new TierUnlockSound(class_3417.field_14627, 0.45F, 1.35F);
            case "rare" -> new TierUnlockSound(class_3417.field_14709, 0.45F, 1.45F);
            case "epic" -> new TierUnlockSound(class_3417.field_15195, 0.65F, 1.15F);
            // These tiers share the epic sound and volume but use a lower pitch, 0.9 instead of
            // 1.15.
            case "legendary", "mythic", "mythical" -> new TierUnlockSound(class_3417.field_15195, 0.65F, 0.9F);
            default -> new TierUnlockSound(class_3417.field_14561, 0.55F, 1.2F);
        };
    }

    private record TierUnlockSound(class_3414 sound, float volume, float pitch) {
    }

    private static class_8779 unlockAdvancement(class_2960 advancementId, String displayName) {
        class_185 display = new class_185(
                new class_1799(class_1802.field_8448),
                class_2561.method_43470(displayName),
                class_2561.method_43471("cobblemon_customizables.toast.description"),
                Optional.empty(),
                class_189.field_1254,
                true,
                false,
                false);
        class_161 advancement = new class_161(
                Optional.empty(),
                Optional.of(display),
                class_170.field_1167,
                Map.of(),
                class_8782.field_46084,
                false);
        return new class_8779(advancementId, advancement);
    }

    private static class_2960 unlockAdvancementId(String skinId) {
        return class_2960.method_60655("cobblemon_customizables", "skin_unlocked/" + safePath(skinId));
    }

    private static String safePath(String text) {
        String safe = text.toLowerCase().replaceAll("[^a-z0-9_./-]", "_");
        // Spaces and other characters outside the allowed set become underscores rather than
        // vanishing, so only an empty skin ID falls back to "skin".
        return safe.isBlank() ? "skin" : safe;
    }
}
