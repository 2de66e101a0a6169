/*
 * Counts defeats toward one player's quest target, counting an event only when the defeated
 * class_1297 passes matches and then calling the inherited checkCompletion. The count and target
 * species feed the display and progress strings. They are also added to the base toJson output
 * under type "defeat". fromJson rebuilds the quest from those keys plus completed.
 */
package com.cobblemon.mdks.cobblepass.quest.types;

import com.cobblemon.mdks.cobblepass.quest.Quest;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_1297;

/**
 * Quest that requires defeating a certain number of Pokémon
 */
public class DefeatQuest extends Quest {
    /**
     * Raised only by onPokemonDefeat and restored by fromJson; nothing here caps it at required.
     */
    private int defeated = 0;
    private final String pokemonSpecies;
    
    public DefeatQuest(UUID playerUUID, int required, int rewardXP, String pokemonSpecies) {
        super(playerUUID, required, rewardXP);
        this.pokemonSpecies = pokemonSpecies;
    }

    public DefeatQuest(UUID playerUUID, int required, int rewardXP, boolean isPremium) {
        super(playerUUID, required, rewardXP, isPremium);
        // The "Pokemon" sentinel makes matches accept any defeat, so a quest built this way counts
        // every one.
        this.pokemonSpecies = "Pokemon"; // Default species
    }

    public void onPokemonDefeat(class_1297 pokemon) {
        if (matches(pokemon)) {
            defeated++;
            checkCompletion();
        }
    }

    /**
     * Check if the provided entity matches the required Pokémon species.
     * Simplified matching: the default species matches any Pokémon; otherwise compares entity display name case-insensitively to the quest's pokemonSpecies string.
     */
    public boolean matches(class_1297 pokemon) {
        // The sentinel test runs first, so method_5477 is not called for it; with species
        // "Pikachu", a name string "pikachu" matches.
        return "Pokemon".equals(pokemonSpecies) || pokemon.method_5477().getString().equalsIgnoreCase(pokemonSpecies);
    }
    
    @Override
    public String getDisplayName() {
        return "Defeat " + required + " " + pokemonSpecies;
    }
    
    @Override
    public int getCurrentProgress() {
        return defeated;
    }
    
    @Override
    public String getProgressText() {
        return defeated + "/" + required + " " + pokemonSpecies + " defeated";
    }
    
    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("type", "defeat");
        json.addProperty("defeated", defeated);
        json.addProperty("species", pokemonSpecies);
        return json;
    }

    public static DefeatQuest fromJson(JsonObject json, UUID playerUUID) {
        int required = json.get("required").getAsInt();
        int rewardXP = json.get("rewardXP").getAsInt();
        String species = json.get("species").getAsString();
        
        DefeatQuest quest = new DefeatQuest(playerUUID, required, rewardXP, species);
        // Set directly rather than through onPokemonDefeat, so loading does not call
        // checkCompletion; a missing key makes get return null and the getAs call throw.
        quest.defeated = json.get("defeated").getAsInt();
        quest.completed = json.get("completed").getAsBoolean();
        
        return quest;
    }
}
