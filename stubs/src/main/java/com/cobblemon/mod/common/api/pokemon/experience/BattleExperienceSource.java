// Stand-in for Cobblemon's BattleExperienceSource: experience from a battle, against the Pokémon faced.
package com.cobblemon.mod.common.api.pokemon.experience;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattleExperienceSource implements ExperienceSource {
    private final PokemonBattle battle;
    private final Pokemon facedPokemon;

    public BattleExperienceSource(PokemonBattle battle, Pokemon facedPokemon) {
        this.battle = battle;
        this.facedPokemon = facedPokemon;
    }

    public PokemonBattle getBattle() { return battle; }
    public Pokemon getFacedPokemon() { return facedPokemon; }

    @Override public boolean isBattle() { return true; }
}
