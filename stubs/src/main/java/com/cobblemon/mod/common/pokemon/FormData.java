// Stand-in for Cobblemon's FormData: a form of a species (the stand-in species have their standard form only).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;

public class FormData {
    private final String name;
    private final Species species;
    private Learnset moves;

    public FormData(String name, Species species) {
        this.name = name;
        this.species = species;
    }

    public String getName() { return name; }
    public Species getSpecies() { return species; }
    public AbilityPool getAbilities() { return species.getAbilities(); }
    public Iterable<com.cobblemon.mod.common.api.types.ElementalType> getTypes() { return species.getTypes(); }

    public Learnset getMoves() {
        if (moves == null) moves = new Learnset(species.defaultMoves());
        return moves;
    }

    /** The species this form evolves into (the stand-in table's evolution line). */
    public java.util.List<Species> getEvolutions() {
        java.util.List<Species> result = new java.util.ArrayList<>();
        for (String n : species.evolutionNames) {
            Species s = com.cobblemon.mod.common.api.pokemon.PokemonSpecies.getByName(n);
            if (s != null) result.add(s);
        }
        return result;
    }
}
