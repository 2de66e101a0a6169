/*
 * The contract that class_3222 gains through the mixin: per-player unlocked and granted skin sets
 * plus a legacy-migration flag, where each boolean add or revoke reports whether its set changed.
 */
package com.cobblemon.mdks.fabric;

import java.util.List;

public interface PlayerSkinDataAccess {
    boolean cskins$hasUnlockedSkin(String skinId);

    boolean cskins$unlockSkin(String skinId);

    boolean cskins$revokeUnlockedSkin(String skinId);

    int cskins$clearUnlockedSkins();

    List<String> cskins$unlockedSkins();

    boolean cskins$hasGrantedSkin(String skinId);

    boolean cskins$grantSkin(String skinId);

    boolean cskins$revokeGrantedSkin(String skinId);

    List<String> cskins$grantedSkins();

    boolean cskins$hasMigratedLegacySkinData();

    void cskins$setMigratedLegacySkinData(boolean migrated);
}
