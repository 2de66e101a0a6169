/*
 * Runs a timed Pokémon wave event inside a fixed box of one dimension. startArenaEvent validates
 * the dimension, kills leftover tagged Pokémon and builds the spawnable species list. It then
 * announces the event and schedules a repeating task on a single-thread executor, which hands each
 * run to the server thread. After 180 s and every 30 s after that, waves 1 to 3 each issue 50
 * spawn commands. The fourth run ends the event, and tagged Pokémon are killed 30 s later. Static
 * state (isEventRunning, currentWave, waveTask, scheduler) is shared, so only one event runs at a
 * time. scheduleAutoStart can trigger starts on a timer.
 */
package com.cobblemon.mdks.fabric.areazero;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class AreaZeroEvent {

    // --- Event Configuration ---
    private static final int MIN_X = -680;
    /**
     * The box spans x -680 to -520 (161 columns) and z 25 to 155 (131 rows). Each column is
     * scanned from y 307 down to 135.
     */
    private static final int MIN_Y = 135;
    private static final int MIN_Z = 25;
    private static final int MAX_X = -520;
    private static final int MAX_Y = 307;
    private static final int MAX_Z = 155;
    /**
     * If this dimension is not loaded, startArenaEvent aborts and clears the running flag.
     */
    private static final class_5321<class_1937> TARGET_DIMENSION = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("minecraft:spawn_void"));
    private static final int NUMBER_OF_WAVES = 3;
    private static final int POKEMON_PER_WAVE = 50;
    /**
     * Timeline from start: waves at 180, 210 and 240 s, the conclusion at 270 s, and cleanup at
     * 300 s.
     */
    private static final long INITIAL_WAIT_SECONDS = 180L;
    private static final long WAVE_INTERVAL_SECONDS = 30L;
    private static final long CLEANUP_DELAY_SECONDS = 30L;
    /**
     * Counts runs of the repeating wave task. It is reset at each start and read at run time by
     * the delayed persistence log.
     */
    private static int currentWave = 0;
    private static ScheduledFuture<?> waveTask;
    /**
     * Matched exactly against each species name lower-cased. An entry excludes a species only if
     * the spelling is identical, spaces and punctuation included.
     */
    private static final List<String> EXCLUDED_LEGENDARIES = List.of(
            "articuno", "zapdos", "moltres", "mewtwo", "mew",
            "raikou", "entei", "suicune", "lugia", "ho-oh", "celebi",
            "regirock", "regice", "registeel", "latias", "latios", "kyogre", "groudon", "rayquaza", "jirachi", "deoxys",
            "uxie", "mesprit", "azelf", "dialga", "palkia", "giratina", "cresselia", "phione", "manaphy", "darkrai",
            "shaymin", "arceus",
            "heatran", "regigigas", "victini", "reshiram", "zekrom", "kyurem", "cobalion", "terrakion", "virizion",
            "tornadus", "thundurus", "landorus", "meloetta", "genesect",
            "keldeo", "xerneas", "yveltal", "zygarde", "hoopa", "volcanion", "diancie", "cosmog", "cosmoem",
            "solgaleo", "lunala", "necrozma", "magearna", "marshadow", "zeraora", "type: null", "silvally",
            "tapu koko", "tapu lele", "tapu bulu", "tapu fini",
            "meltan", "melmetal",
            "nihilego", "buzzwole", "pheromosa", "xurkitree", "celesteela", "kartana", "guzzlord",
            "poipole", "naganadel", "stakataka", "blacephalon",
            "zacian", "zamazenta", "eternatus",
            "kubfu", "urshifu",
            "zarude", "calyrex", "regidrago", "regieleki",
            "glastrier", "spectrier", "chien-pao", "ting-lu", "chi-yu", "wo-chien",
            "koraidon", "miraidon",
            "ogerpon", "ursaluna_bloodmoon",
            "pecharunt",
            "enamorus",
            "gouging fire", "raging bolt", "iron boulder", "iron crown",
            "okidogi", "munkidori", "fezandipiti", "terapagos"
    );

    private static final Random RANDOM = new Random();
    private static boolean isEventRunning = false;

    /**
     * Not final because scheduleAutoStart replaces it after a shutdown. Wave, cleanup and
     * auto-start tasks all share this one thread.
     */
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledFuture<?> autoStartTask;

    /**
     * Auto-start: first attempt 30 minutes after scheduling, then every 180 minutes. An attempt
     * while an event is running is skipped.
     */
    private static final long AUTO_START_DELAY_MINUTES = 30L;
    private static final long AUTO_START_INTERVAL_MINUTES = 180L;

    public static boolean isEventRunning() {
        return isEventRunning;
    }

    /**
     * Rozpoczyna cykl eventu Area Zero.
     *
     * @param server Serwer Minecraft.
     * @param senderSource Źródło komendy (null dla automatycznego uruchomienia).
     */
    public static void startArenaEvent(MinecraftServer server, class_2168 senderSource) {
        // The flag is set before the checks below, and each failure path resets it, so a failed
        // start does not block the next one.
        if (isEventRunning) {
            if (senderSource != null) {
                senderSource.method_9213(class_2561.method_43470("§cArea Zero Event is already active!"));
            } else {
                System.out.println("Area Zero Event is already active. Skipping launch.");
            }
            return;
        }

        isEventRunning = true;
        if (senderSource != null) {
            senderSource.method_9226(() -> class_2561.method_43470("§aStarting Area Zero Event!"), false);
        } else {
            System.out.println("Starting Area Zero Event (automatic start).");
        }

        // The level is captured here and reused by the wave, persistence and cleanup tasks.
        class_3218 targetLevel = server.method_3847(TARGET_DIMENSION);
        if (targetLevel == null) {
            String errorMessage = "Error: Target dimension not found: " + TARGET_DIMENSION.method_29177() + ". Event cannot be launched.";
            if (senderSource != null) {
                senderSource.method_9213(class_2561.method_43470("§c" + errorMessage));
            } else {
                System.err.println(errorMessage);
            }
            isEventRunning = false;
            return;
        }

        // Kills any tagged Pokémon from a previous run before the new waves begin.
        removeEventPokemon(targetLevel);
        System.out.println("Cleaned up old Area Zero event Pokémon before new start.");

        // Only implemented species are kept, minus the exclusion list. An empty result aborts the
        // start.
        List<String> allowedPokemonIds = PokemonSpecies.INSTANCE.getSpecies().stream()
                .filter(Species::getImplemented)
                .map(Species::getName)
                .filter(id -> {
                    String lowerCaseId = id.toLowerCase();
                    boolean isExcluded = EXCLUDED_LEGENDARIES.contains(lowerCaseId);
                    return !isExcluded;
                })
                .collect(Collectors.toList());

        if (allowedPokemonIds.isEmpty()) {
            String errorMessage = "Error: No available Pokémon to spawn after filtering (or no implemented models). Event cannot be started. This might happen if too many Pokemon are excluded.";
            if (senderSource != null) {
                senderSource.method_9213(class_2561.method_43470("§c" + errorMessage));
            } else {
                System.err.println(errorMessage);
            }
            isEventRunning = false;
            return;
        }

        server.method_3760().method_43514(class_2561.method_43470("§6§l--- AREA ZERO EVENT APPROACHING! ---"), false);
        server.method_3760().method_43514(class_2561.method_43470("§eShiny Pokémon are appearing in the arena!"), false);
        server.method_3760().method_43514(class_2561.method_43470("§eGet ready! First wave of Pokémon in 180 seconds!"), false);
        server.method_3760().method_43514(class_2561.method_43470("§eType §c/warp areazero §eand get ready!"), false);

        currentWave = 0;

        // The scheduler thread only enqueues work. server.execute runs the spawns and commands on
        // the server thread.
        waveTask = scheduler.scheduleAtFixedRate(() -> server.execute(() -> {
            // Stops the repeating task if the event was flagged as not running between runs.
            if (!isEventRunning) {
                if (waveTask != null) waveTask.cancel(true);
                return;
            }

            // Incremented before the comparison, so runs 1 to 3 are waves and run 4 concludes the
            // event.
            currentWave++;
            if (currentWave <= NUMBER_OF_WAVES) {
                server.method_3760().method_43514(class_2561.method_43470("§aWAVE " + currentWave + "/" + NUMBER_OF_WAVES + " of Pokémon is starting!"), false);
                System.out.println("Wave " + currentWave + "/" + NUMBER_OF_WAVES + " is starting.");

                spawnPokemonWave(server, targetLevel, POKEMON_PER_WAVE, allowedPokemonIds);

                // One second after a wave, every tagged Pokémon in the dimension is marked
                // persistent. This includes those from earlier waves.
                scheduler.schedule(() -> {
                    server.execute(() -> {
                        class_2168 commandSource = server.method_3739().method_9206(4);
                        String dataModifyCommand = String.format(
                                "execute in %s run execute as @e[type=cobblemon:pokemon,tag=areazero] run data modify entity @s PersistenceRequired set value 1b",
                                TARGET_DIMENSION.method_29177().toString());
                        try {
                            server.method_3734().method_44252(commandSource, dataModifyCommand);
                            System.out.println("Set PersistenceRequired for Pokémon from wave " + currentWave + " of Area Zero event.");
                        } catch (Exception e) {
                            System.err.println("Error setting PersistenceRequired for Pokémon from wave " + currentWave + ": " + e.getMessage());
                            e.printStackTrace();
                        }
                    });
                }, 1, TimeUnit.SECONDS);

            } else {
                // Clearing the flag and cancelling the task here ends the repetition. Cleanup is
                // delayed so players still see the last wave for 30 s.
                server.method_3760().method_43514(class_2561.method_43470("§6§l--- AREA ZERO EVENT CONCLUDED! ---"), false);
                System.out.println("All Area Zero event waves concluded.");
                isEventRunning = false;
                if (waveTask != null) {
                    waveTask.cancel(true);
                }
                // The cleanup task is not cancelled by the flag, so it runs even if a new event
                // has started, and kills that event's tagged Pokémon too.
                scheduler.schedule(() -> {
                    server.execute(() -> {
                        removeEventPokemon(targetLevel);
                        System.out.println("Area Zero event cleanup concluded.");
                    });
                }, CLEANUP_DELAY_SECONDS, TimeUnit.SECONDS);
            }
        }), INITIAL_WAIT_SECONDS, WAVE_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Makes up to count spawn attempts through the spawnpokemonat command. An attempt with no
     * valid position is skipped, so a wave can hold fewer than count Pokémon.
     */
    private static void spawnPokemonWave(MinecraftServer server, class_3218 level, int count, List<String> allowedPokemonIds) {
        class_2168 commandSource = server.method_3739().method_9206(4);
        final int MIN_POKEMON_LEVEL = 10;
        final int MAX_POKEMON_LEVEL = 60;

        for (int i = 0; i < count; i++) {
            // Guards the random index below, since nextInt(0) would throw.
            if (allowedPokemonIds.isEmpty()) {
                System.err.println("Error: The list of allowed Pokémon IDs is empty. Cannot spawn more!");
                break;
            }
            String randomPokemonId = allowedPokemonIds.get(RANDOM.nextInt(allowedPokemonIds.size()));
            // Each attempt searches for its own position, so Pokémon scatter across the box.
            class_2338 spawnPos = findValidSpawnPosition(level);

            if (spawnPos != null) {
                // nextInt(10) == 0 gives a 1-in-10 shiny chance.
                boolean isShiny = RANDOM.nextInt(10) == 0;
                String shinyArg = isShiny ? "shiny=yes" : "shiny=no";
                // nextInt(51) + 10 gives levels 10 to 60 inclusive.
                int randomLevel = RANDOM.nextInt(MAX_POKEMON_LEVEL - MIN_POKEMON_LEVEL + 1) + MIN_POKEMON_LEVEL;
                String levelArg = "lvl=" + randomLevel;

                // The command spawns one block above the found air position, and the areazero tag
                // is what the persistence and kill commands select on.
                String command = String.format(
                        "execute in %s run spawnpokemonat %d %d %d %s %s %s tag=areazero",
                        TARGET_DIMENSION.method_29177().toString(),
                        spawnPos.method_10263(), spawnPos.method_10264() + 1, spawnPos.method_10260(),
                        randomPokemonId,
                        shinyArg,
                        levelArg
                );

                try {
                    server.method_3734().method_44252(commandSource, command);
                } catch (Exception e) {
                    System.err.println("An error occurred while executing spawn command for Pokémon " + randomPokemonId + ": " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        System.out.println("Finished spawning " + count + " Pokémon for the current wave.");
    }

    /**
     * Tries up to 100 random columns and scans each one top-down. It returns the highest air block
     * that has air above it and a qualifying ground block below. Otherwise it returns null after
     * at most 100 × 173 block checks.
     */
    private static class_2338 findValidSpawnPosition(class_3218 level) {
        final int MAX_XZ_ATTEMPTS = 100;
        for (int attempt = 0; attempt < MAX_XZ_ATTEMPTS; attempt++) {
            int x = MIN_X + RANDOM.nextInt(MAX_X - MIN_X + 1);
            int z = MIN_Z + RANDOM.nextInt(MAX_Z - MIN_Z + 1);

            for (int y = MAX_Y; y >= MIN_Y; y--) {
                class_2338 currentPos = new class_2338(x, y, z);
                class_2338 groundPos = currentPos.method_10074();

                // An unloaded ground position abandons the whole column and moves on to the next
                // attempt.
                if (!level.method_22340(groundPos)) {
                    break;
                }

                class_2680 groundBlockState = level.method_8320(groundPos);
                class_2680 spawnBlockState = level.method_8320(currentPos);
                class_2680 aboveSpawnBlockState = level.method_8320(currentPos.method_10084());

                // The ground must pass the state's solidity check, must not be air, and must not
                // be any of the three excluded block types.
                if (spawnBlockState.method_26215() &&
                        groundBlockState.method_26216(level, groundPos) &&
                        groundBlockState.method_26204() != class_2246.field_10340 &&
                        !groundBlockState.method_26215() &&
                        !groundBlockState.method_27852(class_2246.field_10382) &&
                        !groundBlockState.method_27852(class_2246.field_10164) &&
                        aboveSpawnBlockState.method_26215()) {
                    return currentPos;
                }
            }
        }
        return null;
    }

    /**
     * Kills every Pokémon entity with the areazero tag in the target dimension, using a level-4
     * command source.
     */
    private static void removeEventPokemon(class_3218 level) {
        class_2168 killSource = level.method_8503().method_3739().method_9206(4);
        String killPokemonCommand = String.format(
                "execute in %s run kill @e[type=cobblemon:pokemon,tag=areazero]",
                TARGET_DIMENSION.method_29177().toString());

        try {
            level.method_8503().method_3734().method_44252(killSource, killPokemonCommand);
        } catch (Exception e) {
            System.err.println("Error removing event Pokémon: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A pending auto-start task blocks rescheduling. A scheduler shut down earlier is replaced so
     * new tasks can be accepted.
     */
    public static void scheduleAutoStart(MinecraftServer server) {
        if (autoStartTask != null && !autoStartTask.isDone()) {
            System.out.println("Automatic Area Zero event scheduling already active.");
            return;
        }

        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        System.out.println("Scheduling automatic Area Zero Event start: First launch in " + AUTO_START_DELAY_MINUTES + " minutes, then every " + AUTO_START_INTERVAL_MINUTES + " minutes.");

        autoStartTask = scheduler.scheduleAtFixedRate(() -> {
            server.execute(() -> startArenaEvent(server, null));
        }, AUTO_START_DELAY_MINUTES, AUTO_START_INTERVAL_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Cancels only future automatic starts. A running event and its wave task continue.
     */
    public static void stopAutoStart() {
        if (autoStartTask != null) {
            autoStartTask.cancel(true);
            autoStartTask = null;
            System.out.println("Automatic Area Zero event scheduling stopped.");
        } else {
            System.out.println("Automatic Area Zero event scheduling was not active.");
        }
    }

    /**
     * Stops accepting tasks and waits 1 s. shutdownNow then interrupts running work and discards
     * anything still pending, including a queued cleanup.
     */
    public static void shutdownScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(1, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
            }
            System.out.println("Area Zero event scheduler shut down.");
        }
    }
}
