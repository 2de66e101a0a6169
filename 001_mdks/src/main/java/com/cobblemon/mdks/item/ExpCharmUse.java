/*
 * Turns a one-time Exp Charm into a permanent per-player experience boost for Cobblemon Pokémon.
 * useCharm records the player's UUID in a shared map and writes the map to a JSON file in the
 * world folder. loadData reads that file back when the server starts, and shutdown saves and
 * clears it when the server stops. A pre-experience listener finds the Pokémon's online owner
 * through the remembered server and raises the gain by 25% when that owner is in the map.
 * initialize registers all hooks once, and it must run before the server starts for the saved data
 * to load at startup.
 */
package com.cobblemon.mdks.item;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;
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

public final class ExpCharmUse {
    private static final Logger LOGGER = LoggerFactory.getLogger("CCA Exp Charm");
    private static final boolean DEBUG_LOGGING = false;
    public static final float EXP_CHARM_MULTIPLIER = 1.25f;
    private static final String DATA_FILE = "exp_charm_data.json";
    /**
     * Set of players who have used a charm. Only the presence of a key matters, and every stored
     * value is true. useCharm and loadData fill it; loadData and shutdown empty it.
     */
    private static final Map<UUID, Boolean> USED_CHARM_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Server used to look up Pokémon owners. It is null until loadData or a successful useCharm
     * sets it, and again after shutdown. While it is null, no experience is boosted.
     */
    private static volatile MinecraftServer currentServer;
    private static boolean initialized = false;

    private ExpCharmUse() {}

    /**
     * The initialized flag, together with synchronized, makes repeated calls (including the one
     * inside every useCharm) register the listeners only once. Registering twice would apply the
     * multiplier twice.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        LOGGER.info("Initializing Exp Charm system...");
        ServerLifecycleEvents.SERVER_STARTED.register(ExpCharmUse::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(ExpCharmUse::shutdown);
        // The Kotlin event API expects each subscriber to return Unit, hence the explicit
        // Unit.INSTANCE.
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.subscribe(Priority.HIGHEST, event -> {
            handleExperiencePre(event);
            return Unit.INSTANCE;
        });
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_POST.subscribe(Priority.LOWEST, event -> {
            handleExperiencePost(event);
            return Unit.INSTANCE;
        });
        LOGGER.info("Experience event listeners registered successfully.");
    }

    /**
     * Returns false and changes nothing for a null player, a null or empty stack, or a player
     * already in the map; that last case also gets a chat message. Otherwise it marks the player,
     * removes one item unless the player is in creative mode, saves the whole map and announces
     * the bonus.
     */
    public static boolean useCharm(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return false;
        }
        initialize();
        UUID uuid = player.method_5667();
        if (USED_CHARM_PLAYERS.containsKey(uuid)) {
            player.method_43496(class_2561.method_43470("You have already used an Exp Charm!").method_27692(class_124.field_1061));
            return false;
        }
        // The player is recorded before the stack changes, so the flag holds even if the save
        // below fails. A failed save is only logged, and the flag then lives in memory until
        // shutdown saves again.
        USED_CHARM_PLAYERS.put(uuid, true);
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        MinecraftServer server = player.method_5682();
        if (server != null) {
            currentServer = server;
            saveData(server);
        }
        // (1.25 - 1) * 100 = 25, rounded to an int so the message shows a whole percentage.
        int percentBonus = Math.round((EXP_CHARM_MULTIPLIER - 1f) * 100f);
        player.method_43496(class_2561.method_43470("The Exp Charm has been consumed!").method_27695(class_124.field_1076, class_124.field_1067));
        player.method_43496(class_2561.method_43470("Your Pokémon now permanently gain " + percentBonus + "% more EXP.").method_27692(class_124.field_1065));
        LOGGER.info("Charm activated for player {} (UUID={})", player.method_7334().getName(), uuid);
        return true;
    }

    public static boolean hasUsedCharm(class_3222 player) {
        if (player == null) {
            return false;
        }
        return USED_CHARM_PLAYERS.containsKey(player.method_5667());
    }

    /**
     * Leaves the event unchanged when the Pokémon, its online owner or the server is unknown. Wild
     * Pokémon and Pokémon whose owner is offline therefore gain normal experience.
     */
    private static void handleExperiencePre(ExperienceGainedEvent.Pre event) {
        if (event == null) {
            return;
        }
        Pokemon pokemon = event.getPokemon();
        if (pokemon == null) {
            return;
        }
        int originalExperience = event.getExperience();
        if (originalExperience <= 0) {
            return;
        }
        ExperienceSource source = event.getSource();
        class_3222 owner = findExperienceOwner(pokemon, source);
        if (owner != null && hasUsedCharm(owner)) {
            // Examples: 10 becomes round(12.5) = 13, 3 becomes 4, and 1 stays 1 because
            // round(1.25) = 1. Math.max keeps the result from ever dropping below the original.
            int boostedExperience = Math.max(originalExperience, Math.round(originalExperience * EXP_CHARM_MULTIPLIER));
            int bonusExperience = boostedExperience - originalExperience;
            event.setExperience(boostedExperience);
        }
    }

    private static void handleExperiencePost(ExperienceGainedEvent.Post event) {
    }

    /**
     * Resolves the owner only when they are online on the remembered server. The source argument
     * is not consulted.
     */
    private static class_3222 findExperienceOwner(Pokemon pokemon, ExperienceSource source) {
        if (pokemon == null) {
            return null;
        }
        UUID ownerUUID = pokemon.getOwnerUUID();
        if (ownerUUID == null) {
            return null;
        }
        MinecraftServer server = currentServer;
        if (server == null) {
            return null;
        }
        return server.method_3760().method_14602(ownerUUID);
    }

    /**
     * Rewrites the full map as a JSON object of "uuid": true entries. Writing to a .tmp file and
     * then atomically moving it over the real file means a crash mid-write leaves the previous
     * file intact. Any I/O error, including a file system that cannot move atomically, is logged
     * and not rethrown.
     */
    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }
        try {
            Path worldDir = server.method_27050(class_5218.field_24188);
            Path file = worldDir.resolve(DATA_FILE);
            Path tempFile = worldDir.resolve(DATA_FILE + ".tmp");
            JsonObject root = new JsonObject();
            for (UUID uuid : USED_CHARM_PLAYERS.keySet()) {
                root.addProperty(uuid.toString(), true);
            }
            try (Writer writer = Files.newBufferedWriter(tempFile)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
            Files.move(tempFile, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            LOGGER.info("Saved {} unlocked Exp Charm player(s).", USED_CHARM_PLAYERS.size());
        } catch (Exception exception) {
            LOGGER.error("Failed to save Exp Charm data", exception);
        }
    }

    /**
     * Replaces the in-memory set with the file's contents, so entries from an earlier world never
     * carry over. A missing file leaves the set empty, and a root that is not a JSON object is
     * logged and also leaves it empty. Keys that are not UUIDs, and values that are not true, are
     * skipped one by one without stopping the rest.
     */
    private static synchronized void loadData(MinecraftServer server) {
        if (server == null) {
            return;
        }
        USED_CHARM_PLAYERS.clear();
        currentServer = server;
        try {
            Path worldDir = server.method_27050(class_5218.field_24188);
            Path file = worldDir.resolve(DATA_FILE);
            if (!Files.exists(file)) {
                LOGGER.info("No exp_charm_data.json found for this world.");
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
                    } catch (Exception exception) {
                    }
                }
            }
            LOGGER.info("Loaded {} unlocked Exp Charm player(s).", USED_CHARM_PLAYERS.size());
        } catch (Exception exception) {
            LOGGER.error("Failed to load Exp Charm data", exception);
        }
    }

    /**
     * Clearing the map and the server after saving means the next server start in this process
     * begins from the file alone. Owner lookups return null in between.
     */
    private static synchronized void shutdown(MinecraftServer server) {
        if (server == null) {
            return;
        }
        // Persist last known state before clearing in-memory data.
        saveData(server);
        USED_CHARM_PLAYERS.clear();
        currentServer = null;
    }
}
