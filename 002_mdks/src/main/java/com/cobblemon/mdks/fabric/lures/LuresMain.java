/*
 * Turns nearby players' active lure effects into spawn conversions and extra shiny chances, and
 * tells players once when a species' research is complete. `initialize` registers one effect per
 * `LureType` and hooks two events. The spawn hook checks each player within range: a lure routes
 * the spawn through `handleLureLogic`, while no lure still gives research-complete species a shiny
 * boost. Conversion only happens when the thread-local spawn bucket has been set before the spawn
 * event fires, because replacements are drawn from world spawn details in that same bucket. A
 * once-a-second tick scans every online player's research state and keeps per-player notification
 * sets so each completion message is sent once.
 */
package com.cobblemon.mdks.fabric.lures;

import com.cobblemon.mdks.fabric.catchcombo.CatchComboData;
import com.cobblemon.mdks.fabric.catchcombo.CatchComboMain;
import com.cobblemon.mdks.fabric.legendmythic.GeniesMain;
import com.cobblemon.mdks.fabric.legendmythic.JohtoBeastsMain;
import com.cobblemon.mdks.fabric.legendmythic.KantoBirdsMain;
import com.cobblemon.mdks.fabric.legendmythic.LakeTrioMain;
import com.cobblemon.mdks.fabric.legendmythic.LatiosLatiasMain;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import github.jorgaomc.storage.MasteryManager;
import github.jorgaomc.storage.SpeciesMastery;
import github.jorgaomc.tasks.SpeciesTasks;
import github.jorgaomc.tasks.TaskDefinition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class LuresMain {
    /**
     * Filled by `initialize`; holds the registry holder for each lure's effect. As an `EnumMap` it
     * iterates in `LureType` declaration order, which decides which lure wins when a player has
     * several active.
     */
    private static final Map<LureType, class_6880<class_1291>> LURE_EFFECTS = new EnumMap<>(LureType.class);

    /**
     * Spawn bucket of the spawn currently being processed on this thread.
     * Lure conversion only happens when this is set.
     */
    private static final ThreadLocal<String> CURRENT_SPAWN_BUCKET = new ThreadLocal<>();

    /**
     * Species keys already announced as complete, per player UUID. A key is removed again when
     * research stops being complete, so a later completion is announced again.
     */
    private static final Map<UUID, Set<String>> NOTIFIED_RESEARCH_COMPLETIONS = new HashMap<>();

    private static final double LEGENDARY_MYTHICAL_SHINY_CHANCE = 0.01d;
    /**
     * Counts server ticks between research scans and resets to 0 when a scan runs.
     */
    private static int researchCheckTicker = 0;

    /**
     * Passing null clears the value instead of storing null, so `getCurrentSpawnBucket` returns
     * null either way.
     */
    public static void setCurrentSpawnBucket(String bucket) {
        if (bucket == null) {
            CURRENT_SPAWN_BUCKET.remove();
        } else {
            CURRENT_SPAWN_BUCKET.set(bucket);
        }
    }

    public static void clearCurrentSpawnBucket() {
        CURRENT_SPAWN_BUCKET.remove();
    }

    public static String getCurrentSpawnBucket() {
        return CURRENT_SPAWN_BUCKET.get();
    }

    /**
     * Must run before any lure lookup: `LURE_EFFECTS` is empty until this loop has registered
     * every effect.
     */
    public static void initialize() {
        // Register lure effects
        for (LureType type : LureType.values()) {
            class_1291 effect = new LureEffect(
                    class_4081.field_18271, // Beneficial
                    getIntColor(type.getColor())
            );
            // Each effect is registered under the "cca" namespace with the path `<itemId>_effect`,
            // for example an item id of "water_lure" gives "cca:water_lure_effect".
            class_6880<class_1291> holder = class_2378.method_47985(
                    class_7923.field_41174,
                    class_2960.method_60655("cca", type.getItemId() + "_effect"),
                    effect
            );
            LURE_EFFECTS.put(type, holder);
        }

        // Runs for every Pokémon entity spawn and always returns `Unit.INSTANCE`, as the Kotlin
        // callback requires; it never cancels the spawn.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, event -> {
            if (!(event.getEntity() instanceof PokemonEntity pokemonEntity)) return Unit.INSTANCE;

            // Each player in the entity's world is checked in turn, so one spawn can be processed
            // by several players' lures or research boosts.
            for (class_1657 player : pokemonEntity.method_37908().method_18456()) {
                if (!(player instanceof class_3222 serverPlayer)) continue;
                // Compares squared distance against 64 * 64 = 4096, so only players within 64
                // blocks count.
                if (serverPlayer.method_5858(pokemonEntity) > 64 * 64) continue;

                boolean hasLure = false;
                // Only the first active lure in enum order is applied for this player; `break`
                // skips the rest.
                for (Map.Entry<LureType, class_6880<class_1291>> entry : LURE_EFFECTS.entrySet()) {
                    if (serverPlayer.method_6059(entry.getValue())) {
                        hasLure = true;
                        handleLureLogic(event, pokemonEntity, entry.getKey(), serverPlayer);
                        break;
                    }
                }

                // Players without any lure still get the research-only shiny roll.
                if (!hasLure) {
                    applyResearchOnlyShinyBoost(pokemonEntity, serverPlayer);
                }

                // Once the spawn is shiny, later players are skipped, since every shiny roll here
                // only ever sets shiny to true.
                if (pokemonEntity.getPokemon().getShiny()) break;
            }
            return Unit.INSTANCE;
        });

        // With the counter reaching 20 before a scan, research is checked every 20 server ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            researchCheckTicker++;
            if (researchCheckTicker < 20) {
                return; // ~1 second
            }

            researchCheckTicker = 0;
            checkResearchCompletions(server);
        });
    }

    /**
     * Returns null for a type that was not registered, for example before `initialize` has run.
     */
    public static class_6880<class_1291> getHolderForType(LureType type) {
        return LURE_EFFECTS.get(type);
    }

    /**
     * Either replaces the spawned Pokémon with a same-bucket species of the lure's type or keeps
     * it, then rolls a lure shiny boost on whichever Pokémon the entity ends up holding.
     */
    private static void handleLureLogic(
            SpawnEvent<?> event,
            PokemonEntity entity,
            LureType lureType,
            class_3222 player
    ) {
        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;

        var currentSpecies = pokemon.getSpecies();

        // Combo pity should never be overwritten by a lure conversion.
        boolean isComboTarget = false;
        // A player with a combo count of at least 1 whose combo species matches this spawn
        // (case-insensitive) keeps the spawn, so the lure cannot replace a Pokémon that would
        // extend the combo.
        CatchComboData combo = CatchComboMain.playerCombos.get(player.method_5667());

        if (combo != null && combo.getCount() >= 1) {
            if (combo.getSpeciesName().equalsIgnoreCase(currentSpecies.getName())) {
                isComboTarget = true;
            }
        }

        // The spawn may only be replaced by a species of the lure's type
        // that can spawn here from the same spawn bucket.
        String exactBucket = getCurrentSpawnBucket();

        // Without a non-blank bucket no conversion is tried, but the shiny roll below still runs.
        if (!isComboTarget && exactBucket != null && !exactBucket.isBlank()) {
            double conversionChance = getLureConversionChance(exactBucket);

            // Conversion odds fall with rarity; for a "rare" bucket the chance is 0.15, so about
            // 15 in 100 lured rare spawns are rerolled.
            if (Math.random() < conversionChance) {
                PokemonSpawnDetail selectedDetail = getRandomValidType(
                        event.getSpawnablePosition(),
                        lureType,
                        exactBucket
                );

                if (selectedDetail != null) {
                    String selectedSpeciesName = selectedDetail.getPokemon().getSpecies();
                    if (selectedSpeciesName == null) return;

                    Species naturalLuredSpecies =
                            PokemonSpecies.getByName(selectedSpeciesName.toLowerCase());

                    if (naturalLuredSpecies != null) {
                        // The new Pokémon gets a level drawn from the chosen detail's own level
                        // range, not the replaced Pokémon's level.
                        int newLevel = getSpawnDetailLevel(selectedDetail);
                        Pokemon newPokemon = naturalLuredSpecies.create(newLevel);

                        // `pokemon` is reassigned so the legendary shiny roll and the shiny roll
                        // at the end act on the replacement.
                        entity.setPokemon(newPokemon);
                        pokemon = newPokemon;

                        // Only converted legendaries and mythicals get this 1% shiny roll;
                        // naturally spawned ones do not pass through here.
                        if (isLegendaryOrMythical(pokemon)) {
                            if (Math.random() < LEGENDARY_MYTHICAL_SHINY_CHANCE) {
                                pokemon.setShiny(true);
                            }
                        }

                        if (player.method_5682() != null) {
                            // The legendary checks are queued on the server thread and skipped if
                            // the entity was removed before they run.
                            player.method_5682().execute(() -> {
                                if (!entity.method_31481()) {
                                    KantoBirdsMain.checkForLegendaryBird(entity, player);
                                    JohtoBeastsMain.checkForLegendaryBeast(entity, player);
                                    LatiosLatiasMain.checkForLatiosLatias(entity, player);
                                    LakeTrioMain.checkForLakeTrio(entity, player);
                                    GeniesMain.checkForGenie(entity, player);
                                }
                            });
                        }
                    }
                }
            }
        }

        // Base odds 1/8192 times 1.1 give about 1 in 7447; with complete research, times 1.15 more
        // gives 1.265/8192, about 1 in 6476.
        if (!pokemon.getShiny()) {
            double shinyChance = 1.0d / 8192.0d;
            shinyChance *= 1.1d;

            if (isSpeciesFullyResearched(player, pokemon.getSpecies())) {
                shinyChance *= 1.15d;
            }

            if (Math.random() < shinyChance) {
                pokemon.setShiny(true);
            }
        }
    }

    /**
     * Maps a bucket name to the lure conversion chance; blank, null or unknown buckets get the
     * common rate of 0.60.
     */
    private static double getLureConversionChance(String bucket) {
        if (bucket == null || bucket.isBlank()) {
            return 0.60d;
        }

        // Normalizes case, surrounding spaces and underscores, so "Ultra_Rare" and "ultrarare"
        // both become "ultra-rare" and get 0.05.
        String normalized = bucket.toLowerCase(Locale.ROOT).trim().replace('_', '-');

        if (normalized.equals("ultrarare")) {
            normalized = "ultra-rare";
        }

        return switch (normalized) {
            case "common" -> 0.60d;
            case "uncommon" -> 0.35d;
            case "rare" -> 0.15d;
            case "ultra-rare" -> 0.05d;
            default -> 0.60d;
        };
    }

    /**
     * Chooses a spawn detail at random, weighted by spawn weight, among world pool details whose
     * species has the lure's type, whose conditions hold at this position and whose bucket
     * matches. Returns null when nothing qualifies.
     */
    private static PokemonSpawnDetail getRandomValidType(
            SpawnablePosition position,
            LureType lureType,
            String requiredBucket
    ) {
        if (position == null) return null;
        if (requiredBucket == null || requiredBucket.isBlank()) return null;

        List<SpawnDetail> details =
                CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails();

        List<PokemonSpawnDetail> validDetails = new ArrayList<>();
        List<Float> effectiveWeights = new ArrayList<>();

        float totalWeight = 0.0f;

        for (SpawnDetail detail : details) {
            if (!(detail instanceof PokemonSpawnDetail pokemonDetail)) continue;
            if (pokemonDetail.getPokemon().getSpecies() == null) continue;

            Species species = PokemonSpecies.getByName(
                    pokemonDetail.getPokemon().getSpecies().toLowerCase()
            );

            if (species == null) continue;
            if (!speciesHasType(species, lureType.getId())) continue;

            // Skips details whose spawn conditions fail at this position, so the replacement could
            // also have spawned here naturally.
            if (!detail.isSatisfiedBy(position)) continue;

            String detailBucket = getSpawnBucket(detail);
            if (detailBucket == null) continue;

            if (!sameBucket(detailBucket, requiredBucket)) {
                continue;
            }

            // Details whose weight cannot be read come back as 0 and are dropped here along with
            // any zero or negative weights.
            float spawnWeight = getSpawnWeight(detail);
            if (spawnWeight <= 0.0f) continue;

            validDetails.add(pokemonDetail);
            effectiveWeights.add(spawnWeight);
            totalWeight += spawnWeight;
        }

        if (validDetails.isEmpty() || totalWeight <= 0.0f) {
            return null;
        }

        // Cumulative pick: with weights 10 and 5 the total is 15; a roll of 12 passes the first
        // entry (12 > 10) and lands on the second (12 <= 15).
        float randomWeight = (float) (Math.random() * totalWeight);
        float currentWeight = 0.0f;

        for (int i = 0; i < validDetails.size(); i++) {
            currentWeight += effectiveWeights.get(i);

            if (randomWeight <= currentWeight) {
                return validDetails.get(i);
            }
        }

        // Reached only if float rounding leaves the roll above the final cumulative sum.
        return null;
    }

    /**
     * Applies the same normalization as `getLureConversionChance`, so "ultrarare" and "ultra_rare"
     * compare equal.
     */
    private static boolean sameBucket(String first, String second) {
        if (first == null || second == null) return false;

        String normalizedFirst = first.toLowerCase(Locale.ROOT).trim().replace('_', '-');
        String normalizedSecond = second.toLowerCase(Locale.ROOT).trim().replace('_', '-');

        if (normalizedFirst.equals("ultrarare")) {
            normalizedFirst = "ultra-rare";
        }

        if (normalizedSecond.equals("ultrarare")) {
            normalizedSecond = "ultra-rare";
        }

        return normalizedFirst.equals(normalizedSecond);
    }

    /**
     * Reads the `bucket` field declared on `SpawnDetail` by reflection; any failure, such as a
     * missing field, yields null and the detail is skipped.
     */
    private static String getSpawnBucket(SpawnDetail detail) {
        if (detail == null) return null;

        try {
            Field field = SpawnDetail.class.getDeclaredField("bucket");
            field.setAccessible(true);
            Object value = field.get(detail);

            if (value == null) return null;
            return value.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads the `weight` field by reflection and accepts any numeric value; failures or
     * non-numbers give 0.
     */
    private static float getSpawnWeight(SpawnDetail detail) {
        if (detail == null) return 0.0f;

        try {
            Field field = SpawnDetail.class.getDeclaredField("weight");
            field.setAccessible(true);

            Object value = field.get(detail);

            if (value instanceof Number number) {
                return number.floatValue();
            }
        } catch (Throwable ignored) {
        }

        return 0.0f;
    }

    /**
     * Falls back to level 1 when there is no detail or level range, and returns the minimum when
     * the range is a single level or inverted.
     */
    private static int getSpawnDetailLevel(PokemonSpawnDetail detail) {
        if (detail == null) return 1;

        Integer minLevel = null;
        Integer maxLevel = null;

        try {
            if (detail.getLevelRange() != null) {
                minLevel = detail.getLevelRange().getFirst();
                maxLevel = detail.getLevelRange().getLast();
            }
        } catch (Throwable ignored) {
        }

        if (minLevel == null || maxLevel == null) return 1;
        if (maxLevel <= minLevel) return minLevel;

        // Uniform over both ends inclusive: min 5 and max 10 give 5 + floor(random * 6), a level
        // from 5 to 10.
        return minLevel + (int) (Math.random() * (maxLevel - minLevel + 1));
    }

    /**
     * Without a lure, only a fully researched species gets a boosted roll, (1/8192) * 1.15, about
     * 1 in 7123; other spawns are left unchanged.
     */
    private static void applyResearchOnlyShinyBoost(PokemonEntity entity, class_3222 player) {
        if (entity == null || player == null) return;

        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (pokemon.getShiny()) return;

        if (!isSpeciesFullyResearched(player, pokemon.getSpecies())) return;

        double shinyChance = (1.0d / 8192.0d) * 1.15d;

        if (Math.random() < shinyChance) {
            pokemon.setShiny(true);
        }
    }

    /**
     * For every online player and every known species, announces a newly complete research once
     * and forgets species that are no longer complete.
     */
    private static void checkResearchCompletions(MinecraftServer server) {
        if (server == null) return;

        MasteryManager masteryManager;

        try {
            // If the mastery manager cannot be obtained, the whole scan is skipped until the next
            // second.
            masteryManager = MasteryManager.get();
        } catch (Throwable ignored) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID playerUUID = player.method_5667();

            // Creates the player's notification set on first sight; entries stay after the player
            // logs out.
            Set<String> notified = NOTIFIED_RESEARCH_COMPLETIONS.computeIfAbsent(
                    playerUUID,
                    uuid -> new HashSet<>()
            );

            for (Species species : PokemonSpecies.getSpecies()) {
                if (species == null) continue;

                String speciesKey = getSpeciesKey(species);
                if (speciesKey == null || speciesKey.isBlank()) continue;

                boolean complete = isSpeciesFullyResearchedByKey(
                        player,
                        speciesKey,
                        masteryManager
                );

                if (complete) {
                    // `add` returns true only the first time, so the message is sent once per
                    // completion.
                    if (notified.add(speciesKey)) {
                        sendResearchCompletionMessage(player, speciesKey);
                    }
                } else {
                    notified.remove(speciesKey);
                }
            }
        }
    }

    /**
     * Builds the key used for mastery lookups, preferring the species identifier found by
     * reflection and lowercasing it.
     */
    private static String getSpeciesKey(Species species) {
        if (species == null) return null;

        try {
            Object identifier = species.getClass().getMethod("getIdentifier").invoke(species);

            if (identifier != null) {
                String key = identifier.toString().toLowerCase(Locale.ROOT).trim();
                if (!key.isBlank()) return key;
            }
        } catch (Throwable ignored) {
        }

        String name = species.getName();

        if (name == null || name.isBlank()) return null;

        String key = name.toLowerCase(Locale.ROOT).trim();

        // Name fallback adds a default namespace, for example "Pikachu" becomes
        // "cobblemon:pikachu".
        if (!key.contains(":")) {
            key = "cobblemon:" + key;
        }

        return key;
    }

    /**
     * Research is complete only when the species has at least one task and every task is either
     * marked completed or has enough recorded progress. A null task or task id, a missing mastery
     * record or any exception counts as incomplete.
     */
    private static boolean isSpeciesFullyResearchedByKey(
            class_3222 player,
            String speciesKey,
            MasteryManager masteryManager
    ) {
        if (player == null) return false;
        if (speciesKey == null || speciesKey.isBlank()) return false;
        if (masteryManager == null) return false;

        try {
            SpeciesTasks tasks = masteryManager.getSpeciesTasks(speciesKey);

            if (tasks == null || tasks.tasks == null || tasks.tasks.isEmpty()) {
                return false;
            }

            SpeciesMastery mastery = masteryManager.getPlayerMastery(
                    player.method_5667(),
                    speciesKey
            );

            if (mastery == null) return false;

            // Missing completed or progress collections are treated as empty, so unstarted tasks
            // show progress 0.
            Set<String> completedTasks = mastery.getTaskCompletedSetCopy();
            Map<String, Integer> progress = mastery.getTaskProgressMapCopy();

            if (completedTasks == null) completedTasks = Collections.emptySet();
            if (progress == null) progress = Collections.emptyMap();

            for (TaskDefinition task : tasks.tasks) {
                if (task == null || task.id == null) return false;

                if (completedTasks.contains(task.id)) {
                    continue;
                }

                int currentProgress = progress.getOrDefault(task.id, 0);
                int requiredProgress;

                // Sets how much progress a task needs when it is not yet marked completed; for
                // example a `CAPTURE_THIS` task with amount 3 and progress 2 stays incomplete.
                switch (task.type) {
                    case FRIENDSHIP_AT_LEAST -> {
                        // A friendship value, when present, overrides the amount; either way at
                        // least 1 is needed.
                        requiredProgress = Math.max(
                                1,
                                task.friendship != null
                                        ? task.friendship
                                        : task.getAmountOrDefault(1)
                        );
                    }
                    case EVOLVE_THIS -> {
                        requiredProgress = 1;
                    }
                    case DEFEAT_TYPE_COUNT,
                             FISH_THIS,
                            DEFEAT_ANY_COUNT,
                            CAPTURE_THIS,
                            DEFEAT_SPECIES,
                            LEVEL_UP_COUNT,
                            RIDE_DISTANCE_BLOCKS -> {
                        requiredProgress = Math.max(1, task.getAmountOrDefault(1));
                    }
                    default -> {
                        // Other task types can only count as done once marked completed.
                        requiredProgress = Integer.MAX_VALUE;
                    }
                }

                // One unmet task ends the check at once; remaining tasks are not examined.
                if (currentProgress < requiredProgress) {
                    return false;
                }
            }

            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Uses the same key and rules as the tick scan, so spawn boosts and completion messages agree
     * on which species are complete.
     */
    private static boolean isSpeciesFullyResearched(class_3222 player, Species species) {
        if (player == null || species == null) return false;

        String speciesKey = getSpeciesKey(species);
        if (speciesKey == null || speciesKey.isBlank()) return false;

        try {
            MasteryManager masteryManager = MasteryManager.get();
            return isSpeciesFullyResearchedByKey(player, speciesKey, masteryManager);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Sent to the player alone as a plain chat message, not as an action bar message.
     */
    private static void sendResearchCompletionMessage(class_3222 player, String speciesKey) {
        String displayName = getResearchDisplayName(speciesKey);

        player.method_7353(
                class_2561.method_43470(
                        displayName + "'s research is now complete! All spawns of this species get a +15% shiny chance!"
                ),
                false
        );
    }

    /**
     * Strips the namespace and turns underscores and hyphens into spaces; "cobblemon:mr_mime"
     * becomes "Mr mime", since only the first letter is capitalized.
     */
    private static String getResearchDisplayName(String speciesKey) {
        if (speciesKey == null || speciesKey.isBlank()) {
            return "This Pokémon";
        }

        String name = speciesKey;

        int colon = name.indexOf(':');
        if (colon >= 0) {
            name = name.substring(colon + 1);
        }

        name = name.replace('_', ' ').replace('-', ' ');

        if (name.isBlank()) {
            return "This Pokémon";
        }

        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Decided only by the species labels "legendary" or "mythical".
     */
    private static boolean isLegendaryOrMythical(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) return false;

        Species species = pokemon.getSpecies();

        return species.getLabels().contains("legendary")
                || species.getLabels().contains("mythical");
    }

    /**
     * Matches the lure's type id against the species' type names ignoring case.
     */
    private static boolean speciesHasType(Species species, String typeName) {
        if (species == null) return false;

        for (ElementalType type : species.getTypes()) {
            if (type.getName().equalsIgnoreCase(typeName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts a lure's formatting color to an RGB integer for its effect; any formatting not
     * listed gets gray 0xAAAAAA.
     */
    private static int getIntColor(class_124 formatting) {
        return switch (formatting) {
            case field_1078 -> 0x5555FF;
            case field_1060 -> 0x55FF55;
            case field_1075 -> 0x55FFFF;
            case field_1061 -> 0xFF5555;
            case field_1064 -> 0xAA00AA;
            case field_1065 -> 0xFFAA00;
            case field_1063 -> 0x555555;
            case field_1076 -> 0xFF55FF;
            case field_1054 -> 0xFFFF55;
            case field_1074 -> 0x000000;
            case field_1079 -> 0xAA0000;
            case field_1058 -> 0x0000AA;
            default -> 0xAAAAAA;
        };
    }

    /**
     * Adds nothing to its superclass, so each lure's effect differs only by its category, its
     * color and the id it is registered under.
     */
    public static class LureEffect extends class_1291 {
        public LureEffect(class_4081 category, int color) {
            super(category, color);
        }
    }
}
