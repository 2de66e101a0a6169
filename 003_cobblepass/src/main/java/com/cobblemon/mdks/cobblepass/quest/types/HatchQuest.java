/*
 * Counts hatched eggs and calls complete() whenever the count is at or past getRequiredProgress.
 * With no completion guard, every hatch past the target calls complete() again. toJson builds its
 * own object holding type "HATCH", playerUUID, required, rewardXP and hatched. fromJson reads back
 * required, rewardXP and hatched.
 */
package com.cobblemon.mdks.cobblepass.quest.types;

import com.cobblemon.mdks.cobblepass.quest.Quest;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2561;

/**
 * Quest that requires hatching Pokémon eggs
 */
public class HatchQuest extends Quest {
    private int hatched = 0;

    public HatchQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public HatchQuest(UUID playerUUID, int required, int rewardXP, boolean isPremium) {
        super(playerUUID, required, rewardXP, isPremium);
    }

    public void onPokemonHatch(Pokemon pokemon) {
        hatched++;
        // With 3 required, the third hatch makes hatched 3 and calls complete().
        if (hatched >= getRequiredProgress()) {
            complete();
        }
    }

    @Override
    public String getDisplayName() {
        return "Hatch " + getRequiredProgress() + " Pokemon";
    }

    @Override
    public int getCurrentProgress() {
        return hatched;
    }

    public class_2561 getProgressComponent() {
        return class_2561.method_43470(hatched + "/" + getRequiredProgress());
    }

    @Override
    public JsonObject toJson() {
        // A fresh object is used instead of super.toJson(), so the saved data holds only the five
        // keys written below.
        JsonObject json = new JsonObject();
        json.addProperty("type", "HATCH");
        json.addProperty("playerUUID", getPlayerUUID().toString());
        json.addProperty("required", getRequiredProgress());
        json.addProperty("rewardXP", getRewardXP());
        json.addProperty("hatched", hatched);
        return json;
    }

    public static HatchQuest fromJson(JsonObject json, UUID playerUUID) {
        int required = json.get("required").getAsInt();
        int rewardXP = json.get("rewardXP").getAsInt();
        HatchQuest quest = new HatchQuest(playerUUID, required, rewardXP);
        // "hatched" must be present; get returns null for a missing key and getAsInt then throws.
        quest.hatched = json.get("hatched").getAsInt();
        return quest;
    }
}
