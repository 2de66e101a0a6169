package com.cobblemon.mdks.fabric.misc;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;

/**
 * The iridescent ("secret") shiny: a rarer kind of wild shiny. A wild shiny that spawns has a 1 in {@link #ONE_IN}
 * chance to be iridescent. The flag is kept in the Pokémon's persistent data and as the aspect {@value #ASPECT},
 * which the entity syncs to the client (rainbow glow and the cca:iridescent_shiny_* particles read it there).
 */
public final class IrridescentShinyData {
    public static final String DATA_KEY = "cca:iridescent_shiny";
    public static final String ASPECT = "iridescent";
    public static final int ONE_IN = 16;

    private static boolean initialized;

    private IrridescentShinyData() {}

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.LOWEST, event -> {
            PokemonEntity entity = event.getEntity();
            Pokemon pokemon = entity.getPokemon();
            if (event.isCanceled() || pokemon == null || !pokemon.getShiny() || !pokemon.isWild() || isSecretShiny(pokemon)) {
                return Unit.INSTANCE;
            }
            if (ThreadLocalRandom.current().nextInt(ONE_IN) == 0) {
                mark(entity);
            }
            return Unit.INSTANCE;
        });
    }

    /** Makes the entity's Pokémon an iridescent shiny (it stays shiny) and syncs the aspect. */
    public static void mark(PokemonEntity entity) {
        Pokemon pokemon = entity.getPokemon();
        pokemon.getPersistentData().method_10556(DATA_KEY, true);
        Set<String> aspects = new HashSet<>(pokemon.getForcedAspects());
        aspects.add(ASPECT);
        pokemon.setForcedAspects(aspects);
        pokemon.setShiny(true);
        entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
    }

    public static boolean isSecretShiny(Pokemon pokemon) {
        return pokemon != null && (pokemon.getPersistentData().method_10577(DATA_KEY) || pokemon.getAspects().contains(ASPECT));
    }

    /** Readable on the client: the entity's synced aspects carry the flag. */
    public static boolean isSecretShiny(PokemonEntity entity) {
        if (entity == null) {
            return false;
        }
        Set<String> synced = entity.method_5841().method_12789(PokemonEntity.Companion.getASPECTS());
        return (synced != null && synced.contains(ASPECT)) || isSecretShiny(entity.getPokemon());
    }
}
