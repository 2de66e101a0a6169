/*
 * Pairs a Pokemon with its offensive score, worst defensive score and immunity names, and defines
 * a sort order with the lowest maxDefensiveScore first. The immunity list is stored as passed in,
 * with no copy.
 */
package com.cobblemon.mdks.fabric.data;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

public class PokemonMatchup implements Comparable<PokemonMatchup> {
    private final Pokemon pokemon;
    private final double offensiveScore;
    private final double maxDefensiveScore;
    private final List<String> defensiveImmunities;

    public PokemonMatchup(Pokemon pokemon, double offensiveScore, double maxDefensiveScore, List<String> defensiveImmunities) {
        this.pokemon = pokemon;
        this.offensiveScore = offensiveScore;
        this.maxDefensiveScore = maxDefensiveScore;
        this.defensiveImmunities = defensiveImmunities;
    }

    public Pokemon getPokemon() { return pokemon; }
    public double getOffensiveScore() { return offensiveScore; }
    public double getMaxDefensiveScore() { return maxDefensiveScore; }
    public List<String> getDefensiveImmunities() { return defensiveImmunities; }

    /**
     * Sorts by ascending maxDefensiveScore, and breaks ties by descending offensiveScore by
     * swapping the arguments. With pairs written as (defense, offense), (1.0, 2.0) sorts before
     * (2.0, 4.0), and (1.0, 4.0) sorts before (1.0, 2.0).
     */
    @Override
    public int compareTo(PokemonMatchup other) {
        // Ordina in primis per rischio difensivo (più basso è meglio)
        int defenseCompare = Double.compare(this.maxDefensiveScore, other.maxDefensiveScore);
        if (defenseCompare != 0) {
            return defenseCompare;
        }
        // Se il rischio è uguale, ordina per forza offensiva (più alto è meglio)
        return Double.compare(other.offensiveScore, this.offensiveScore);
    }
}
