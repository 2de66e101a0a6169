/*
 * Holds the client's set of unlocked skin ids in insertion order, a version counter that rises
 * each time the set changes, and the id of the most recent unlock.
 */
package com.cobblemon.mdks.fabric.client;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ClientSkinUnlocks {
    private static final Set<String> UNLOCKED_SKINS = new LinkedHashSet<>();
    private static int version = 0;
    private static String lastUnlockedSkinId = "";

    private ClientSkinUnlocks() {
    }

    public static boolean isUnlocked(String skinId) {
        return UNLOCKED_SKINS.contains(skinId);
    }

    /**
     * Null or blank ids are ignored; unlocking an id already in the set updates lastUnlockedSkinId
     * but leaves version unchanged.
     */
    public static void unlock(String skinId) {
        if (skinId == null || skinId.isBlank()) {
            return;
        }
        lastUnlockedSkinId = skinId;
        if (UNLOCKED_SKINS.add(skinId)) {
            version++;
        }
    }

    // The server's synced list of usable skins is the truth: unlocks it no longer lists (a reset) are forgotten
    public static void retainOnly(java.util.Collection<String> usableSkins) {
        if (UNLOCKED_SKINS.retainAll(usableSkins)) {
            version++;
        }
    }

    /**
     * A changed value means the set has gained or lost ids since the caller last read it.
     */
    public static int version() {
        return version;
    }

    public static String lastUnlockedSkinId() {
        return lastUnlockedSkinId;
    }
}
