/*
 * Static entry points for reading and changing a player's skin sets (unlocked skins and granted
 * skins) and a flag that records whether legacy skin data was migrated. Each method casts the
 * class_3222 to PlayerSkinDataAccess and forwards to the matching cskins$ method, so all state and
 * input checks live in the object that implements that interface.
 */
package com.cobblemon.mdks.fabric;

import java.util.List;

import net.minecraft.class_3222;

public final class PlayerSkinData {
    private PlayerSkinData() {
    }

    public static boolean hasUnlockedSkin(class_3222 player, String skinId) {
        return access(player).cskins$hasUnlockedSkin(skinId);
    }

    public static boolean unlockSkin(class_3222 player, String skinId) {
        return access(player).cskins$unlockSkin(skinId);
    }

    public static boolean revokeUnlockedSkin(class_3222 player, String skinId) {
        return access(player).cskins$revokeUnlockedSkin(skinId);
    }

    /**
     * Returns how many unlocked skins were removed; granted skins are left untouched.
     */
    public static int clearUnlockedSkins(class_3222 player) {
        return access(player).cskins$clearUnlockedSkins();
    }

    public static List<String> unlockedSkins(class_3222 player) {
        return access(player).cskins$unlockedSkins();
    }

    public static boolean hasGrantedSkin(class_3222 player, String skinId) {
        return access(player).cskins$hasGrantedSkin(skinId);
    }

    public static boolean grantSkin(class_3222 player, String skinId) {
        return access(player).cskins$grantSkin(skinId);
    }

    public static boolean revokeGrantedSkin(class_3222 player, String skinId) {
        return access(player).cskins$revokeGrantedSkin(skinId);
    }

    public static List<String> grantedSkins(class_3222 player) {
        return access(player).cskins$grantedSkins();
    }

    public static boolean hasMigratedLegacySkinData(class_3222 player) {
        return access(player).cskins$hasMigratedLegacySkinData();
    }

    public static void setMigratedLegacySkinData(class_3222 player, boolean migrated) {
        access(player).cskins$setMigratedLegacySkinData(migrated);
    }

    /**
     * The cast succeeds only when the runtime object implements PlayerSkinDataAccess, which
     * ServerPlayerSkinDataMixin adds to class_3222; any other object throws ClassCastException.
     */
    private static PlayerSkinDataAccess access(class_3222 player) {
        return (PlayerSkinDataAccess) player;
    }
}
