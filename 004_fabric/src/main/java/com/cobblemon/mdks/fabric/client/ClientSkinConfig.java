/*
 * Caches on the client the most recent skin configuration from the server: per-skin info keyed by
 * ID and the set of skins the player may use. replace wipes both collections and increments
 * version, so readers can compare version() to find out when to refresh. Once the first payload
 * arrives, synced stays true. The lookup methods return the caller's fallback for unknown skins.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.SkinConfigPayload;
import com.cobblemon.mdks.fabric.SkinUnlockRules;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClientSkinConfig {
    private static final Map<String, SkinConfigPayload.SkinInfo> SKINS = new LinkedHashMap<>();
    private static final Set<String> USABLE_SKINS = new LinkedHashSet<>();
    private static boolean synced;
    private static int version;

    private ClientSkinConfig() {
    }

    public static void replace(SkinConfigPayload payload) {
        SKINS.clear();
        for (SkinConfigPayload.SkinInfo skin : payload.skins()) {
            // If two entries share a skinId, the later one's data wins but the key keeps its first
            // position in the LinkedHashMap.
            SKINS.put(skin.skinId(), skin);
        }
        USABLE_SKINS.clear();
        USABLE_SKINS.addAll(payload.usableSkins());
        synced = true;
        version++;
    }

    public static boolean isSynced() {
        return synced;
    }

    public static int version() {
        return version;
    }

    public static boolean canUse(String skinId) {
        return USABLE_SKINS.contains(skinId);
    }

    public static String displayNameFor(String skinId, String fallback) {
        SkinConfigPayload.SkinInfo skin = SKINS.get(skinId);
        // A blank display name also falls back. By contrast, descriptionFor returns a stored blank
        // description as it is.
        return skin == null || skin.displayName().isBlank() ? fallback : skin.displayName();
    }

    public static String descriptionFor(String skinId, String fallback) {
        SkinConfigPayload.SkinInfo skin = SKINS.get(skinId);
        return skin == null ? fallback : skin.description();
    }

    public static String tierFor(String skinId, String fallback) {
        SkinConfigPayload.SkinInfo skin = SKINS.get(skinId);
        // As with display names, a blank tier uses the fallback.
        return skin == null || skin.tier().isBlank() ? fallback : skin.tier();
    }

    public static SkinUnlockRules.Rule ruleFor(String skinId, SkinUnlockRules.Rule fallback) {
        SkinConfigPayload.SkinInfo skin = SKINS.get(skinId);
        return skin == null ? fallback : skin.rule();
    }

    public static List<String> usableSkins() {
        // Returns an immutable snapshot in the order the server sent.
        return List.copyOf(USABLE_SKINS);
    }
}
