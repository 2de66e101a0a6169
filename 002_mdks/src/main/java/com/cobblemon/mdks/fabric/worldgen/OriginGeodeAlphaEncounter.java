/*
 * Spawns one alpha pseudo-legendary Pokemon in each cca:origin_geode structure a player is found
 * in, and remembers which structures have already fired across restarts. initialize registers
 * loadData on server start, saveData on server stop, and onServerTick at the end of every tick.
 * Every fifth tick, each online player's position is checked for the structure. A structure found
 * there is keyed by dimension and box center. If the key is not yet in TRIGGERED_STRUCTURES,
 * spawnAlpha searches the box for a standing spot, creates and sends out the Pokemon, and
 * broadcasts a message. Only on success is the key stored and the whole set written to disk.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2338;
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
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class OriginGeodeAlphaEncounter {
    /**
     * Registry key for cca:origin_geode, resolved against the world's structure registry on each
     * check.
     */
    private static final class_5321<class_3195> ORIGIN_GEODE_KEY =
            class_5321.method_29179(class_7924.field_41246, class_2960.method_60655("cca", "origin_geode"));

    /**
     * Stored in the world save root folder as a JSON array of structure keys.
     */
    private static final String DATA_FILE = "origin_geode_alpha_events.json";

    /**
     * Both bounds are inclusive in spawnAlpha.
     */
    private static final int MIN_LEVEL = 70;
    private static final int MAX_LEVEL = 100;

    /**
     * Names passed to PokemonSpecies.getByName; a name it cannot resolve makes that spawn attempt
     * fail without marking the structure.
     */
    private static final List<String> PSEUDO_LEGENDARIES = List.of(
            "dragonite",
            "tyranitar",
            "salamence",
            "metagross",
            "garchomp",
            "hydreigon",
            "goodra",
            "kommo-o",
            "dragapult",
            "baxcalibur"
    );

    /**
     * Structure keys that already spawned their alpha; static and shared, cleared by loadData on
     * each server start.
     */
    private static final Set<String> TRIGGERED_STRUCTURES = new HashSet<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Guards initialize so repeated calls do not register the listeners twice.
     */
    private static boolean initialized = false;
    private static int tickCounter = 0;

    private OriginGeodeAlphaEncounter() {
    }

    /**
     * Synchronized together with the guard so concurrent callers register the hooks only once.
     */
    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(OriginGeodeAlphaEncounter::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(OriginGeodeAlphaEncounter::saveData);

        ServerTickEvents.END_SERVER_TICK.register(OriginGeodeAlphaEncounter::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        tickCounter++;
        // Runs the player scan on every fifth tick: ticks 1 to 4 return early, the fifth resets
        // the counter and scans.
        if (tickCounter < 5) return;
        tickCounter = 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            class_3218 world = player.method_51469();
            // Looks up the structure at the player's block position; null means the player is not
            // inside an origin geode.
            class_3449 structureStart = getOriginGeodeAt(world, player.method_24515());
            if (structureStart == null) continue;

            String structureId = getStructureId(world, structureStart);
            // A geode that already fired is skipped, so each one spawns at most one alpha.
            if (TRIGGERED_STRUCTURES.contains(structureId)) continue;

            // If no spawn spot or species was found, the key is not stored and the same geode is
            // retried on the next scan.
            if (spawnAlpha(server, world, structureStart)) {
                TRIGGERED_STRUCTURES.add(structureId);
                // Saved right away, so a fired geode stays recorded even if the server stops
                // without a clean shutdown.
                saveData(server);
            }
        }
    }

    private static class_3449 getOriginGeodeAt(class_3218 world, class_2338 pos) {
        if (world == null || pos == null) return null;

        class_3195 structure = world.method_30349()
                .method_30530(class_7924.field_41246)
                .method_31140(ORIGIN_GEODE_KEY);

        class_3449 start = world.method_27056().method_38854(pos, structure);
        // A start that fails method_16657 is treated the same as no structure.
        return start != null && start.method_16657() ? start : null;
    }

    private static String getStructureId(class_3218 world, class_3449 start) {
        class_3341 box = start.method_14969();
        class_2338 center = box.method_22874();

        // Key format is dimension|x|y|z of the box center, for example
        // "minecraft:overworld|120|-30|-45". Two geodes share a key only if they have the same
        // dimension and the same center.
        return world.method_27983().method_29177().toString()
                + "|"
                + center.method_10263()
                + "|"
                + center.method_10264()
                + "|"
                + center.method_10260();
    }

    private static boolean spawnAlpha(MinecraftServer server, class_3218 world, class_3449 start) {
        class_3341 box = start.method_14969();
        class_2338 spawnPos = findSpawnPosition(world, box);

        if (spawnPos == null) return false;

        // Picks one of the ten names uniformly with the world's random source; nextInt(10) gives
        // an index from 0 to 9.
        String speciesName = PSEUDO_LEGENDARIES.get(world.method_8409().method_43048(PSEUDO_LEGENDARIES.size()));
        Species species = PokemonSpecies.getByName(speciesName);
        if (species == null) return false;

        // nextInt(100 - 70 + 1) = nextInt(31) gives 0 to 30, so the level falls between 70 and 100
        // inclusive.
        int level = MIN_LEVEL + world.method_8409().method_43048(MAX_LEVEL - MIN_LEVEL + 1);

        Pokemon pokemon = species.create(level);
        pokemon.setAlpha(true);

        // Sent out at the center of the chosen block, with no owner-side argument and a callback
        // that does nothing.
        pokemon.sendOut(
                world,
                class_243.method_24953(spawnPos),
                null,
                entity -> Unit.INSTANCE
        );

        // Broadcast to every player on the server in red, not just to the player who triggered it.
        server.method_3760().method_43514(
                class_2561.method_43470("An enraged Alpha Pokemon has appeared!")
                        .method_27692(class_124.field_1061),
                false
        );

        return true;
    }

    /**
     * Searches cubes of growing radius from 0 to 8 around the box center, keeping only positions
     * inside the structure box. It returns the first safe one, in dx, then dy, then dz order. Each
     * larger cube also lists the inner positions again, so radius 8 builds up to 17^3 = 4913
     * candidates. Positions that were already rejected are only tested again.
     */
    private static class_2338 findSpawnPosition(class_3218 world, class_3341 box) {
        class_2338 center = box.method_22874();

        for (int radius = 0; radius <= 8; radius++) {
            List<class_2338> candidates = new ArrayList<>();

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        class_2338 pos = center.method_10069(dx, dy, dz);

                        // Positions outside the structure's bounding box are dropped, so the alpha
                        // always spawns within the geode box.
                        if (!box.method_47593(pos.method_10263(), pos.method_10264(), pos.method_10260())) continue;
                        candidates.add(pos);
                    }
                }
            }

            for (class_2338 pos : candidates) {
                if (isSafeSpawnPosition(world, pos)) {
                    return pos;
                }
            }
        }

        // Returned when no position within radius 8 passed; spawnAlpha then reports failure.
        return null;
    }

    /**
     * Safe means the block and the two above it have empty collision shapes and no fluid, and the
     * block below has a non-empty collision shape to stand on.
     */
    private static boolean isSafeSpawnPosition(class_3218 world, class_2338 pos) {
        for (int i = 0; i < 3; i++) {
            class_2338 check = pos.method_10086(i);
            if (!world.method_8320(check).method_26220(world, check).method_1110()) {
                return false;
            }
            if (!world.method_8316(check).method_15769()) {
                return false;
            }
        }

        class_2338 ground = pos.method_10074();
        return !world.method_8320(ground).method_26220(world, ground).method_1110();
    }

    /**
     * Clears the set first so keys from an earlier server run do not carry over. A missing file or
     * a null parse leaves it empty. Elements that are not JSON strings are skipped. An exception
     * is printed and leaves only the keys read before it.
     */
    private static synchronized void loadData(MinecraftServer server) {
        TRIGGERED_STRUCTURES.clear();

        try {
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);
            if (!Files.exists(file)) return;

            try (Reader reader = Files.newBufferedReader(file)) {
                JsonArray array = GSON.fromJson(reader, JsonArray.class);
                if (array == null) return;

                for (JsonElement element : array) {
                    if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                        TRIGGERED_STRUCTURES.add(element.getAsString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the full current set each time. Errors are printed, and the
     * in-memory set is unaffected.
     */
    private static synchronized void saveData(MinecraftServer server) {
        try {
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);

            JsonArray array = new JsonArray();
            for (String structureId : TRIGGERED_STRUCTURES) {
                array.add(new JsonPrimitive(structureId));
            }

            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(array, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
