/*
 * Quest subclass for catching whose matches accepts any Pokemon without inspecting it and whose
 * display name is built from the target, so required 5 reads "Catch 5 Pokémon"; both constructors
 * pass straight to Quest's typeless constructors.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * Quest for catching Pokémon.
 */
public class CatchQuest extends Quest {

    public CatchQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public CatchQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
        super(playerUUID, required, rewardXP, premium);
    }

    public boolean matches(Pokemon pokemon) {
        // Catch quest matches any Pokémon
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Catch " + getRequired() + " Pokémon";
    }
}
