/*
 * Gates wild Uxie, Mesprit and Azelf behind a per-player unlock, earned by catching enough
 * distinct Sinnoh species, with progress kept as command tags on the player instead of a file.
 * Each capture of a Sinnoh species adds a tag named after that species. Both the capture handler
 * and the tick handler count those tags against the required total and add the unlock tag once it
 * is met. At the end of each tick, Pokémon entities at most one tick old go to checkForLakeTrio.
 * That check marks each lake trio member processed, removes it unless the nearest player within 32
 * blocks holds the unlock tag, and otherwise alerts that player.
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

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class LakeTrioMain {

    // Set to true for testing with fewer Pokemon, false for production
    private static final boolean TEST_MODE = false;
    /**
     * With TEST_MODE false, getRequiredCount returns this value of 50.
     */
    private static final int NORMAL_REQUIRED = 50;
    private static final int TEST_REQUIRED = 2;
    /**
     * Command tag whose presence on a player is the only test for the unlock.
     */
    private static final String UNLOCK_TAG = "cca_unlocked_lake_trio";
    /**
     * Prefix for one tag per caught Sinnoh species, e.g. cca_sinnoh_caught_bidoof.
     */
    private static final String CAUGHT_TAG_PREFIX = "cca_sinnoh_caught_";
    /**
     * UUIDs of lake trio entities already judged, held in memory only.
     */
    private static final Set<UUID> PROCESSED_LAKE_TRIO = new HashSet<>();

    public static void register() {
        // Track Sinnoh captures as they happen
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, LakeTrioMain::onPokemonCaptured);

        // Check for existing caught count on server tick
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                // Every tick rechecks players without the unlock tag, on top of the check made
                // after each capture.
                if (player.method_5752().contains(UNLOCK_TAG)) continue;

                int sinnohCaught = getSinnohCaughtCount(player);
                if (sinnohCaught >= getRequiredCount()) {
                    player.method_5780(UNLOCK_TAG);
                    player.method_43496(
                        class_2561.method_43470("You feel a mysterious presence coming from the lakes...")
                            .method_27692(class_124.field_1075)
                    );
                }
            }

            // Check for legendary spawns
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    if (entity instanceof PokemonEntity pokemonEntity) {
                        if (!PROCESSED_LAKE_TRIO.contains(pokemonEntity.method_5667()) && pokemonEntity.field_6012 <= 1) {
                            checkForLakeTrio(pokemonEntity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the species tag, then unlocks at once if the count now meets the total. A repeat catch
     * of one species adds the same tag name, so catching two Bidoof and one Shinx counts as 2, not
     * 3.
     */
    private static void onPokemonCaptured(PokemonCapturedEvent event) {
        class_3222 player = event.getPlayer();
        Pokemon pokemon = event.getPokemon();

        if (player == null || pokemon == null || pokemon.getSpecies() == null) return;

        // Species outside the Sinnoh range add no tag and cannot trigger an unlock here.
        if (!isSinnohSpecies(pokemon)) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        player.method_5780(CAUGHT_TAG_PREFIX + speciesName);

        if (!player.method_5752().contains(UNLOCK_TAG)) {
            if (getSinnohCaughtCount(player) >= getRequiredCount()) {
                player.method_5780(UNLOCK_TAG);
                player.method_43496(
                    class_2561.method_43470("You feel a mysterious presence coming from the swamp...")
                        .method_27692(class_124.field_1075)
                );
            }
        }
    }

    public static void checkForLakeTrio(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) return;
        if (PROCESSED_LAKE_TRIO.contains(pokemonEntity.method_5667())) return;

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (!pokemon.isWild()) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isLakeTrio = speciesName.equals("uxie")
                           || speciesName.equals("mesprit")
                           || speciesName.equals("azelf");

        if (!isLakeTrio) return;

        PROCESSED_LAKE_TRIO.add(pokemonEntity.method_5667());

        class_1657 nearestPlayer = pokemonEntity.method_37908()
                .method_18460(pokemonEntity, 32.0);

        // A missing player, a nearest player that is not a server player, or one without the
        // unlock tag all lead to removal, as with the birds.
        if (!(nearestPlayer instanceof class_3222 serverPlayer) || !serverPlayer.method_5752().contains(UNLOCK_TAG)) {
            pokemonEntity.method_31472();
            return;
        }
        playLakeTrioAlert(serverPlayer);
    }

    /**
     * Judges against the given player with no range lookup; the entity is removed only if that
     * player lacks the unlock tag.
     */
    public static void checkForLakeTrio(PokemonEntity pokemonEntity, class_3222 player) {
        if (pokemonEntity == null || player == null) return;
        if (PROCESSED_LAKE_TRIO.contains(pokemonEntity.method_5667())) return;

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (!pokemon.isWild()) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isLakeTrio = speciesName.equals("uxie")
                           || speciesName.equals("mesprit")
                           || speciesName.equals("azelf");

        if (!isLakeTrio) return;

        PROCESSED_LAKE_TRIO.add(pokemonEntity.method_5667());

        if (!player.method_5752().contains(UNLOCK_TAG)) {
            pokemonEntity.method_31472();
            return;
        }

        playLakeTrioAlert(player);
    }

    private static void playLakeTrioAlert(class_3222 player) {
        player.method_17356(
            class_3417.field_14792,
            class_3419.field_15251,
            2.5f,
            0.8f
        );
        player.method_43496(
            class_2561.method_43470("§b§lA legendary has spawned nearby!")
        );
    }

    /**
     * Sinnoh is taken as National Pokédex numbers 387 to 493 inclusive: 387 and 493 count, while
     * 386 and 494 do not.
     */
    private static boolean isSinnohSpecies(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) {
            return false;
        }
        
        int dex = pokemon.getSpecies().getNationalPokedexNumber();
        return dex >= 387 && dex <= 493;
    }

    /**
     * Counts the tags carrying the caught prefix, which equals the number of distinct Sinnoh
     * species tagged; 50 such tags meet the normal total.
     */
    private static int getSinnohCaughtCount(class_3222 player) {
        int count = 0;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(CAUGHT_TAG_PREFIX)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns 2 in test mode, otherwise 50.
     */
    private static int getRequiredCount() {
        return TEST_MODE ? TEST_REQUIRED : NORMAL_REQUIRED;
    }
}
