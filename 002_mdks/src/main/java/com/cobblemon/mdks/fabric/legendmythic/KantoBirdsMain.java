/*
 * Gates wild Articuno, Zapdos and Moltres behind a per-player unlock, earned by having any party
 * Pokémon at level 100 or above. At the end of each server tick, the handler in register first
 * unlocks qualifying online players. It then passes every Pokémon entity at most one tick old to
 * checkForLegendaryBird. That check marks each bird as processed and removes it unless the nearest
 * player within 32 blocks has unlocked, in which case that player is alerted. Both UUID sets live
 * only in memory, so unlocks must be earned again after a restart.
 */
package com.cobblemon.mdks.fabric.legendmythic;

import com.cobblemon.mod.common.Cobblemon;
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

public class KantoBirdsMain {

    /**
     * Players who have unlocked the birds; this set is never written to disk.
     */
    private static final Set<UUID> unlockedPlayers = new HashSet<>();
    private static final Set<UUID> processedBirds = new HashSet<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Check if any player can unlock birds
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID playerId = player.method_5667();
                if (unlockedPlayers.contains(playerId)) continue;

                // One party member at level 100 or above is enough, wherever it sits in the party;
                // the loop stops at the first match.
                boolean hasLevel100 = false;
                for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
                    if (pokemon.getLevel() >= 100) {
                        hasLevel100 = true;
                        break;
                    }
                }

                if (hasLevel100) {
                    unlockedPlayers.add(playerId);
                    player.method_43496(
                        class_2561.method_43470("You notice 3 elemental figures flying in the distance...")
                            .method_27692(class_124.field_1075)
                    );
                }
            }

            // Check for bird spawns
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    if (entity instanceof PokemonEntity pokemonEntity) {
                        // Only unprocessed entities with a tick counter of 0 or 1 are checked, so
                        // each new bird is judged in its first ticks.
                        if (!processedBirds.contains(pokemonEntity.method_5667()) && pokemonEntity.field_6012 <= 1) {
                            checkForLegendaryBird(pokemonEntity);
                        }
                    }
                }
            }
        });
    }

    public static void checkForLegendaryBird(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) return;
        if (processedBirds.contains(pokemonEntity.method_5667())) return;

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (!pokemon.isWild()) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isBird = speciesName.equals("articuno") 
                      || speciesName.equals("zapdos") 
                      || speciesName.equals("moltres");

        if (!isBird) return;

        // Marked before the range check, so whatever is decided below is final for this entity.
        processedBirds.add(pokemonEntity.method_5667());

        class_1657 nearestPlayer = pokemonEntity.method_37908()
                .method_18460(pokemonEntity, 32.0);

        // Unlike the Johto beasts, a bird is also removed when no server player is within 32
        // blocks; only an unlocked nearest player keeps it.
        if (nearestPlayer instanceof class_3222 serverPlayer) {
            if (!unlockedPlayers.contains(serverPlayer.method_5667())) {
                pokemonEntity.method_31472();
                return;
            }
            playBirdAlert(pokemonEntity, serverPlayer);
        } else {
            pokemonEntity.method_31472();
        }
    }

    /**
     * Judges against the given player with no range lookup; the bird is removed only if that
     * player has not unlocked.
     */
    public static void checkForLegendaryBird(PokemonEntity pokemonEntity, class_3222 player) {
        if (pokemonEntity == null || player == null) return;
        if (processedBirds.contains(pokemonEntity.method_5667())) return;
        
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (!pokemon.isWild()) return;
        
        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isBird = speciesName.equals("articuno") 
                      || speciesName.equals("zapdos") 
                      || speciesName.equals("moltres");
        if (!isBird) return;

        processedBirds.add(pokemonEntity.method_5667());

        if (!unlockedPlayers.contains(player.method_5667())) {
            pokemonEntity.method_31472();
            return;
        }

        playBirdAlert(pokemonEntity, player);
    }

    /**
     * Sends the same sound and aqua bold chat alert used for the beasts, with generic legendary
     * wording.
     */
    private static void playBirdAlert(PokemonEntity pokemonEntity, class_3222 player) {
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
}
