/*
 * Spawns at most one high-level Alpha Pokémon per cca:origin_geode structure instance when a
 * player is found inside it. initialize hooks three events: server start (load the set of
 * already-triggered structures and resolve the species pool), server stop (save) and the end of
 * every server tick. Every CHECK_INTERVAL_TICKS the tick handler looks at each online player who
 * has moved since the last check and finds the geode start covering their position. It builds a
 * string key for that start, and if the key is new and a spawn succeeds, it records the key and
 * writes the whole set to disk. The triggered set is shared between the tick thread and the
 * background save task.
 */
package com.cobblemon.mdks.fabric.worldgen;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class OriginGeodeAlphaEncounter {
    /**
     * Registry key for the structure with id cca:origin_geode; it is resolved against the world's
     * structure registry on each lookup.
     */
    private static final class_5321<class_3195> ORIGIN_GEODE_KEY = class_5321.method_29179(class_7924.field_41246, class_2960.method_60655("cca", "origin_geode"));
    private static final String DATA_FILE = "origin_geode_alpha_events.json";

    private static final int MIN_LEVEL = 70;
    private static final int MAX_LEVEL = 100;

    private static final int CHECK_INTERVAL_TICKS = 100; // 5 secondi

    private static final List<String> SPAWN_POOL_NAMES = List.of(
            "dragonite","tyranitar","salamence","metagross","garchomp","hydreigon",
            "goodra","kommo-o","dragapult","baxcalibur",
            "omastar","kabutops","aerodactyl","cradily","armaldo","rampardos","bastiodon","carracosta","archeops","tyrantrum","aurorus",
            "dracozolt","arctozolt","dracovish","arctovish",
            "steelix","aggron","excadrill","gigalith","garganacl","sableye","carbink","gliscor",
            "gengar","dugtrio"
    );

    /**
     * Filled by cacheSpeciesPool at server start; species picks index into it, so an empty list
     * disables spawning.
     */
    private static final List<Species> CACHED_SPECIES_POOL = new ArrayList<>();
    /**
     * Holds keys built by getStructureId; it is a concurrent set because saveDataAsync iterates it
     * on a background executor while the tick handler may add to it.
     */
    private static final Set<String> TRIGGERED_STRUCTURES = ConcurrentHashMap.newKeySet();
    /**
     * Last block position seen per player UUID, read and written only from the tick handler, so
     * players standing still are skipped.
     */
    private static final Map<UUID, class_2338> LAST_CHECKED_POSITIONS = new HashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static boolean initialized = false;
    private static int tickCounter = 0;

    private OriginGeodeAlphaEncounter() {
    }

    /**
     * Synchronized and flag-guarded so repeated calls register the three listeners only once.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            loadData(server);
            cacheSpeciesPool();
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(OriginGeodeAlphaEncounter::saveDataAsync);
        ServerTickEvents.END_SERVER_TICK.register(OriginGeodeAlphaEncounter::onServerTick);
    }

    private static void cacheSpeciesPool() {
        // Cleared first so a second server start in the same process does not duplicate entries.
        CACHED_SPECIES_POOL.clear();

        for (String speciesName : SPAWN_POOL_NAMES) {
            Species species = PokemonSpecies.getByName(speciesName);
            // Names that do not resolve are dropped, so the pool may be shorter than
            // SPAWN_POOL_NAMES.
            if (species != null) {
                CACHED_SPECIES_POOL.add(species);
            }
        }
    }

    private static void onServerTick(MinecraftServer server) {
        tickCounter++;

        // The counter runs from 1 to 100; on the 100th tick it resets and one pass over all
        // players happens.
        if (tickCounter < CHECK_INTERVAL_TICKS) {
            return;
        }

        tickCounter = 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            class_2338 currentPos = player.method_24515();

            // put returns the previous position, which is null on a player's first check, so a
            // first check always proceeds and an unchanged position skips the structure lookup.
            class_2338 lastPos = LAST_CHECKED_POSITIONS.put(player.method_5667(), currentPos);
            if (currentPos.equals(lastPos)) {
                continue;
            }

            class_3218 world = player.method_51469();
            class_3449 structureStart = getOriginGeodeAt(world, currentPos);
            if (structureStart == null) {
                continue;
            }

            String id = getStructureId(world, structureStart);
            if (TRIGGERED_STRUCTURES.contains(id)) {
                continue;
            }

            // The key is recorded only after a successful spawn, so a failed spawn (empty pool or
            // no free spot) is retried the next time that player moves inside the structure.
            if (spawnAlpha(server, world, structureStart)) {
                TRIGGERED_STRUCTURES.add(id);
                saveDataAsync(server);
            }
        }
    }

    /**
     * Returns null whenever the registry, the structure, or a start with method_16657 true is
     * missing, and the caller treats null as not inside a geode.
     */
    private static class_3449 getOriginGeodeAt(class_3218 world, class_2338 pos) {
        if (world == null || pos == null) {
            return null;
        }

        class_2378<class_3195> registry = world.method_30349().method_33310(class_7924.field_41246).orElse(null);

        if (registry == null) {
            return null;
        }

        class_3195 structure = registry.method_29107(ORIGIN_GEODE_KEY);
        if (structure == null) {
            return null;
        }

        class_3449 start = world.method_27056().method_38854(pos, structure);
        return start != null && start.method_16657() ? start : null;
    }

    // Identifies a structure by its dimension and bounding box center
    private static String getStructureId(class_3218 world, class_3449 start) {
        class_2338 center = start.method_14969().method_22874();

        // Example key: a start centered at 120, -30, 88 in the overworld gives
        // "minecraft:overworld|120|-30|88".
        return world.method_27983().method_29177()
                + "|" + center.method_10263()
                + "|" + center.method_10264()
                + "|" + center.method_10260();
    }

    private static boolean spawnAlpha(MinecraftServer server, class_3218 world, class_3449 structureStart) {
        if (CACHED_SPECIES_POOL.isEmpty()) {
            return false;
        }

        class_3341 box = structureStart.method_14969();
        class_2338 spawnPos = findSpawnPosition(world, box);
        if (spawnPos == null) {
            return false;
        }

        // Both the species index and the level come from the world's random source; nextInt(n)
        // yields 0 to n-1.
        Species species = CACHED_SPECIES_POOL.get(world.method_8409().method_43048(CACHED_SPECIES_POOL.size()));

        // nextInt(31) gives 0 to 30, so levels span 70 to 100 inclusive: 0 yields 70 and 30 yields
        // 100.
        int level = MIN_LEVEL + world.method_8409().method_43048(MAX_LEVEL - MIN_LEVEL + 1);

        Pokemon pokemon = species.create(level);
        pokemon.setAlpha(true);

        // The callback ignores the sent-out entity and returns Unit.INSTANCE because the Kotlin
        // API expects a function result.
        pokemon.sendOut(world, class_243.method_24953(spawnPos), null, entity -> Unit.INSTANCE);

        // The announcement goes to every player on the server, not only to those near the
        // structure.
        server.method_3760().method_43514(
                class_2561.method_43470(
                        "An enraged Alpha Pokémon ("
                                + species.getTranslatedName().getString()
                                + ") has appeared underground!"
                ).method_27695(class_124.field_1061, class_124.field_1067),
                false
        );

        return true;
    }

    private static class_2338 findSpawnPosition(class_3218 world, class_3341 box) {
        class_5819 random = world.method_8409();

        // Each offset is drawn with nextInt of the box's extent on that axis, so every random
        // candidate stays within the box; for example, a minimum x of 100 with an extent of 16
        // gives x in 100 to 115.
        for (int attempt = 0; attempt < 20; attempt++) {
            int x = box.method_35415() + random.method_43048(box.method_35414());
            int y = box.method_35416() + random.method_43048(box.method_14660());
            int z = box.method_35417() + random.method_43048(box.method_14663());

            class_2338 pos = new class_2338(x, y, z);

            if (isSafeSpawnPosition(world, pos)) {
                return pos;
            }
        }

        // Random attempts failed: scan the area around the center
        class_2338 center = box.method_22874();
        class_2338.class_2339 mutable = new class_2338.class_2339();

        // The fallback checks a 9 by 5 by 9 block (405 positions) around the center and skips any
        // position outside the box; null means neither pass found room.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    mutable.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);

                    if (box.method_14662(mutable) && isSafeSpawnPosition(world, mutable)) {
                        // The mutable cursor is reused by the loop, so a fixed copy is returned
                        // instead.
                        return mutable.method_10062();
                    }
                }
            }
        }

        return null;
    }

    private static boolean isSafeSpawnPosition(class_3218 world, class_2338 pos) {
        // i from 0 to 2 checks the position and the two blocks above it; each must have an empty
        // collision shape and no fluid, which leaves three free blocks of headroom.
        for (int i = 0; i < 3; i++) {
            class_2338 check = pos.method_10086(i);

            if (!world.method_8320(check).method_26220(world, check).method_1110()) {
                return false;
            }

            if (!world.method_8316(check).method_15769()) {
                return false;
            }
        }

        // The block directly below must have a non-empty collision shape so the Pokémon stands on
        // something solid.
        class_2338 floor = pos.method_10074();
        return !world.method_8320(floor).method_26220(world, floor).method_1110();
    }

    private static void loadData(MinecraftServer server) {
        // The set is cleared even when no file exists, so a new world starts with no triggered
        // structures.
        TRIGGERED_STRUCTURES.clear();

        try {
            // Resolved inside the directory returned for class_5218.field_24188, the same place
            // saveDataAsync writes to.
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);
            if (!Files.exists(file)) {
                return;
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                JsonArray array = GSON.fromJson(reader, JsonArray.class);
                if (array == null) {
                    return;
                }

                for (JsonElement element : array) {
                    // Only string elements are kept; numbers, objects and nulls in the array are
                    // ignored.
                    if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                        TRIGGERED_STRUCTURES.add(element.getAsString());
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is printed and leaves whatever was loaded so far in place.
            e.printStackTrace();
        }
    }

    private static void saveDataAsync(MinecraftServer server) {
        // The set is copied into a JSON array and written on the executor from
        // class_156.method_27958, so disk I/O does not run on the tick thread; each call rewrites
        // the whole file.
        CompletableFuture.runAsync(() -> {
            try {
                Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);

                JsonArray array = new JsonArray();
                for (String id : TRIGGERED_STRUCTURES) {
                    array.add(new JsonPrimitive(id));
                }

                try (Writer writer = Files.newBufferedWriter(file)) {
                    GSON.toJson(array, writer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, class_156.method_27958());
    }
}
