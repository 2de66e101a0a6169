/*
 * Adds per-player skin state to class_3222 and implements PlayerSkinDataAccess on it: two
 * insertion-ordered sets of unlocked and granted skin ids, and a legacy-migration flag. Hooks at
 * the end of addAdditionalSaveData and readAdditionalSaveData persist this state in a nested
 * compound under CSKINS_DATA_KEY, and each read replaces whatever was held before. Ids are trimmed
 * when added and when removed, and blank ids are never stored.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.PlayerSkinDataAccess;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerSkinDataMixin implements PlayerSkinDataAccess {
    @Unique
    private static final String CSKINS_DATA_KEY = "cobblemon_customizables";

    @Unique
    private static final String UNLOCKED_SKINS_KEY = "UnlockedSkins";

    @Unique
    private static final String GRANTED_SKINS_KEY = "GrantedSkins";

    @Unique
    private static final String MIGRATED_LEGACY_DATA_KEY = "MigratedLegacySkinData";

    /**
     * LinkedHashSet keeps first-insertion order for the saved list and for the copies returned to
     * callers, and it ignores duplicate ids.
     */
    @Unique
    private final Set<String> cskins$unlockedSkins = new LinkedHashSet<>();

    @Unique
    private final Set<String> cskins$grantedSkins = new LinkedHashSet<>();

    @Unique
    private boolean cskins$migratedLegacySkinData;

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void cskins$saveSkinData(class_2487 tag, CallbackInfo callbackInfo) {
        // A fresh compound is written on each save, so both lists and the flag appear in the tag
        // even when they are empty.
        class_2487 customizables = new class_2487();
        customizables.method_10566(UNLOCKED_SKINS_KEY, cskins$toListTag(this.cskins$unlockedSkins));
        customizables.method_10566(GRANTED_SKINS_KEY, cskins$toListTag(this.cskins$grantedSkins));
        customizables.method_10556(MIGRATED_LEGACY_DATA_KEY, this.cskins$migratedLegacySkinData);
        tag.method_10566(CSKINS_DATA_KEY, customizables);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void cskins$readSkinData(class_2487 tag, CallbackInfo callbackInfo) {
        // Reset first so that state from before the read cannot leak into the loaded player; a tag
        // with no compound under CSKINS_DATA_KEY leaves both sets empty and the flag false.
        this.cskins$unlockedSkins.clear();
        this.cskins$grantedSkins.clear();
        this.cskins$migratedLegacySkinData = false;

        // 10 is the compound tag type
        if (!tag.method_10573(CSKINS_DATA_KEY, 10)) {
            return;
        }

        class_2487 customizables = tag.method_10562(CSKINS_DATA_KEY);
        // Lists read back arrive trimmed and without blanks, and addAll into a set merges repeats:
        // saved entries " a" and "a" become the single id "a".
        this.cskins$unlockedSkins.addAll(cskins$readStringList(customizables, UNLOCKED_SKINS_KEY));
        this.cskins$grantedSkins.addAll(cskins$readStringList(customizables, GRANTED_SKINS_KEY));
        this.cskins$migratedLegacySkinData = customizables.method_10577(MIGRATED_LEGACY_DATA_KEY);
    }

    @Override
    public boolean cskins$hasUnlockedSkin(String skinId) {
        // Matches the id exactly as passed, while stored ids are trimmed, so " a" does not match a
        // stored "a".
        return skinId != null && this.cskins$unlockedSkins.contains(skinId);
    }

    @Override
    public boolean cskins$unlockSkin(String skinId) {
        return cskins$addSkin(this.cskins$unlockedSkins, skinId);
    }

    @Override
    public boolean cskins$revokeUnlockedSkin(String skinId) {
        // Trims before removing; returns true only when that id was present, and false for null.
        return skinId != null && this.cskins$unlockedSkins.remove(skinId.trim());
    }

    @Override
    public int cskins$clearUnlockedSkins() {
        int removed = this.cskins$unlockedSkins.size();
        this.cskins$unlockedSkins.clear();
        return removed;
    }

    @Override
    public List<String> cskins$unlockedSkins() {
        // Returns an unmodifiable snapshot in insertion order, so later changes to the set do not
        // show in it; List.copyOf meets no null element because cskins$addSkin rejects null.
        return List.copyOf(this.cskins$unlockedSkins);
    }

    @Override
    public boolean cskins$hasGrantedSkin(String skinId) {
        return skinId != null && this.cskins$grantedSkins.contains(skinId);
    }

    @Override
    public boolean cskins$grantSkin(String skinId) {
        return cskins$addSkin(this.cskins$grantedSkins, skinId);
    }

    @Override
    public boolean cskins$revokeGrantedSkin(String skinId) {
        return skinId != null && this.cskins$grantedSkins.remove(skinId.trim());
    }

    @Override
    public List<String> cskins$grantedSkins() {
        return List.copyOf(this.cskins$grantedSkins);
    }

    @Override
    public boolean cskins$hasMigratedLegacySkinData() {
        return this.cskins$migratedLegacySkinData;
    }

    @Override
    public void cskins$setMigratedLegacySkinData(boolean migrated) {
        this.cskins$migratedLegacySkinData = migrated;
    }

    @Unique
    private static boolean cskins$addSkin(Set<String> skins, String skinId) {
        if (skinId == null || skinId.isBlank()) {
            return false;
        }
        return skins.add(skinId.trim());
    }

    @Unique
    private static class_2499 cskins$toListTag(Set<String> skins) {
        class_2499 list = new class_2499();
        for (String skin : skins) {
            list.add(class_2519.method_23256(skin));
        }
        return list;
    }

    @Unique
    private static List<String> cskins$readStringList(class_2487 tag, String key) {
        List<String> skins = new ArrayList<>();
        // 8 is the string tag type
        class_2499 list = tag.method_10554(key, 8);
        for (int index = 0; index < list.size(); index++) {
            String skin = list.method_10608(index);
            if (!skin.isBlank()) {
                skins.add(skin.trim());
            }
        }
        return skins;
    }
}
