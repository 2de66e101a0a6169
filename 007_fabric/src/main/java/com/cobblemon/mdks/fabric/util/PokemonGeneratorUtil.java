package com.cobblemon.mdks.fabric.util;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PokemonGeneratorUtil {

    private static final Random RANDOM = new Random();

    /**
     * Generates a random Pokemon instance.
     * Selects a random implemented species from the available Cobblemon species and creates a Pokemon.
     * The generated Pokemon will not be shiny and will have a random level between 1 and 100.
     * @return A new Pokemon instance, or null if no species can be found or implemented.
     */
    public static Pokemon generateRandomPokemon() {
        // The species are copied into a list so that a random index can be drawn.
        List<Species> allSpecies = new java.util.ArrayList<>(PokemonSpecies.INSTANCE.getSpecies());

        if (allSpecies.isEmpty()) {
            AHMod.LOGGER.error("PokemonGeneratorUtil: No Pokemon species found! Ensure Cobblemon is loaded and data is available.");
            return null;
        }

        Species randomSpecies = null;
        boolean foundImplemented = false;

        // Draws are made with replacement, so unimplemented species can come up again and again.
        // If few species are implemented, all 100 draws can miss and null is returned even though
        // a valid species exists.
        int maxAttempts = 100;

        for (int i = 0; !foundImplemented && i < maxAttempts; i++) {
            randomSpecies = allSpecies.get(RANDOM.nextInt(allSpecies.size()));
            if (randomSpecies.getImplemented()) {
                foundImplemented = true;
            }
        }

        if (!foundImplemented) {
            AHMod.LOGGER.warn("PokemonGeneratorUtil: No Pokemon species with an implemented model found after " + maxAttempts + " attempts. Returning null.");
            return null;
        }

        PokemonProperties props = new PokemonProperties();
        props.setSpecies(randomSpecies.getName());
        // nextInt(100) yields 0 to 99, so the level ranges from 1 to 100 inclusive.
        props.setLevel(RANDOM.nextInt(100) + 1);

        props.setShiny(false);

        Pokemon pokemon = props.create(null);
        return pokemon;
    }
}
