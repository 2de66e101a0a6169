/*
 * Tracks how many Unova species each player has caught, unlocks a per-player flag once enough are
 * caught, and then gates four wild legendary species on that flag. Captures add a species-specific
 * string to the player through method_5780, and a player counts as unlocked once UNLOCK_TAG is
 * present in method_5752. A server tick listener rechecks players for unlocking and scans newly
 * ticked Pokémon entities for the gated species. Entities of those species near a player without
 * the flag get method_31472 called on them, and the flag holder gets an alert instead.
 */
package com.cobblemon.mdks.fabric.legendmythic;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class GeniesMain {

    private static final boolean TEST_MODE = false;
    private static final int NORMAL_REQUIRED = 50;
    private static final int TEST_REQUIRED = 2;
    private static final String UNLOCK_TAG = "cca_unlocked_genies";
    private static final String CAUGHT_TAG_PREFIX = "cca_unova_caught_";
    /**
     * UUIDs of gated-species entities already evaluated, shared across all worlds; non-gated
     * species are never added, and nothing here removes entries.
     */
    private static final Set<UUID> PROCESSED_GENIES = new HashSet<>();

    /**
     * Calling this more than once would subscribe a second capture handler and register a second
     * tick listener.
     */
    public static void register() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL,
                (Consumer<PokemonCapturedEvent>) GeniesMain::onPokemonCaptured);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player.method_5752().contains(UNLOCK_TAG)) {
                    continue;
                }

                // Rechecks each player who is not yet unlocked on every tick, so a player already
                // holding enough prefixed strings is unlocked even without a new capture.
                if (getUnovaCaughtCount(player) >= getRequiredCount()) {
                    unlockGenies(player);
                }
            }

            // Walks every entity in every world each tick; the UUID check skips already handled
            // entities before any species lookup.
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    if (entity instanceof PokemonEntity pokemonEntity) {
                        if (PROCESSED_GENIES.contains(pokemonEntity.method_5667())) {
                            continue;
                        }

                        // Only inspect freshly spawned entities
                        if (pokemonEntity.field_6012 <= 1) {
                            checkForGenie(pokemonEntity);
                        }
                    }
                }
            }
        });
    }

    private static void onPokemonCaptured(PokemonCapturedEvent event) {
        class_3222 player = event.getPlayer();
        Pokemon pokemon = event.getPokemon();
        // Captures that carry no player, Pokémon or species are ignored rather than counted.
        if (player == null || pokemon == null || pokemon.getSpecies() == null) {
            return;
        }

        if (!isUnovaSpecies(pokemon)) {
            return;
        }

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        // Catching Snivy adds "cca_unova_caught_snivy"; repeat catches of one species produce the
        // same string.
        player.method_5780(CAUGHT_TAG_PREFIX + speciesName);

        // Unlocks on the capture that reaches the requirement instead of waiting for the next
        // tick.
        if (!player.method_5752().contains(UNLOCK_TAG) && getUnovaCaughtCount(player) >= getRequiredCount()) {
            unlockGenies(player);
        }
    }

    public static void checkForGenie(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) {
            return;
        }

        if (PROCESSED_GENIES.contains(pokemonEntity.method_5667())) {
            return;
        }

        Pokemon pokemon = pokemonEntity.getPokemon();
        // Only wild Pokémon are gated, so owned or sent-out ones pass untouched.
        if (pokemon == null || pokemon.getSpecies() == null || !pokemon.isWild()) {
            return;
        }

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        if (!isGenie(speciesName)) {
            return;
        }

        // Register before any branch so duplicate processing is blocked on all paths
        PROCESSED_GENIES.add(pokemonEntity.method_5667());

        // The nearest result of method_18460 decides the outcome; if it is not a class_3222,
        // method_31472 is called on the entity and no alert is sent.
        class_1657 nearest = pokemonEntity.method_37908().method_18460(pokemonEntity, 32.0D);
        if (!(nearest instanceof class_3222 player)) {
            pokemonEntity.method_31472();
            return;
        }

        if (!player.method_5752().contains(UNLOCK_TAG)) {
            pokemonEntity.method_31472();
            return;
        }

        playGenieAlert(player);
    }

    /**
     * Same gating as the overload above, but judged against the given player rather than the
     * nearest one found by lookup.
     */
    public static void checkForGenie(PokemonEntity pokemonEntity, class_3222 player) {
        if (pokemonEntity == null || player == null) {
            return;
        }

        if (PROCESSED_GENIES.contains(pokemonEntity.method_5667())) {
            return;
        }

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null || !pokemon.isWild()) {
            return;
        }

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        if (!isGenie(speciesName)) {
            return;
        }

        // Register before any branch so duplicate processing is blocked on all paths
        PROCESSED_GENIES.add(pokemonEntity.method_5667());

        if (!player.method_5752().contains(UNLOCK_TAG)) {
            pokemonEntity.method_31472();
            return;
        }

        playGenieAlert(player);
    }

    /**
     * The early return keeps the message to one delivery even though both the tick listener and
     * the capture handler may call this.
     */
    private static void unlockGenies(class_3222 player) {
        if (player.method_5752().contains(UNLOCK_TAG)) {
            return;
        }

        player.method_5780(UNLOCK_TAG);

        player.method_43496(class_2561.method_43470(
                "You notice 4 oddly shaped clouds with faces peering down at you...")
                .method_27692(class_124.field_1075));
    }

    private static void playGenieAlert(class_3222 player) {
        // Sound and message go only to the player passed in, not to others nearby.
        player.method_17356(class_3417.field_14792, class_3419.field_15251, 2.5f, 0.8f);
        player.method_43496(class_2561.method_43470("§b§lA legendary has spawned nearby!"));
    }

    /**
     * Exact match, so callers lowercase species names before passing them.
     */
    private static boolean isGenie(String speciesName) {
        return speciesName.equals("tornadus")
                || speciesName.equals("thundurus")
                || speciesName.equals("landorus")
                || speciesName.equals("enamorus");
    }

    private static boolean isUnovaSpecies(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) {
            return false;
        }

        // Unova National Pokédex range
        int dex = pokemon.getSpecies().getNationalPokedexNumber();
        return dex >= 494 && dex <= 649;
    }

    /**
     * Counts every string with the prefix, e.g. 49 gives no unlock and the 50th reaches the
     * requirement.
     */
    private static int getUnovaCaughtCount(class_3222 player) {
        int count = 0;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(CAUGHT_TAG_PREFIX)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns NORMAL_REQUIRED, so the requirement is 50.
     */
    private static int getRequiredCount() {
        return NORMAL_REQUIRED;
    }
}
