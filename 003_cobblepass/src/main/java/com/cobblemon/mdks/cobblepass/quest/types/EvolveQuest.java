/*
 * Counts evolutions toward a required total, ignoring further events once isComplete reports true.
 * Each new count is pushed into the base progress through setProgress. The count is shown as an
 * "evolved/required" text component beside a nether star material. toJson adds "evolved" to the
 * base output. fromJson defaults a missing "premium" to false and a missing "evolved" to 0.
 */
package com.cobblemon.mdks.cobblepass.quest.types;

import com.cobblemon.mdks.cobblepass.quest.Quest;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2561;

/**
 * Evolve Pokémon quest - Track Pokémon evolutions
 */
public class EvolveQuest extends Quest {
    
    private int evolved = 0;
    
    public EvolveQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
        this.evolved = 0;
    }

    public EvolveQuest(UUID playerUUID, int required, int rewardXP, boolean isPremium) {
        super(playerUUID, required, rewardXP, isPremium);
        this.evolved = 0;
    }
    
    /**
     * Called when a Pokémon evolves
     */
    public void onPokemonEvolve(Pokemon pokemon) {
        // Once complete, later evolutions leave the counter and base progress unchanged.
        if (isComplete()) return;
        
        evolved++;
        setProgress(evolved);
    }
    
    @Override
    public String getDisplayName() {
        return "Evolve " + getRequired() + " Pokémon";
    }
    
    @Override
    public int getCurrentProgress() {
        return evolved;
    }
    
    public class_2561 getProgressComponent() {
        // With 2 evolutions of 5 required this reads "2/5".
        return class_2561.method_43470(evolved + "/" + getRequired());
    }
    
    @Override
    public String getDisplayMaterial() {
        return "minecraft:nether_star";
    }
    
    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("evolved", evolved);
        return json;
    }
    
    public static EvolveQuest fromJson(JsonObject json, UUID playerUUID) {
        boolean premium = json.has("premium") && json.get("premium").getAsBoolean();
        EvolveQuest quest = new EvolveQuest(
            playerUUID, 
            json.get("required").getAsInt(),
            json.get("rewardXP").getAsInt(),
            premium
        );
        quest.evolved = json.has("evolved") ? json.get("evolved").getAsInt() : 0;
        // Re-syncs the base progress with the restored local count, since assigning the field
        // alone does not reach setProgress.
        quest.setProgress(quest.evolved);
        return quest;
    }
}
