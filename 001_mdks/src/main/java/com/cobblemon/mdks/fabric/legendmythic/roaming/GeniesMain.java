/*
 * Unlocks the roaming Tornadus, Thundurus, Landorus and Enamorus encounters for each player whose
 * Unova Pokédex caught count reaches 50, and stores the unlocked UUIDs through RoamingSupport in
 * cca_genies.json. register wires four hooks: server start loads the set, server stop saves and
 * clears it, every 20th tick checks online players who are still locked, and each Pokémon entity
 * spawn goes to RoamingSupport.queueSpawn with processSpawn as the callback. Both processSpawn and
 * the player-taking checkForLegendary hand the unlocked-player test and playLegendaryAlert to
 * RoamingSupport.processSpawn, with PROCESSED_GENIE_ENTITY_IDS shared across all calls.
 */
package com.cobblemon.mdks.fabric.legendmythic.roaming;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokedex.CaughtCount;
import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6328;

@class_6328
/** Genies Roaming Legends module. */
public class GeniesMain {

    private static final int REQUIRED_UNOVA_CAUGHT = 50;
    private static final String DATA_FILE = "cca_genies.json";

    private static final class_2960 UNOVA_DEX_ID = class_2960.method_60655("cobblemon", "unova");
    private static final Set<String> GENIES = Set.of("tornadus", "thundurus", "landorus", "enamorus");
    /**
     * UUIDs of players who met the requirement. The set is filled from the file at start and
     * written back whenever it grows and at shutdown.
     */
    private static final Set<UUID> UNLOCKED_PLAYERS = new HashSet<>();
    /**
     * Passed unchanged to every RoamingSupport.processSpawn call, and cleared only when the server
     * stops.
     */
    private static final Set<UUID> PROCESSED_GENIE_ENTITY_IDS = new HashSet<>();

    private static int tickCounter = 0;

    public static void register() {

        RoamingSupport.initialize();

        // Clearing before loading keeps UUIDs from an earlier server run in the same process from
        // mixing into this world's set.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {

            UNLOCKED_PLAYERS.clear();
            UNLOCKED_PLAYERS.addAll(RoamingSupport.load(server, DATA_FILE));
            tickCounter = 0;

        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {

            RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS);
            UNLOCKED_PLAYERS.clear();
            PROCESSED_GENIE_ENTITY_IDS.clear();

        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {

            tickCounter++;

            // With 20 ticks per second, the unlock check runs about once a second rather than
            // every tick.
            if (tickCounter % 20 != 0) {

                return;

            }

            for (class_3222 player : server.method_3760().method_14571()) {

                UUID uuid = player.method_5667();

                // Skipping unlocked players means each player gets the Pokédex lookup, the save
                // and the message only once.
                if (UNLOCKED_PLAYERS.contains(uuid)) {

                    continue;

                }

                if (hasRequiredUnovaCount(player)) {

                    UNLOCKED_PLAYERS.add(uuid);
                    // Saved at the moment of unlocking, not only at shutdown, so the file already
                    // holds the new UUID.
                    RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS);
                    player.method_43496(
                            class_2561.method_43470("You feel 4 powerful beings peering at you from the clouds...")
                                    .method_27692(class_124.field_1065)
                    );

                }

            }

        });

        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, event -> {

            // Only spawn events whose entity is a PokemonEntity are queued. Every event still
            // returns Unit.INSTANCE, as the Kotlin-style subscribe callback expects.
            if (event instanceof SpawnEvent<?> spawn) {

                var spawnedEntity = spawn.getEntity();

                if (spawnedEntity instanceof PokemonEntity entity) {
                    RoamingSupport.queueSpawn(entity, GENIES, GeniesMain::processSpawn);
                }

            }

            return Unit.INSTANCE;

        });

    }

    private static boolean hasRequiredUnovaCount(class_3222 player) {

        try {

            PokedexManager pokedex = Cobblemon.playerDataManager.getPokedexData(player);

            // If the Unova dex is not registered, the method returns false and no player can
            // unlock.
            if (!Dexes.INSTANCE.getDexEntryMap().containsKey(UNOVA_DEX_ID)) {

                return false;

            }
            // The calculated values are cleared before the caught count is read, so the count
            // comes from a fresh calculation.
            pokedex.clearCalculatedValues();
            int caught = pokedex.getDexCalculatedValue(UNOVA_DEX_ID, CaughtCount.INSTANCE);
            return caught >= REQUIRED_UNOVA_CAUGHT;

        } catch (Throwable ignored) {

            // Any error during the lookup leaves the player locked, and the next once-a-second
            // check tries again.
            return false;

        }

    }

    public static void checkForLegendary(PokemonEntity entity) {

        processSpawn(entity);

    }

    public static void checkForLegendary(PokemonEntity entity, class_3222 player) {

        // A null player means nothing is checked at all. The one-argument overload instead goes
        // through processSpawn, which passes null on to RoamingSupport.
        if (player == null) {
            return;
        }

        RoamingSupport.processSpawn(
                entity,
                GENIES,
                PROCESSED_GENIE_ENTITY_IDS,
                candidate -> UNLOCKED_PLAYERS.contains(candidate.method_5667()),
                player,
                GeniesMain::playLegendaryAlert
        );

    }

    /**
     * The boolean comes straight from RoamingSupport.processSpawn and is what queueSpawn gets back
     * through the method reference.
     */
    private static boolean processSpawn(PokemonEntity entity) {

        return RoamingSupport.processSpawn(
                entity,
                GENIES,
                PROCESSED_GENIE_ENTITY_IDS,
                candidate -> UNLOCKED_PLAYERS.contains(candidate.method_5667()),
                null,
                GeniesMain::playLegendaryAlert
        );

    }

    private static void playLegendaryAlert(class_3222 player) {

        player.method_17356(class_3417.field_14792, class_3419.field_15251, 2.5f, 0.8f);
        player.method_43496(
                class_2561.method_43470("A Unovan Legendary has appeared nearby!")
                        .method_27695(class_124.field_1054, class_124.field_1067)
        );

    }

}
