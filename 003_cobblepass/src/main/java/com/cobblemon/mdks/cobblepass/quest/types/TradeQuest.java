/*
 * Counts accepted trades toward a required total, stopping once isComplete reports true. Each new
 * count is mirrored into the base progress via setProgress. The count appears as "traded/required"
 * with an emerald display material. JSON is the base toJson plus "traded". fromJson treats missing
 * "premium" and "traded" keys as false and 0, then re-syncs the base progress.
 */
package com.cobblemon.mdks.cobblepass.quest.types;

import com.cobblemon.mdks.cobblepass.quest.Quest;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2561;

/**
 * Trade Pokémon quest - Track Pokémon trades
 */
public class TradeQuest extends Quest {
    
    private int traded = 0;
    
    public TradeQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public TradeQuest(UUID playerUUID, int required, int rewardXP, boolean isPremium) {
        super(playerUUID, required, rewardXP, isPremium);
    }
    
    /**
     * Called when a trade is accepted
     */
    public void onPokemonTrade(Pokemon pokemon) {
        // Completed quests ignore further trades, so neither counter nor base progress moves.
        if (isComplete()) return;
        
        traded++;
        setProgress(traded);
    }
    
    @Override
    public String getDisplayName() {
        return "Trade " + getRequired() + " Pokémon";
    }
    
    @Override
    public int getCurrentProgress() {
        return traded;
    }
    
    public class_2561 getProgressComponent() {
        // With 1 trade of 4 required this reads "1/4".
        return class_2561.method_43470(traded + "/" + getRequired());
    }
    
    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("traded", traded);
        return json;
    }
    
    public static TradeQuest fromJson(JsonObject json, UUID playerUUID) {
        boolean premium = json.has("premium") && json.get("premium").getAsBoolean();
        TradeQuest quest = new TradeQuest(
            playerUUID,
            json.get("required").getAsInt(),
            json.get("rewardXP").getAsInt(),
            premium
        );
        // Tolerates data saved without a "traded" key by starting from 0.
        quest.traded = json.has("traded") ? json.get("traded").getAsInt() : 0;
        quest.setProgress(quest.traded);
        return quest;
    }
    
    @Override
    public String getDisplayMaterial() {
        return "minecraft:emerald";
    }
}
