/*
 * Tracks which players have consumed a one-time shiny charm and makes their shiny chance more
 * favourable for the rest of the server's life. A player's UUID goes into a shared in-memory map
 * when the charm is used, and every shiny chance calculation consults that map. The map is written
 * to a JSON file in the world save folder after each use and when the server stops, and is
 * reloaded from that file when the server starts. initialize must run before any of this happens,
 * because it registers the lifecycle and shiny chance listeners.
 */
package com.cobblemon.mdks.item;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class ShinyCharmUse {
    public static final float SHINY_CHARM_MULTIPLIER = 1.1F;
    public static final boolean SHINY_CHARM_TEST_MODE = false;
    public static final float TEST_SHINY_CHANCE = 1.0F;

    private ShinyCharmUse() {}


    private static final String DATA_FILE = "shiny_charm_data.json";

    /**
     * Acts as a set of player UUIDs: the only value ever stored is true. It is concurrent because
     * shiny calculations read it while charm use and loading change it.
     */
    private static final Map<UUID, Boolean> USED_CHARM_PLAYERS = new ConcurrentHashMap<>();

    private static volatile MinecraftServer currentServer;

    private static boolean initialized = false;

    /**
     * Guarded by the class lock and the initialized flag, so the listeners are registered only
     * once even though useCharm calls this on every use.
     */
    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(ShinyCharmUse::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(ShinyCharmUse::shutdown);


        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(
                Priority.HIGHEST, event -> {
                    applyShinyBonus(event);
                    return Unit.INSTANCE;
                }
        );
    }


    /**
     * Returns false with no side effects for a null player, a null stack or an empty stack. It
     * also returns false for a player already in the map, and that path sends a message.
     */
    public static boolean useCharm(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return false;
        }

        initialize();

        UUID playerId = player.method_5667();

        if (USED_CHARM_PLAYERS.containsKey(playerId)) {
            player.method_43496(class_2561.method_43470("You already used this charm!")
                    .method_27692(class_124.field_1061));
            return false;
        }

        // The player is added before saving, so the file written next already includes them.
        USED_CHARM_PLAYERS.put(playerId, true);
        stack.method_7934(1);

        MinecraftServer server = player.method_5682();
        // With no server the mark stays only in memory until the next save, which happens on a
        // later use or at shutdown.
        if (server != null) {
            currentServer = server;
            saveData(server);
        }

        player.method_43496(class_2561.method_43470("The Shiny Charm has been consumed!")
                .method_27695(new class_124[]{class_124.field_1076, class_124.field_1067}));
        player.method_43496(class_2561.method_43470("Your shiny odds are now permanently increased by 10%.")
                .method_27692(class_124.field_1068));
        return true;
    }

    public static boolean hasUsedCharm(class_3222 player) {
        return player != null && USED_CHARM_PLAYERS.containsKey(player.method_5667());
    }
    private static void applyShinyBonus(ShinyChanceCalculationEvent event) {
        if (event == null) {
            return;
        }

        // Runs on each calculation. For a player who used the charm, the value is divided by 1.1,
        // so a value of 8192 becomes about 7447.3. Other players' values pass through unchanged.
        event.addModificationFunction((shinyChance, player, pokemon) -> {
            if (player != null && hasUsedCharm(player)) {
                return shinyChance / SHINY_CHARM_MULTIPLIER;
            }
            return shinyChance;
        });
    }

    /**
     * Rewrites the whole file from the current map. Failures are printed and not rethrown, so a
     * charm use still succeeds when the save fails.
     */
    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) return;

        try {
            Path file = server
                    .method_27050(class_5218.field_24188)
                    .resolve(DATA_FILE);

            JsonObject root = new JsonObject();

            for (UUID playerId : USED_CHARM_PLAYERS.keySet()) {
                root.addProperty(playerId.toString(), true);
            }

            try (Writer writer = Files.newBufferedWriter(file)) {
                new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(root, writer);
            }

        } catch (Exception exception) {
            System.err.println("[CCA Shiny Charm] Failed to save data.");
            exception.printStackTrace();
        }
    }

    private static synchronized void loadData(MinecraftServer server) {
        if (server == null) return;

        // Cleared before reading so entries from a previously loaded world do not carry over. A
        // missing file leaves the map empty.
        USED_CHARM_PLAYERS.clear();
        currentServer = server;

        try {
            Path file = server
                    .method_27050(class_5218.field_24188)
                    .resolve(DATA_FILE);

            if (!Files.exists(file)) {
                return;
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

                for (String key : root.keySet()) {
                    // Bad keys and non-boolean values are skipped one at a time, and the remaining
                    // entries still load.
                    try {
                        UUID playerId = UUID.fromString(key);

                        if (root.get(key).getAsBoolean()) {
                            USED_CHARM_PLAYERS.put(playerId, true);
                        }

                    } catch (Exception ignored) {
                        // Corrupted UUID or manually edited entry.
                    }
                }
            }

        } catch (Exception exception) {
            System.err.println("[CCA Shiny Charm] Failed to load data.");
            exception.printStackTrace();
        }
    }

    /**
     * Saves before clearing, so the file holds the final state.
     */
    private static synchronized void shutdown(MinecraftServer server) {
        if (server == null) {
            return;
        }

        saveData(server);
        USED_CHARM_PLAYERS.clear();
        currentServer = null;
    }
}
