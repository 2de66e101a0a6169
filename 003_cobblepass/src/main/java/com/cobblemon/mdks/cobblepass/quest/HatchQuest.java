/*
 * Quest subclass for hatching whose matches accepts any Pokemon without inspecting it and whose
 * display name is built from the target, so required 4 reads "Hatch 4 Pokémon"; both constructors
 * pass straight to Quest's typeless constructors.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * Quest for hatching Pokémon eggs.
 */
public class HatchQuest extends Quest {

    public HatchQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public HatchQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
        super(playerUUID, required, rewardXP, premium);
    }

    public boolean matches(Pokemon pokemon) {
        // Hatch quest matches any Pokémon
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Hatch " + getRequired() + " Pokémon";
    }
}
