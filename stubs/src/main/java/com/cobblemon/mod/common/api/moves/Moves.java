// Stand-in for Cobblemon's Moves registry: the move templates of the stand-in species table, by name.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

public final class Moves {
    public static final Moves INSTANCE = new Moves();

    private Moves() {}

    /**
     * Searches only the moves of the species table, unlike Cobblemon's registry of every move, so
     * other names give null.
     */
    public static MoveTemplate getByName(String name) {
        String key = name.toLowerCase().replaceAll("[^a-z0-9]", "");
        for (Species s : PokemonSpecies.getSpecies()) {
            for (MoveTemplate t : s.defaultMoves()) if (t.getName().replaceAll("[^a-z0-9]", "").equals(key)) return t;
        }
        return null;
    }
}
