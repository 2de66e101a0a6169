/*
 * Tracks which players have consumed a Catching Charm and multiplies their catch rate by
 * CATCHING_CHARM_MULTIPLIER. initialize registers three things: loading the UUID set at server
 * start, saving and clearing it at server stop, and a Priority.HIGHEST Cobblemon catch-rate
 * listener. useCharm records a player, consumes one item outside field_7477 mode and saves at
 * once. applyCatchRateBonus reads the same map on each catch-rate event. The map is stored as a
 * JSON object mapping UUID strings to true.
 */
package com.cobblemon.mdks.item;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class CharmsUse {
    /**
     * Catch rates of charm users are multiplied by this value; the tooltip and chat messages turn
     * it into a percentage, so 1.5 becomes 50%.
     */
    public static final float CATCHING_CHARM_MULTIPLIER = 1.5f;
    public static final boolean CATCHING_CHARM_TEST_MODE = false;
    public static final float TEST_CATCH_RATE = 255.0f;

    private static final String DATA_FILE = "catching_charm_data.json";

    /**
     * Keys are the players who have used a charm; every stored value is true.
     */
    private static final Map<UUID, Boolean> USED_CHARM_PLAYERS = new ConcurrentHashMap<>();

    private static volatile MinecraftServer currentServer;
    private static boolean initialized = false;

    private CharmsUse() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }

        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(CharmsUse::loadData);

        ServerLifecycleEvents.SERVER_STOPPING.register(CharmsUse::shutdown);

        CobblemonEvents.POKEMON_CATCH_RATE.subscribe(
                Priority.HIGHEST,
                event -> {
                    applyCatchRateBonus(event);
                    return Unit.INSTANCE;
                }
        );

        System.out.println("[CCA Catching Charm] Initialized.");
    }

    public static boolean useCharm(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return false;
        }

        // Registers the listeners if initialize has not been called yet; the guard makes this a
        // no-op otherwise.
        initialize();

        UUID uuid = player.method_5667();

        // A player who already used a charm gets a message and false, so the item's use handler
        // returns fail and no stack is taken.
        if (USED_CHARM_PLAYERS.containsKey(uuid)) {
            player.method_43496(
                    class_2561.method_43470("You have already used a Catching Charm!")
                            .method_27692(class_124.field_1061)
            );
            return false;
        }

        // The player is marked before the stack shrinks or the file is written, so a save failure
        // still leaves the bonus active for this session.
        USED_CHARM_PLAYERS.put(uuid, true);

        // Players whose abilities have field_7477 set keep the item; everyone else loses one from
        // the stack.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }

        MinecraftServer server = player.method_5682();
        if (server != null) {
            currentServer = server;
            // Saved synchronously right after each use, so the record is on disk before shutdown.
            saveData(server);
        }

        int percentBonus = Math.round((CATCHING_CHARM_MULTIPLIER - 1.0f) * 100.0f);

        player.method_43496(
                class_2561.method_43470("The Catching Charm has been consumed!")
                        .method_27695(class_124.field_1076, class_124.field_1067)
        );

        player.method_43496(
                class_2561.method_43470("Your Pokémon catch rate now has a permanent +" + percentBonus + "% bonus.")
                        .method_27692(class_124.field_1065)
        );

        System.out.println("[CCA Catching Charm] Activated for "
                + player.method_7334().getName()
                + " UUID=" + uuid);

        return true;
    }

    public static boolean hasUsedCharm(class_3222 player) {
        return player != null && USED_CHARM_PLAYERS.containsKey(player.method_5667());
    }

    private static void applyCatchRateBonus(PokemonCatchRateEvent event) {
        if (event == null) {
            return;
        }

        class_1309 thrower = event.getThrower();

        if (!(thrower instanceof class_3222 player)) {
            return;
        }

        // Non-player throwers and players without the charm leave the event untouched.
        if (!hasUsedCharm(player)) {
            return;
        }

        float originalRate = event.getCatchRate();

        // Example: a rate of 100 becomes 150; no cap is applied here.
        float boostedRate = originalRate * CATCHING_CHARM_MULTIPLIER;

        event.setCatchRate(boostedRate);
    }

    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        try {
            Path dir = server.method_27050(class_5218.field_24188);
            Path file = dir.resolve(DATA_FILE);
            // Written to a .tmp file and then moved over the real one, so an interrupted write
            // leaves the previous file intact.
            Path tempFile = dir.resolve(DATA_FILE + ".tmp");

            JsonObject root = new JsonObject();

            for (UUID uuid : USED_CHARM_PLAYERS.keySet()) {
                root.addProperty(uuid.toString(), true);
            }

            try (Writer writer = Files.newBufferedWriter(tempFile)) {
                new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(root, writer);
            }

            // REPLACE_EXISTING lets the move overwrite the old file; ATOMIC_MOVE throws if the
            // file system cannot move atomically, and that failure lands in the catch below.
            Files.move(
                    tempFile,
                    file,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE
            );

        } catch (Exception e) {
            System.err.println("[CCA Catching Charm] Failed to save data.");
            e.printStackTrace();
        }
    }

    private static synchronized void loadData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Cleared before reading, so a missing or broken file yields no users instead of stale
        // ones from an earlier server.
        USED_CHARM_PLAYERS.clear();
        currentServer = server;

        try {
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);

            if (!Files.exists(file)) {
                return;
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                // A file whose top level is not a JSON object throws here and is reported by the
                // outer catch.
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

                for (String key : root.keySet()) {
                    try {
                        UUID uuid = UUID.fromString(key);

                        // Keys that are not UUIDs or values that are not booleans are skipped one
                        // by one; entries set to false are not loaded.
                        if (root.get(key).getAsBoolean()) {
                            USED_CHARM_PLAYERS.put(uuid, true);
                        }

                    } catch (Exception ignored) {
                    }
                }
            }

            System.out.println("[CCA Catching Charm] Loaded "
                    + USED_CHARM_PLAYERS.size()
                    + " player(s).");

        } catch (Exception e) {
            System.err.println("[CCA Catching Charm] Failed to load data.");
            e.printStackTrace();
        }
    }

    private static synchronized void shutdown(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Saves before clearing so the final state is written; clearing the map and nulling the
        // server mean a later server start in the same process begins only from its own file.
        saveData(server);

        USED_CHARM_PLAYERS.clear();
        currentServer = null;
    }
}
