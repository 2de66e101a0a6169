/*
 * Quest subclass for evolving whose matches accepts any Pokemon without inspecting it and whose
 * display name is built from the target, so required 2 reads "Evolve 2 Pokémon"; both constructors
 * pass straight to Quest's typeless constructors.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * Quest for evolving Pokémon.
 */
public class EvolveQuest extends Quest {

    public EvolveQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public EvolveQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
        super(playerUUID, required, rewardXP, premium);
    }

    public boolean matches(Pokemon pokemon) {
        // Evolve quest matches any Pokémon
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Evolve " + getRequired() + " Pokémon";
    }
}
