/*
 * Unlocks the roaming Raikou, Entei and Suicune encounters for each player who has a Lugia or
 * Ho-Oh in their party, and keeps the unlocked UUIDs through RoamingSupport in
 * cca_johto_beasts.json. Server start reloads the set and resets the tick counter, and server stop
 * saves and clears it. Once every 20 ticks, each still-locked online player's party is scanned.
 * Spawned Pokémon entities are queued with processSpawn, which, like the player-taking overload,
 * relies on RoamingSupport.processSpawn with PROCESSED_BEAST_ENTITY_IDS and playBeastAlert.
 */
package com.cobblemon.mdks.fabric.legendmythic.roaming;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6328;

@class_6328
/** Raikou/Entei/Suicune Roaming Legends module. */
public class JohtoBeastsMain {

    private static final String DATA_FILE = "cca_johto_beasts.json";
    private static final Set<String> JOHTO_BEASTS = Set.of("raikou", "entei", "suicune");
    /**
     * Only grows during play: entries are added on unlock and removed only by the clear at start
     * and at stop.
     */
    private static final Set<UUID> UNLOCKED_PLAYERS = new HashSet<>();
    private static final Set<UUID> PROCESSED_BEAST_ENTITY_IDS = new HashSet<>();

    private static int tickCounter = 0;

    public static void register() {

        RoamingSupport.initialize();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {

            // The earlier contents are cleared before the saved UUIDs are added, so the set
            // reflects the file of the server now starting.
            UNLOCKED_PLAYERS.clear();
            UNLOCKED_PLAYERS.addAll(RoamingSupport.load(server, DATA_FILE));
            tickCounter = 0;

        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {

            RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS);
            UNLOCKED_PLAYERS.clear();
            PROCESSED_BEAST_ENTITY_IDS.clear();

        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {

            tickCounter++;

            // About once a second at 20 ticks per second; the other 19 ticks return at once.
            if (tickCounter % 20 != 0) {

                return;

            }

            for (class_3222 player : server.method_3760().method_14571()) {

                UUID uuid = player.method_5667();

                // An unlock is permanent for the run, so the party scan is not repeated for that
                // player.
                if (UNLOCKED_PLAYERS.contains(uuid)) {

                    continue;

                }

                if (hasRequiredLegendary(player)) {

                    UNLOCKED_PLAYERS.add(uuid);
                    // The whole set is written out on each new unlock, so the file already
                    // includes the player before any shutdown.
                    RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS);
                    player.method_43496(
                            class_2561.method_43470("You have proven yourself worthy of encountering the legendary beasts...")
                                    .method_27692(class_124.field_1065)
                    );

                }

            }

        });

        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, event -> {

            if (event instanceof SpawnEvent<?> spawn) {

                var spawnedEntity = spawn.getEntity();

                if (spawnedEntity instanceof PokemonEntity entity) {
                    // The beast species set and this class's processSpawn go to the shared queue.
                    // What happens next is decided inside RoamingSupport.
                    RoamingSupport.queueSpawn(entity, JOHTO_BEASTS, JohtoBeastsMain::processSpawn);
                }

            }

            return Unit.INSTANCE;

        });

    }

    private static boolean hasRequiredLegendary(class_3222 player) {

        // A player with no party store counts as not qualified.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

        if (party == null) {

            return false;

        }

        for (int i = 0; i < party.size(); i++) {

            Pokemon pokemon = party.get(i);

            // Empty slots and entries without a species are skipped instead of failing the whole
            // scan.
            if (pokemon == null || pokemon.getSpecies() == null) {

                continue;

            }

            String name = pokemon.getSpecies().getName();

            // The match ignores case, so "Lugia" or "HO-OH" also qualify. The first match ends the
            // scan.
            if (name.equalsIgnoreCase("lugia") || name.equalsIgnoreCase("ho-oh")) {

                return true;

            }

        }

        return false;

    }

    /**
     * No player is given here, and the result of processSpawn is dropped.
     */
    public static void checkForLegendaryBeast(PokemonEntity entity) {

        processSpawn(entity);

    }

    public static void checkForLegendaryBeast(PokemonEntity entity, class_3222 player) {

        // Without a player the call does nothing, so a player-specific check needs a non-null
        // player.
        if (player == null) {
            return;
        }

        RoamingSupport.processSpawn(
                entity,
                JOHTO_BEASTS,
                PROCESSED_BEAST_ENTITY_IDS,
                candidate -> UNLOCKED_PLAYERS.contains(candidate.method_5667()),
                player,
                JohtoBeastsMain::playBeastAlert
        );

    }

    private static boolean processSpawn(PokemonEntity entity) {

        return RoamingSupport.processSpawn(
                entity,
                JOHTO_BEASTS,
                PROCESSED_BEAST_ENTITY_IDS,
                candidate -> UNLOCKED_PLAYERS.contains(candidate.method_5667()),
                null,
                JohtoBeastsMain::playBeastAlert
        );

    }

    private static void playBeastAlert(class_3222 player) {

        player.method_17356(class_3417.field_14792, class_3419.field_15251, 2.5f, 0.8f);
        player.method_43496(
                class_2561.method_43470("A legendary beast has appeared nearby!")
                        .method_27695(class_124.field_1075, class_124.field_1067)
        );

    }

}
