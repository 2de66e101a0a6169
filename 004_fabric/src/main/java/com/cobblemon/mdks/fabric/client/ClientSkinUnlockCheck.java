/*
 * Caches on the client the server's answers about whether each skin can be unlocked. replace
 * stores one answer and increments version, while clear forgets one answer without changing
 * version.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.SkinUnlockCheckPayload;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClientSkinUnlockCheck {
    private static final Map<String, Boolean> ELIGIBILITY = new LinkedHashMap<>();
    private static int version;

    private ClientSkinUnlockCheck() {
    }

    public static void replace(SkinUnlockCheckPayload payload) {
        ELIGIBILITY.put(payload.skinId(), payload.eligible());
        version++;
    }

    /**
     * Returns null when no answer is stored, so callers must check before unboxing.
     */
    public static Boolean eligibility(String skinId) {
        return ELIGIBILITY.get(skinId);
    }

    public static void clear(String skinId) {
        ELIGIBILITY.remove(skinId);
    }

    public static int version() {
        return version;
    }
}
