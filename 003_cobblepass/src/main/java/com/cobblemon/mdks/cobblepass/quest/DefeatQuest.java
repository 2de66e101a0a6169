/*
 * Quest subclass for defeating whose matches accepts any Pokemon without inspecting it and whose
 * display name is built from the target, so required 3 reads "Defeat 3 Pokémon"; both constructors
 * pass straight to Quest's typeless constructors.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * Quest for defeating Pokémon.
 */
public class DefeatQuest extends Quest {

    public DefeatQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public DefeatQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
        super(playerUUID, required, rewardXP, premium);
    }

    public boolean matches(Pokemon pokemon) {
        // Defeat quest matches any Pokémon
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Defeat " + getRequired() + " Pokémon";
    }
}
