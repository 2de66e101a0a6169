/*
 * Turns a one-time Shiny Charm into a permanent per-player change to Cobblemon's shiny chance.
 * useCharm records the player's UUID in a shared map and saves it as JSON in the world folder.
 * loadData restores the map when the server starts, and shutdown saves and clears it when the
 * server stops. On each shiny chance calculation, an attached function divides the chance by the
 * multiplier for players in the map. initialize registers these hooks once, and it must run before
 * the server starts for the saved set to load then.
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
import java.nio.file.StandardCopyOption;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ShinyCharmUse {
    private static final Logger LOGGER = LoggerFactory.getLogger("CCA Shiny Charm");
    public static final float SHINY_CHARM_MULTIPLIER = 1.1f;
    public static final boolean SHINY_CHARM_TEST_MODE = false;
    public static final float TEST_SHINY_CHANCE = 1.0f;
    private static final String DATA_FILE = "shiny_charm_data.json";
    /**
     * Only the presence of a key matters, and every stored value is true. useCharm and loadData
     * fill it; loadData and shutdown empty it.
     */
    private static final Map<UUID, Boolean> USED_CHARM_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Set by loadData or by a successful useCharm, and reset to null by shutdown.
     */
    private static volatile MinecraftServer currentServer;
    private static boolean initialized = false;

    private ShinyCharmUse() {}

    /**
     * The flag plus synchronized keeps the shiny listener from being subscribed more than once. A
     * second subscription would divide the chance a second time.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        LOGGER.info("Initializing Shiny Charm system...");
        ServerLifecycleEvents.SERVER_STARTED.register(ShinyCharmUse::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(ShinyCharmUse::shutdown);
        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(Priority.HIGHEST, event -> {
            applyShinyBonus(event);
            return Unit.INSTANCE;
        });
        LOGGER.info("Shiny Charm listeners registered successfully.");
    }

    /**
     * Returns false and changes nothing for a null player, a null or empty stack, or a player who
     * used a charm before. Otherwise the player is recorded before the stack shrinks by one
     * (creative players keep the item), the full map is saved, and the 10% message is sent.
     */
    public static boolean useCharm(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return false;
        }
        initialize();
        UUID uuid = player.method_5667();
        if (USED_CHARM_PLAYERS.containsKey(uuid)) {
            player.method_43496(class_2561.method_43470("You have already used a Shiny Charm!").method_27692(class_124.field_1061));
            return false;
        }
        USED_CHARM_PLAYERS.put(uuid, true);
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        MinecraftServer server = player.method_5682();
        if (server != null) {
            currentServer = server;
            saveData(server);
        }

        int percentBonus = Math.round((SHINY_CHARM_MULTIPLIER - 1f) * 100f);
        player.method_43496(class_2561.method_43470("The Shiny Charm has been consumed!").method_27695(class_124.field_1076, class_124.field_1067));
        player.method_43496(class_2561.method_43470("Your shiny odds are now permanently increased by " + percentBonus + "%.").method_27692(class_124.field_1065));
        LOGGER.info("Charm activated for player {} (UUID={})", player.method_7334().getName(), uuid);
        return true;
    }

    public static boolean hasUsedCharm(class_3222 player) {
        return player != null && USED_CHARM_PLAYERS.containsKey(player.method_5667());
    }

    /**
     * Does not change the chance directly. It attaches a function that Cobblemon applies while
     * computing the chance, passing in the current value and the player involved. Players without
     * the charm, and calculations with no player, get the value back unchanged.
     */
    private static void applyShinyBonus(ShinyChanceCalculationEvent event) {
        if (event == null) {
            return;
        }
        event.addModificationFunction((chance, player, pokemon) -> {
            if (player != null && hasUsedCharm(player)) {
                // Dividing by 1.1 lowers the value; for example, 1100 becomes 1000. The
                // player-facing text presents this as a 10% increase in shiny odds.
                return chance / SHINY_CHARM_MULTIPLIER;
            }
            return chance;
        });
    }

    /**
     * Writes the full map as "uuid": true entries to a .tmp file, then atomically replaces the
     * real file, so a crash mid-write keeps the old file. Errors are logged, not thrown.
     */
    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }
        try {
            Path dir = server.method_27050(class_5218.field_24188);
            Path file = dir.resolve(DATA_FILE);
            Path tempFile = dir.resolve(DATA_FILE + ".tmp");

            JsonObject root = new JsonObject();
            for (UUID uuid : USED_CHARM_PLAYERS.keySet()) {
                root.addProperty(uuid.toString(), true);
            }

            try (Writer writer = Files.newBufferedWriter(tempFile)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }

            Files.move(tempFile, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            LOGGER.info("Saved {} unlocked Shiny Charm player(s).", USED_CHARM_PLAYERS.size());
        } catch (Exception exception) {
            LOGGER.error("Failed to save Shiny Charm data", exception);
        }
    }

    /**
     * Clears the set first so no player from an earlier world survives. A missing file leaves the
     * set empty, and a root that is not an object is logged. Bad keys and values that are not true
     * are skipped individually.
     */
    private static synchronized void loadData(MinecraftServer server) {
        if (server == null) {
            return;
        }
        USED_CHARM_PLAYERS.clear();
        currentServer = server;

        try {
            Path file = server.method_27050(class_5218.field_24188).resolve(DATA_FILE);
            if (!Files.exists(file)) {
                LOGGER.info("No shiny_charm_data.json found for this world.");
                return;
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (String key : root.keySet()) {
                    try {
                        UUID uuid = UUID.fromString(key);
                        if (root.get(key) != null && root.get(key).getAsBoolean()) {
                            USED_CHARM_PLAYERS.put(uuid, true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            LOGGER.info("Loaded {} unlocked Shiny Charm player(s).", USED_CHARM_PLAYERS.size());
        } catch (Exception exception) {
            LOGGER.error("Failed to load Shiny Charm data", exception);
        }
    }

    /**
     * Saving before clearing keeps the set on disk. Clearing afterwards means the next server
     * start in this process reads only the file.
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
