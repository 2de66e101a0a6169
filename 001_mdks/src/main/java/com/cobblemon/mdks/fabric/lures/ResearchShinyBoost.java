/*
 * Grants an extra shiny chance to spawns of species a player has fully researched, and tells each
 * player once when a species' research becomes complete. initialize registers server hooks. On
 * start, the per-player notification history is read from a JSON file in a server folder. Every
 * 100 ticks, all online players are checked against every registered species using MasteryManager
 * task data. On stop, the history is written back and in-memory state is cleared. Spawn code calls
 * applyResearchOnlyShinyBoost, which shares the same completion test and cached species keys as
 * the periodic check.
 */
package com.cobblemon.mdks.fabric.lures;

import com.cobblemon.mdks.fabric.catchcombo.CatchComboMain;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import github.jorgaomc.storage.MasteryManager;
import github.jorgaomc.storage.SpeciesMastery;
import github.jorgaomc.tasks.SpeciesTasks;
import github.jorgaomc.tasks.TaskDefinition;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResearchShinyBoost {
    private static final Logger LOGGER = LoggerFactory.getLogger("CCA Research Shiny");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Refurbished config/save folder.
    private static final String SAVE_DIRECTORY = "cobblemon_refurbished";
    private static final String SAVE_FILE = "research_shiny_notifications.json";

    /**
     * Maps each player UUID to the species keys already announced to them. Because it is a plain
     * HashMap, every read and write in the class synchronizes on the map itself.
     */
    private static final Map<UUID, Set<String>> NOTIFIED_RESEARCH_COMPLETIONS = new HashMap<>();
    /**
     * Stores each Species' derived key so the identifier lookup and string normalisation run once
     * per species. An empty string is also stored, and callers treat it as no key.
     */
    private static final Map<Species, String> SPECIES_KEY_CACHE = new ConcurrentHashMap<>();

    // 100 ticks = roughly 5 seconds at normal server speed.
    private static final int RESEARCH_CHECK_INTERVAL = 100;
    /**
     * Counts server ticks since the last research check. It is reset on start, on stop and after
     * each check.
     */
    private static int researchCheckTicker = 0;

    /**
     * Makes initialize idempotent, so the server hooks are registered only once.
     */
    private static boolean initialized = false;

    private ResearchShinyBoost() {
    }

    /**
     * Must run before the server starts, or history loading and periodic checks never happen.
     * Later calls return immediately.
     */
    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            researchCheckTicker = 0;
            loadNotifications(server);
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            saveNotifications(server);
            // Clearing after the save keeps a later server start in the same process from carrying
            // over this history.
            synchronized (NOTIFIED_RESEARCH_COMPLETIONS) {
                NOTIFIED_RESEARCH_COMPLETIONS.clear();
            }
            SPECIES_KEY_CACHE.clear();
            researchCheckTicker = 0;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            researchCheckTicker++;
            // With an interval of 100, the check runs on every 100th tick after the last reset,
            // e.g. ticks 100, 200 and 300.
            if (researchCheckTicker < RESEARCH_CHECK_INTERVAL) return;
            researchCheckTicker = 0;
            checkResearchCompletions(server);
        });

        LOGGER.info("Research shiny boost initialized.");
    }

    /**
     * Applies the research-completion shiny multiplier together with the catch combo multiplier.
     */
    public static void applyResearchOnlyShinyBoost(PokemonEntity entity, class_3222 player) {
        if (entity == null || player == null) return;

        Pokemon pokemon = entity.getPokemon();
        // Already-shiny Pokémon are left alone, so the boost can only turn a non-shiny into a
        // shiny.
        if (pokemon.getShiny()) return;

        // The research multiplier is either 1.0 or 1.15. Multiplying by the combo factor means
        // research alone with a combo factor of 1.0 gives 1.15.
        double totalMultiplier = getResearchMultiplier(player, pokemon.getSpecies());

        // The catch combo multiplier is applied here as well.
        totalMultiplier *= CatchComboMain.getShinyMultiplier(player, pokemon);

        // A product of 1.0 or less means no extra roll, e.g. when neither research nor combo
        // raises it.
        if (totalMultiplier <= 1.0) return;

        double baseRate = 1.0 / 8192.0;
        // Only the part above 1.0 becomes an additional chance. For example, research 1.15 and
        // combo 2.0 give 2.3, so extraChance is 1.3 / 8192, about 0.000159. Research alone gives
        // 0.15 / 8192, about 0.0000183.
        double extraChance = baseRate * (totalMultiplier - 1.0);

        if (ThreadLocalRandom.current().nextDouble() < extraChance) {
            pokemon.setShiny(true);
        }
    }

    public static double getResearchMultiplier(class_3222 player, Species species) {
        // This flat 15% bonus is the same +15% that the completion message announces.
        return isSpeciesFullyResearched(player, species) ? 1.15D : 1.0D;
    }

    private static Path getNotificationFile(MinecraftServer server) {
        // The file sits under cobblemon_refurbished inside the folder the server returns for
        // field_24188.
        return server.method_27050(class_5218.field_24188)
            .resolve(SAVE_DIRECTORY)
            .resolve(SAVE_FILE);
    }

    private static void loadNotifications(MinecraftServer server) {
        Path file = getNotificationFile(server);

        // History is cleared before reading, so a missing file or one that fails to parse leaves
        // an empty history rather than the previous entries.
        synchronized (NOTIFIED_RESEARCH_COMPLETIONS) {
            NOTIFIED_RESEARCH_COMPLETIONS.clear();
        }

        if (Files.notExists(file)) {
            LOGGER.info("No research notification history found; starting with an empty history.");
            return;
        }

        try {
            JsonElement parsed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            // A non-object top level is handled like any read failure: it goes to the catch below
            // and is logged, and the file is left as it is.
            if (!parsed.isJsonObject()) {
                throw new IllegalStateException("Research notification file must contain a JSON object.");
            }

            JsonObject root = parsed.getAsJsonObject();
            JsonObject players = root.getAsJsonObject("players");
            if (players == null) {
                LOGGER.warn("Research notification file has no 'players' object: {}", file);
                return;
            }

            int loadedPlayers = 0;
            int loadedSpecies = 0;

            synchronized (NOTIFIED_RESEARCH_COMPLETIONS) {
                for (Map.Entry<String, JsonElement> entry : players.entrySet()) {
                    UUID playerUUID;
                    try {
                        // Keys that are not valid UUIDs are skipped one at a time, so one bad
                        // entry does not drop the rest.
                        playerUUID = UUID.fromString(entry.getKey());
                    } catch (IllegalArgumentException ignored) {
                        LOGGER.warn("Skipping invalid player UUID in research history: {}", entry.getKey());
                        continue;
                    }

                    // Non-array values are skipped, as are non-string or blank elements. A player
                    // whose array holds no usable strings still gets an empty set.
                    if (!entry.getValue().isJsonArray()) continue;
                    JsonArray speciesArray = entry.getValue().getAsJsonArray();
                    Set<String> notifiedSpecies = new HashSet<>();

                    for (JsonElement element : speciesArray) {
                        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) continue;
                        String speciesKey = element.getAsString();
                        if (speciesKey == null || speciesKey.isBlank()) continue;
                        notifiedSpecies.add(speciesKey);
                    }

                    NOTIFIED_RESEARCH_COMPLETIONS.put(playerUUID, notifiedSpecies);
                    loadedPlayers++;
                    loadedSpecies += notifiedSpecies.size();
                }
            }

            LOGGER.info("Loaded research notification history for {} player(s), covering {} species notification(s).",
                loadedPlayers, loadedSpecies);

        } catch (Exception error) {
            // The existing file is left untouched when it cannot be read.
            LOGGER.error("Failed to load research notification history from {}. Existing file was not overwritten during loading.", file, error);
        }
    }

    private static void saveNotifications(MinecraftServer server) {
        Path file = getNotificationFile(server);

        try {
            // The written shape is {"players": {"<uuid>": ["cobblemon:bulbasaur", ...]}}, which is
            // the same shape loadNotifications reads.
            JsonObject root = new JsonObject();
            JsonObject players = new JsonObject();

            // The map is turned into JSON under the lock, so a running check cannot add to a set
            // while it is being iterated.
            synchronized (NOTIFIED_RESEARCH_COMPLETIONS) {
                for (Map.Entry<UUID, Set<String>> entry : NOTIFIED_RESEARCH_COMPLETIONS.entrySet()) {
                    JsonArray speciesArray = new JsonArray();
                    for (String speciesKey : entry.getValue()) {
                        speciesArray.add(speciesKey);
                    }
                    players.add(entry.getKey().toString(), speciesArray);
                }
            }

            root.add("players", players);
            // Creates the cobblemon_refurbished folder on first save. The file is then overwritten
            // in full with pretty-printed JSON.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (Exception error) {
            LOGGER.error("Failed to save research notification history to {}.", file, error);
        }
    }

    private static void checkResearchCompletions(MinecraftServer server) {
        if (server == null) return;

        MasteryManager masteryManager;
        try {
            // If the manager lookup throws, the whole pass is skipped and nothing is marked or
            // saved.
            masteryManager = MasteryManager.get();
        } catch (Throwable ignored) {
            // If the mastery manager is not ready yet, do not permanently mark anything as complete.
            return;
        }

        boolean notificationsChanged = false;

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerUUID = player.method_5667();
            Set<String> notified;

            synchronized (NOTIFIED_RESEARCH_COMPLETIONS) {
                // Creates the player's set on first sight. That same set object stays in the map,
                // so adds below end up in the next save.
                notified = NOTIFIED_RESEARCH_COMPLETIONS.computeIfAbsent(playerUUID, key -> new HashSet<>());
            }

            for (Species species : PokemonSpecies.getSpecies()) {
                if (species == null) continue;
                String speciesKey = getSpeciesKey(species);
                if (speciesKey == null || speciesKey.isBlank()) continue;

                // Each pass runs one full task check per online player per registered species.
                boolean complete = isSpeciesFullyResearchedByKey(player, speciesKey, masteryManager);
                if (!complete) continue;

                boolean firstCompletionNotification;
                synchronized (NOTIFIED_RESEARCH_COMPLETIONS) {
                    // Set.add returns true only the first time a key is added. Once the history is
                    // saved, each species is announced at most once per player, even across
                    // restarts.
                    firstCompletionNotification = notified.add(speciesKey);
                }

                if (firstCompletionNotification) {
                    sendResearchCompletionMessage(player, speciesKey);
                    notificationsChanged = true;
                }
            }
        }

        // The file is rewritten only when this pass announced at least one new completion.
        if (notificationsChanged) saveNotifications(server);
    }

    private static String getSpeciesKey(Species species) {
        if (species == null) return null;

        // Uses the species resource identifier, lower-cased and trimmed. If that throws or is
        // blank, it falls back to the name and adds "cobblemon:" unless the name already contains
        // a colon. For example, the name "Bulbasaur" becomes "cobblemon:bulbasaur". A blank name
        // yields "", which is stored and later skipped.
        return SPECIES_KEY_CACHE.computeIfAbsent(species, currentSpecies -> {
            try {
                class_2960 identifier = currentSpecies.getResourceIdentifier();
                String key = identifier.toString().toLowerCase(Locale.ROOT).trim();
                if (!key.isBlank()) return key;
            } catch (Throwable ignored) {
                // Fall back to the species name below.
            }

            String name = currentSpecies.getName();
            if (name.isBlank()) return "";

            String key = name.toLowerCase(Locale.ROOT).trim();
            return key.contains(":") ? key : ("cobblemon:" + key);
        });
    }

    private static boolean isSpeciesFullyResearchedByKey(class_3222 player, String speciesKey, MasteryManager masteryManager) {
        if (player == null || speciesKey == null || speciesKey.isBlank() || masteryManager == null) return false;

        try {
            SpeciesMastery mastery = masteryManager.getPlayerMastery(player.method_5667(), speciesKey);
            if (mastery == null) return false;

            SpeciesTasks tasks = masteryManager.getSpeciesTasks(speciesKey);
            // A species with no tasks counts as not researched, so an empty task list can never
            // complete.
            if (tasks == null || tasks.tasks == null || tasks.tasks.isEmpty()) return false;

            Set<String> completedTasks = mastery.getTaskCompletedSetCopy();
            Map<String, Integer> progress = mastery.getTaskProgressMapCopy();

            // Null completion sets or progress maps are treated as empty, so those tasks fall
            // through to the progress check and fail at 0.
            if (completedTasks == null) completedTasks = Collections.emptySet();
            if (progress == null) progress = Collections.emptyMap();

            for (TaskDefinition task : tasks.tasks) {
                // A null task or task id fails the whole species.
                if (task == null || task.id == null) return false;

                // A task is done either when its id is in the completed set or when its recorded
                // progress reaches the requirement computed below.
                boolean completed = completedTasks.contains(task.id);
                if (completed) continue;

                int currentProgress = progress.getOrDefault(task.id, 0);
                // Every requirement is floored at 1. For example, a FRIENDSHIP_AT_LEAST task with
                // friendship 160 needs progress 160, and EVOLVE_THIS always needs 1. The
                // count-based types use getAmountOrDefault(1), so one with amount 5 needs 5.
                int requiredProgress = switch (task.type) {
                    case EVOLVE_THIS -> 1;
                    case FRIENDSHIP_AT_LEAST -> Math.max(1, task.friendship != null ? task.friendship : task.getAmountOrDefault(1));
                    case CAPTURE_THIS, DEFEAT_ANY_COUNT, DEFEAT_SPECIES, DEFEAT_TYPE_COUNT, LEVEL_UP_COUNT, FISH_THIS,
                        RIDE_DISTANCE_BLOCKS -> Math.max(1, task.getAmountOrDefault(1));
                };

                if (currentProgress < requiredProgress) return false;
            }

            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Public check used by getResearchMultiplier. Unlike the periodic pass, it fetches
     * MasteryManager on each call, and if that lookup fails it returns false.
     */
    public static boolean isSpeciesFullyResearched(class_3222 player, Species species) {
        if (player == null || species == null) return false;

        String speciesKey = getSpeciesKey(species);
        if (speciesKey == null || speciesKey.isBlank()) return false;

        try {
            return isSpeciesFullyResearchedByKey(player, speciesKey, MasteryManager.get());
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void sendResearchCompletionMessage(class_3222 player, String speciesKey) {
        // The %% in the message becomes a literal percent sign after formatted.
        String displayName = getResearchDisplayName(speciesKey);

        player.method_7353(
            class_2561.method_43470("%s's research is now complete! All spawns of this species get a +15%% shiny chance!".formatted(displayName)),
            false
        );
    }

    private static String getResearchDisplayName(String speciesKey) {
        // Builds a readable name. It drops everything up to the first colon, turns underscores and
        // hyphens into spaces, and capitalises the first letter. For example, "cobblemon:mr_mime"
        // becomes "Mr mime". A blank key or blank result gives "This Pokémon".
        if (speciesKey == null || speciesKey.isBlank()) return "This Pok\u00e9mon";

        String name = speciesKey;
        int colon = name.indexOf(':');
        if (colon >= 0) name = name.substring(colon + 1);

        name = name.replace('_', ' ').replace('-', ' ');
        if (name.isBlank()) return "This Pok\u00e9mon";

        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
