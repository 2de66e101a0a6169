/*
 * Registers one status effect per LureType and listens to Cobblemon's Pokémon entity spawn event.
 * When a nearby player has a lure active, the spawned Pokémon may be replaced by a species of the
 * lure's elemental type, and the spawn gets a small extra shiny roll. The spawn bucket is passed
 * in per thread through setCurrentSpawnBucket. handleLureLogic reads it both to pick the
 * conversion chance and to limit replacement candidates to that bucket. Candidates come from the
 * world spawn pool and are picked by weight; SpawnDetail's private bucket and weight fields are
 * read through VarHandles, or through reflection as a fallback. initialize must run before
 * getHolderForType can return anything but null.
 */
package com.cobblemon.mdks.fabric.lures;

import com.cobblemon.mdks.fabric.catchcombo.CatchComboData;
import com.cobblemon.mdks.fabric.catchcombo.CatchComboMain;
import com.cobblemon.mdks.fabric.legendmythic.roaming.GeniesMain;
import com.cobblemon.mdks.fabric.legendmythic.roaming.JohtoBeastsMain;
import com.cobblemon.mdks.fabric.legendmythic.roaming.KantoBirdsMain;
import com.cobblemon.mdks.fabric.legendmythic.roaming.LakeTrioMain;
import com.cobblemon.mdks.fabric.legendmythic.roaming.LatiosLatiasMain;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;

import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LuresMain {
    private static final Logger LOGGER = LoggerFactory.getLogger("CCA Lures");
    /**
     * Filled by initialize. EnumMap iterates in LureType declaration order, and that order decides
     * which lure is used when a player has several.
     */
    private static final Map<LureType, class_6880<class_1291>> LURE_EFFECTS = new EnumMap<>(LureType.class);
    /**
     * The value is per thread, so the spawn handler sees only a bucket set earlier on the same
     * thread. A value that is never cleared stays for the next spawn on that thread.
     */
    private static final ThreadLocal<String> CURRENT_SPAWN_BUCKET = new ThreadLocal<>();

    /**
     * Chance of 1 in 100 that a lure-converted legendary or mythical Pokémon is made shiny.
     */
    private static final double LEGENDARY_MYTHICAL_SHINY_CHANCE = 0.01;

    /**
     * The VarHandles are tried first. If the private lookup throws, the Field pair is used
     * instead; if both paths fail, all four stay null.
     */
    private static VarHandle BUCKET_HANDLE;
    private static VarHandle WEIGHT_HANDLE;
    private static Field BUCKET_FIELD;
    private static Field WEIGHT_FIELD;

    static {
        try {
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(SpawnDetail.class, MethodHandles.lookup());
            BUCKET_HANDLE = lookup.findVarHandle(SpawnDetail.class, "bucket", String.class);
            WEIGHT_HANDLE = lookup.findVarHandle(SpawnDetail.class, "weight", float.class);
        } catch (Throwable ignored) {
            try {
                BUCKET_FIELD = SpawnDetail.class.getDeclaredField("bucket");
                BUCKET_FIELD.setAccessible(true);
                WEIGHT_FIELD = SpawnDetail.class.getDeclaredField("weight");
                WEIGHT_FIELD.setAccessible(true);
            } catch (Throwable error) {
                LOGGER.warn("Failed to access SpawnDetail bucket/weight fields", error);
            }
        }
    }

    private LuresMain() {
    }

    public static void setCurrentSpawnBucket(String bucket) {
        // A null bucket removes the entry instead of storing null; getCurrentSpawnBucket returns
        // null in both cases.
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

    public static void initialize() {
        for (LureType type : LureType.values()) {
            // Each effect is registered under the cca namespace as "<itemId>_effect", with a color
            // taken from the type's formatting.
            class_1291 effect = new LureEffect(class_4081.field_18271, getIntColor(type.getColor()));
            class_6880<class_1291> holder = class_2378.method_47985(
                    class_7923.field_41174,
                    class_2960.method_60655("cca", "%s_effect".formatted(type.getItemId())),
                    effect);
            LURE_EFFECTS.put(type, holder);
        }

        ResearchShinyBoost.initialize();

        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, rawEvent -> {
            SpawnEvent<?> event = rawEvent;
            PokemonEntity pokemonEntity = (PokemonEntity) event.getEntity();
            boolean lureProcessed = false;

            // Players are checked in the level's list order. Non-server players are skipped, and
            // so is any player whose method_5858 value to the entity is above 4096.0.
            for (class_1657 player : pokemonEntity.method_37908().method_18456()) {
                if (!(player instanceof class_3222 serverPlayer)) continue;
                if (serverPlayer.method_5858(pokemonEntity) > 4096.0D) continue;

                LureType activeLure = null;
                // The first matching effect in LureType order wins, so each player contributes at
                // most one lure type.
                for (Map.Entry<LureType, class_6880<class_1291>> entry : LURE_EFFECTS.entrySet()) {
                    if (serverPlayer.method_6059(entry.getValue())) {
                        activeLure = entry.getKey();
                        break;
                    }
                }

                if (activeLure != null) {
                    handleLureLogic(event, pokemonEntity, activeLure, serverPlayer);
                    lureProcessed = true;
                } else {
                    ResearchShinyBoost.applyResearchOnlyShinyBoost(pokemonEntity, serverPlayer);
                }

                // The loop stops after the first player whose lure was handled, or as soon as the
                // Pokémon is shiny. A player without a lure only gets the research-only boost, and
                // the search moves on. Example: with A (no lure) then B (lure) in range and a
                // non-shiny result after A, B's lure logic runs and the loop stops.
                if (lureProcessed || pokemonEntity.getPokemon().getShiny()) break;
            }

            return Unit.INSTANCE;
        });
    }

    public static class_6880<class_1291> getHolderForType(LureType type) {
        return LURE_EFFECTS.get(type);
    }

    private static void handleLureLogic(SpawnEvent<?> event, PokemonEntity entity, LureType lureType, class_3222 player) {
        Pokemon pokemon = entity.getPokemon();
        Species currentSpecies = pokemon.getSpecies();

        boolean isComboTarget = false;
        // If the spawn's species matches the player's current combo species, case-insensitively
        // and with a count of at least 1, the Pokémon is never converted. It still gets the shiny
        // roll below.
        CatchComboData combo = CatchComboMain.playerCombos.get(player.method_5667());
        if (combo != null && combo.getCount() >= 1 && combo.getSpeciesName().equalsIgnoreCase(currentSpecies.getName())) {
            isComboTarget = true;
        }

        String exactBucket = getCurrentSpawnBucket();
        // Conversion needs a non-blank bucket from setCurrentSpawnBucket; without one, only the
        // shiny roll runs.
        if (!isComboTarget && exactBucket != null && !exactBucket.isBlank()) {
            double conversionChance = getLureConversionChance(exactBucket);
            // Example: bucket "rare" gives 0.15, so about 15% of these spawns are replaced,
            // provided a candidate exists.
            if (ThreadLocalRandom.current().nextDouble() < conversionChance) {
                PokemonSpawnDetail selectedDetail = getRandomValidType(event.getSpawnablePosition(), lureType, exactBucket);

                if (selectedDetail != null) {
                    PokemonProperties props = selectedDetail.getPokemon();
                    String selectedSpeciesName = props.getSpecies();

                    if (selectedSpeciesName != null) {
                        Species naturalLuredSpecies = PokemonSpecies.getByName(selectedSpeciesName.toLowerCase(Locale.ROOT));

                        if (naturalLuredSpecies != null) {
                            // Only the species and a level drawn from the chosen detail's range
                            // are used; the replacement Pokémon is created fresh and put on the
                            // same entity.
                            int newLevel = getSpawnDetailLevel(selectedDetail);
                            Pokemon newPokemon = naturalLuredSpecies.create(newLevel);
                            entity.setPokemon(newPokemon);
                            pokemon = newPokemon;

                            if (isLegendaryOrMythical(pokemon)) {
                                if (ThreadLocalRandom.current().nextDouble() < LEGENDARY_MYTHICAL_SHINY_CHANCE) {
                                    pokemon.setShiny(true);
                                }
                            }

                            MinecraftServer server = player.method_5682();
                            if (server != null) {
                                // The legendary checks are handed to server.execute, and they are
                                // skipped if entity.method_31481() is true when the task runs.
                                server.execute(() -> {
                                    if (!entity.method_31481()) {
                                        KantoBirdsMain.checkForLegendaryBird(entity, player);
                                        JohtoBeastsMain.checkForLegendaryBeast(entity, player);
                                        LatiosLatiasMain.checkForLatiosLatias(entity, player);
                                        LakeTrioMain.checkForLakeTrio(entity, player);
                                        GeniesMain.checkForLegendary(entity);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

        // A Pokémon that is already shiny, whether from spawning or from the legendary roll above,
        // skips the extra roll.
        if (pokemon.getShiny()) return;

        double baseRate = 0.0001220703125;
        double totalMultiplier = 1.1;
        totalMultiplier *= ResearchShinyBoost.getResearchMultiplier(player, pokemon.getSpecies());
        totalMultiplier *= CatchComboMain.getShinyMultiplier(player, pokemon);

        // Only the part of the multiplier above 1 adds chance. With the 1.1 lure factor and both
        // other factors at 1.0, extraShinyChance = 0.1 × 0.0001220703125 ≈ 0.0000122. A total
        // multiplier of 1.0 or below can never succeed.
        double extraShinyChance = baseRate * (totalMultiplier - 1.0D);
        if (ThreadLocalRandom.current().nextDouble() < extraShinyChance) {
            pokemon.setShiny(true);
        }
    }

    private static double getLureConversionChance(String bucket) {
        if (bucket == null || bucket.isBlank()) {
            return 0.60D;
        }

        // Because names are normalized first, "Ultra_Rare" maps to 0.05. Blank and unknown buckets
        // get the common rate of 0.60.
        String normalized = normalizeBucket(bucket);
        return switch (normalized) {
            case "common" -> 0.60D;
            case "uncommon" -> 0.35D;
            case "rare" -> 0.15D;
            case "ultra-rare" -> 0.05D;
            default -> 0.60D;
        };
    }

    /**
     * Keeps only world-pool Pokémon details whose species has the lure's type, whose conditions
     * hold at the position, whose bucket matches and whose weight is positive. It then draws one
     * in proportion to weight, and returns null when no detail qualifies.
     */
    private static PokemonSpawnDetail getRandomValidType(SpawnablePosition position, LureType lureType, String requiredBucket) {
        if (position == null || requiredBucket == null || requiredBucket.isBlank()) return null;

        String normalizedRequiredBucket = normalizeBucket(requiredBucket);
        List<SpawnDetail> details = CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails();
        List<PokemonSpawnDetail> validDetails = new ArrayList<>();
        List<Float> effectiveWeights = new ArrayList<>();

        float totalWeight = 0f;
        String lureTypeId = lureType.getId();

        for (SpawnDetail detail : details) {
            if (!(detail instanceof PokemonSpawnDetail pokemonDetail)) continue;

            PokemonProperties props = pokemonDetail.getPokemon();
            String speciesName = props.getSpecies();
            if (speciesName == null) continue;

            Species species = PokemonSpecies.getByName(speciesName.toLowerCase(Locale.ROOT));
            if (!speciesHasType(species, lureTypeId)) continue;
            if (!detail.isSatisfiedBy(position)) continue;

            String detailBucket = getSpawnBucket(detail);
            if (!sameBucketNormalized(normalizedRequiredBucket, detailBucket)) continue;

            float spawnWeight = getSpawnWeight(detail);
            if (spawnWeight <= 0f) continue;

            validDetails.add(pokemonDetail);
            effectiveWeights.add(spawnWeight);
            totalWeight += spawnWeight;
        }

        if (validDetails.isEmpty() || totalWeight <= 0f) return null;

        // Cumulative draw: weights 2 and 6 give a total of 8. A random value of 3.1 is above the
        // first running sum of 2 but not above 8, so the second detail is returned.
        float randomWeight = ThreadLocalRandom.current().nextFloat() * totalWeight;
        float currentWeight = 0f;
        for (int i = 0; i < validDetails.size(); i++) {
            currentWeight += effectiveWeights.get(i);
            if (randomWeight <= currentWeight) {
                return validDetails.get(i);
            }
        }

        return null;
    }

    private static String normalizeBucket(String bucket) {
        if (bucket == null || bucket.isBlank()) return "";
        // Lower-cases, trims and turns underscores into hyphens, so "ULTRA_RARE", "ultra-rare" and
        // "UltraRare" all become "ultra-rare".
        String normalized = bucket.toLowerCase(Locale.ROOT).trim().replace('_', '-');
        if (normalized.equals("ultrarare")) return "ultra-rare";
        return normalized;
    }

    private static boolean sameBucketNormalized(String normalizedFirst, String rawSecond) {
        // An empty required bucket never matches, not even an empty detail bucket.
        if (normalizedFirst.isEmpty() || rawSecond == null) return false;
        return normalizedFirst.equals(normalizeBucket(rawSecond));
    }

    private static String getSpawnBucket(SpawnDetail detail) {
        // Returns null when the detail is null, when no access path exists or when the read
        // throws; the caller then drops that detail.
        if (detail == null) return null;

        if (BUCKET_HANDLE != null) {
            Object value = BUCKET_HANDLE.get(detail);
            return value != null ? value.toString() : null;
        }

        if (BUCKET_FIELD != null) {
            try {
                Object value = BUCKET_FIELD.get(detail);
                return value != null ? value.toString() : null;
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    private static float getSpawnWeight(SpawnDetail detail) {
        if (detail == null) return 0f;

        if (WEIGHT_HANDLE != null) {
            // The cast sets the VarHandle call's return type to float, which matches the float
            // type the handle was looked up with.
            return (float) WEIGHT_HANDLE.get(detail);
        }

        if (WEIGHT_FIELD != null) {
            try {
                Object value = WEIGHT_FIELD.get(detail);
                // A non-numeric value or a failed read gives weight 0, and the candidate filter
                // excludes any detail with that weight.
                if (!(value instanceof Number number)) return 0f;
                return number.floatValue();
            } catch (Throwable ignored) {
            }
        }

        return 0f;
    }

    /**
     * Draws uniformly from the inclusive range, so 10..15 uses nextInt(10, 16). A range whose last
     * is at most its first yields the first value, and a missing or failing range yields level 1.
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

        if (minLevel != null && maxLevel != null) {
            if (maxLevel <= minLevel) return minLevel;
            return ThreadLocalRandom.current().nextInt(minLevel, maxLevel + 1);
        }

        return 1;
    }

    private static boolean isLegendaryOrMythical(Pokemon pokemon) {
        if (pokemon == null) return false;
        Species species = pokemon.getSpecies();
        // Only the exact lowercase labels "legendary" and "mythical" count.
        return species.getLabels().contains("legendary") || species.getLabels().contains("mythical");
    }

    private static boolean speciesHasType(Species species, String typeName) {
        if (species == null) return false;
        for (ElementalType type : species.getTypes()) {
            // Compares against LureType.getId() without regard to case, so a lure id must equal a
            // type name apart from case.
            if (type.getName().equalsIgnoreCase(typeName)) return true;
        }
        return false;
    }

    private static int getIntColor(class_124 formatting) {
        // Gives the int color passed to each LureEffect; formatting constants without a case get
        // 11184810.
        return switch (formatting) {
            case field_1061 -> 16733525;
            case field_1078 -> 5592575;
            case field_1060 -> 5635925;
            case field_1054 -> 16777045;
            case field_1075 -> 5636095;
            case field_1079 -> 11141120;
            case field_1064 -> 11141290;
            case field_1065 -> 16755200;
            case field_1076 -> 16733695;
            case field_1063 -> 5592405;
            case field_1058 -> 170;
            case field_1074 -> 0;
            default -> 11184810;
        };
    }

    /**
     * Adds no behavior of its own; instances are created only in initialize, one per LureType.
     */
    public static class LureEffect extends class_1291 {
        public LureEffect(class_4081 category, int color) {
            super(category, color);
        }
    }
}
