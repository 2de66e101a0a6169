// Stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle (the effected Pokémon is the one that changes).
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon originalPokemon;
    private final Pokemon effectedPokemon;

    public BattlePokemon(Pokemon originalPokemon, Pokemon effectedPokemon) {
        this.originalPokemon = originalPokemon;
        this.effectedPokemon = effectedPokemon;
    }

    public BattlePokemon(Pokemon pokemon) { this(pokemon, pokemon); }

    public Pokemon getOriginalPokemon() { return originalPokemon; }
    public Pokemon getEffectedPokemon() { return effectedPokemon; }

    /** Sends the Pokémon's changed state to the battle's clients. */
    public void sendUpdate() { host.Host.event("[battle] " + effectedPokemon + " updated"); }
}
