/*
 * Quest subclass for trading whose matches accepts any Pokemon without inspecting it and whose
 * display name is built from the target, so required 2 reads "Trade 2 Pokémon"; both constructors
 * pass straight to Quest's typeless constructors.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/**
 * Misión de Comercio Pokémon
 */
public class TradeQuest extends Quest {
    
    public TradeQuest(UUID playerUUID, int required, int rewardXP) {
        super(playerUUID, required, rewardXP);
    }

    public TradeQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
        super(playerUUID, required, rewardXP, premium);
    }

    public boolean matches(Pokemon pokemon) {
        // Trade quest matches any Pokémon
        return true;
    }

    @Override
    public String getDisplayName() {
        return "Trade " + getRequired() + " Pokémon";
    }
}
