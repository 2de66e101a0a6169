/*
 * Tracks a per-player catch combo, meaning the species and form of a run of consecutive captures,
 * and uses it to shape wild spawns near that player. A capture either extends the stored combo or
 * replaces it. A spawn near a combo holder may be swapped for the combo's species, with a chance
 * scaled by combo length and spawn-bucket rarity. Matching spawns then roll alpha status, a hidden
 * ability, IV gains, bonus moves and tera changes. All combos live in one shared map that is
 * loaded at server start, written asynchronously after each change and saved again at shutdown.
 */
package com.cobblemon.mdks.fabric.catchcombo;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.types.tera.TeraType;
import com.cobblemon.mod.common.api.types.tera.TeraTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.cobblemon.mod.common.pokemon.properties.AspectPropertyType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatchComboMain {

    /**
     * Only static members are used, so instances are never created.
     */
    private CatchComboMain() {}

    /**
     * Lowercases with the root locale, turns spaces into underscores and drops every character
     * outside a-z, 0-9, underscore, dot and hyphen; "Mr. Mime" becomes "mr._mime", and null
     * becomes the empty string before the species lookup.
     */
    public static String sanitizeSpeciesName(String name) {
        if (name == null) return "";
        return name.toLowerCase(Locale.ROOT).replace(" ", "_").replaceAll("[^a-z0-9_.-]", "");
    }

    private static final Logger LOGGER = LoggerFactory.getLogger("CCA Catch Combo");
    /**
     * One combo per player UUID. The map is concurrent because saveCombosAsync serializes it on a
     * pool thread while server-thread events keep changing it. Gson writes it as a JSON object
     * keyed by the UUID string, which loadCombos parses back.
     */
    public static final Map<UUID, CatchComboData> playerCombos = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Ceiling on the replacement chance, reached once the combo hits MAX_PROGRESS_COMBO.
     */
    private static final float MAX_REPLACEMENT_CHANCE = 0.33f;
    /**
     * Combo length at which the replacement chance and the enhancement progress both saturate.
     */
    private static final int MAX_PROGRESS_COMBO = 31;
    private static final double MAX_HIDDEN_ABILITY_CHANCE = 0.25;
    private static final int MAX_BONUS_MOVES = 2;
    private static final double MAX_IV_BIAS = 0.10;
    private static final double MAX_RANDOM_TERA_TYPE_CHANCE = 0.50;
    private static final double MAX_START_TERA_CHANCE = 0.10;
    private static final double MAX_ALPHA_CHANCE = 0.01;
    /**
     * Alpha progress is measured against 10000, so at combo 31 the smoothstep of 0.0031 is about
     * 2.9e-5 and the alpha chance is about 2.9e-7.
     */
    private static final int MAX_ALPHA_COMBO = 10000;
    private static final double MAX_SHINY_BOOST = 0.10;
    private static final int MAX_SHINY_COMBO = 10000;
    /**
     * The stats whose IVs applyIVBias may raise, visited in this order.
     */
    private static final Stat[] IV_STATS = new Stat[] {Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED};

    /**
     * Needs to run before the server starts, or the SERVER_STARTED load hook is never registered
     * and no stored combos are read.
     */
    public static void initialize() {
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STARTED.register(CatchComboMain::loadCombos);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING.register(CatchComboMain::saveCombos);

        // The Kotlin event API expects a Unit result, hence the return of Unit.INSTANCE.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, event -> {
            Pokemon pokemon = event.getPokemon();
            handleCapture(event.getPlayer(), pokemon);
            return Unit.INSTANCE;
        });

        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.HIGH, event -> {
            // Skips the player scan entirely while no one holds a combo.
            if (playerCombos.isEmpty()) return Unit.INSTANCE;
            var entity = event.getEntity();
            var level = entity.method_37908();
            
            // The spawn logic works only with a server level, so other level types return
            // unchanged.
            if (!(level instanceof net.minecraft.class_3218 serverLevel) || serverLevel.method_8608()) return Unit.INSTANCE;

            Pokemon spawnedPokemon = entity.getPokemon();
            CatchComboData closestCombo = null;
            // Starts at 64 squared, so only players within that squared distance qualify; because
            // the test uses <=, a later player at an equal distance replaces an earlier one.
            double closestDistSq = 64 * 64;
            
            // The nearest player within 64 blocks who has an active combo drives the spawn
            for (net.minecraft.class_3222 sp : serverLevel.method_18456()) {
                if (sp instanceof net.minecraft.class_3222 player) {
                    double distSq = player.method_5858(entity);
                    if (distSq <= closestDistSq) {
                        CatchComboData combo = playerCombos.get(player.method_5667());
                        // Players without a combo are passed over without shrinking the search
                        // radius, so they do not hide a farther combo holder.
                        if (combo != null && combo.getCount() >= 1) {
                            closestDistSq = distSq;
                            closestCombo = combo;
                        }
                    }
                }
            }

            CatchComboData activeCombo = closestCombo;
            if (activeCombo == null) return Unit.INSTANCE;

            String speciesName = activeCombo.getSpeciesName();
            String formName = activeCombo.getFormName();
            // Counts as matching when the combo's own check passes, or when the species is the
            // same and the spawn has the stellar tera type.
            boolean matches = matchesCombo(activeCombo, spawnedPokemon);

            if (!matches) {
                // For example, combo 10 gives 10/31 × 0.33 ≈ 0.106, and a spawn detail in a "rare"
                // bucket brings finalChance to about 0.032.
                float replacementChance = getReplacementChance(activeCombo.getCount());
                if (replacementChance > 0) {
                    Species targetSpecies = PokemonSpecies.getByName(sanitizeSpeciesName(speciesName));
                    if (targetSpecies != null) {
                        // Only spawn details whose conditions hold at this spawn position are
                        // picked, so the replacement is always something that could spawn here.
                        PokemonSpawnDetail matchingDetail = getMatchingSpawnDetail(targetSpecies, formName, event.getSpawnablePosition());
                        if (matchingDetail != null) {
                            float rarityModifier = getRarityMultiplier(matchingDetail);
                            float finalChance = replacementChance * rarityModifier;
                            if (ThreadLocalRandom.current().nextFloat() < finalChance) {
                                // The detail's properties are copied before use, and the original
                                // spawn's level is kept when the detail gives none.
                                PokemonProperties replacementProps = matchingDetail.getPokemon().copy();
                                if (replacementProps.getLevel() == null) replacementProps.setLevel(spawnedPokemon.getLevel());
                                Pokemon newPokemon = replacementProps.create();
                                entity.setPokemon(newPokemon);
                                spawnedPokemon = newPokemon;
                                matches = true;
                            }
                        }
                    }
                }
            }
            
            // Enhancements apply to both natural matches and replacements, and use the nearest
            // player's combo count.
            if (matches) {
                applyComboEnhancements(entity, spawnedPokemon, activeCombo.getCount());
            }
            return Unit.INSTANCE;
        });

        // Registers /catchcombo <pokemon> <combo> with form "normal", and /catchcombo <pokemon>
        // <form> <combo>; the combo argument accepts 1 to 10000.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("catchcombo")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("pokemon", StringArgumentType.string())
                    .then(class_2170.method_9244("combo", IntegerArgumentType.integer(1, 10000))
                        .executes(ctx -> executeCommand(ctx, StringArgumentType.getString(ctx, "pokemon"), "normal", IntegerArgumentType.getInteger(ctx, "combo"))))
                    .then(class_2170.method_9244("form", StringArgumentType.string())
                        .then(class_2170.method_9244("combo", IntegerArgumentType.integer(1, 10000))
                            .executes(ctx -> executeCommand(ctx, StringArgumentType.getString(ctx, "pokemon"), StringArgumentType.getString(ctx, "form"), IntegerArgumentType.getInteger(ctx, "combo")))))));
        });
    }

    /**
     * Returns false on null input. Otherwise it accepts the combo's own species and form test, or
     * the same species (case-insensitive) with a stellar tera type, whatever the form.
     */
    private static boolean matchesCombo(CatchComboData combo, Pokemon pokemon) {
        if (combo == null || pokemon == null) return false;
        String species = pokemon.getSpecies().getName();
        String form = pokemon.getForm().getName();
        if (combo.matches(species, form)) {
            return true;
        }
        boolean speciesMatches = combo.getSpeciesName() != null && combo.getSpeciesName().equalsIgnoreCase(species);
        return speciesMatches && hasStellarTeraType(pokemon);
    }

    /**
     * Any failure while reading the tera type counts as not stellar.
     */
    private static boolean hasStellarTeraType(Pokemon pokemon) {
        if (pokemon == null) return false;
        try {
            var teraType = pokemon.getTeraType();
            return teraType != null && "stellar".equalsIgnoreCase(teraType.showdownId());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Sets the caller's combo directly and returns the count as the command result, or 0 when the
     * source is not a player or the species is unknown. The stored name is the species' canonical
     * name rather than the raw input, while the form is kept as typed.
     */
    private static int executeCommand(CommandContext<net.minecraft.class_2168> context, String speciesInput, String formInput, int comboCount) {
        net.minecraft.class_3222 player;
        try {
            player = context.getSource().method_9207();
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
            return 0;
        }

        Species species = PokemonSpecies.getByName(sanitizeSpeciesName(speciesInput));
        if (species == null) {
            context.getSource().method_9213(class_2561.method_43470("Unknown Pokémon: %s".formatted(speciesInput)));
            return 0;
        }

        CatchComboData combo = new CatchComboData(species.getName(), formInput);
        combo.setCount(comboCount);
        // Overwrites any combo the player already had, whatever its species.
        playerCombos.put(player.method_5667(), combo);
        saveCombosAsync(player.method_5682());

        // Only "normal" is hidden from the display name here, unlike handleCapture, which also
        // hides "standard".
        if (comboCount >= 3) {
            String displayName = formInput.equalsIgnoreCase("normal") ? species.getName() : "%s (%s)".formatted(species.getName(), formInput);
            player.method_7353(class_2561.method_43470("★ %s Catch Combo: %d ★".formatted(displayName, comboCount)).method_27695(class_124.field_1065, class_124.field_1067), true);
        }
        return comboCount;
    }

    /**
     * Extends the combo when the catch matches it; otherwise it starts a new combo at 1 for the
     * caught species and form. For example, a Pikachu combo at 4 followed by an Eevee catch shows
     * the broken message and leaves an Eevee combo at 1. The value returned by increment() is the
     * count announced.
     */
    private static void handleCapture(net.minecraft.class_3222 player, Pokemon pokemon) {
        if (player == null || pokemon == null) return;
        
        String speciesName = pokemon.getSpecies().getName();
        String formRaw = pokemon.getForm().getName();
        UUID uuid = player.method_5667();
        
        CatchComboData currentCombo = playerCombos.get(uuid);
        int comboCount;

        if (currentCombo != null && matchesCombo(currentCombo, pokemon)) {
            comboCount = currentCombo.increment();
        } else {
            // The break message uses the same threshold of 3 as the combo announcements, so short
            // runs end silently.
            if (currentCombo != null && currentCombo.getCount() >= 3) {
                player.method_43496(class_2561.method_43470("You broke your Catch Combo!").method_27692(class_124.field_1061));
            }
            CatchComboData newCombo = new CatchComboData(speciesName, formRaw);
            playerCombos.put(uuid, newCombo);
            comboCount = 1;
        }

        // "normal" and "standard" forms are left out of the displayed name.
        if (comboCount >= 3) {
            String displayName = (formRaw != null && !formRaw.equalsIgnoreCase("normal") && !formRaw.equalsIgnoreCase("standard")) ? "%s (%s)".formatted(speciesName, formRaw) : speciesName;
            player.method_7353(class_2561.method_43470("★ %s Catch Combo: %d ★".formatted(displayName, comboCount))
                .method_27695(class_124.field_1065, class_124.field_1067), true);
        }
        
        // Every capture triggers a save, even when the combo only restarts at 1.
        saveCombosAsync(player.method_5682());
    }

    /**
     * Grows linearly from 0 to 0.33: count 0 or below gives 0, count 15 gives about 0.16, and
     * count 31 or more gives 0.33.
     */
    private static float getReplacementChance(int count) {
        if (count <= 0) return 0.0f;
        float normalized = Math.min(1.0f, (float) count / (float) MAX_PROGRESS_COMBO);
        return normalized * MAX_REPLACEMENT_CHANCE;
    }

    /**
     * Bucket names are checked in order, so "ultra-rare" matches "ultra" first and gets 0.12. If
     * reading or lowercasing the bucket throws, the multiplier falls back to weight bands: weight
     * 3 gives 0.30 and weight 50 gives 1.0.
     */
    private static float getRarityMultiplier(PokemonSpawnDetail detail) {
        if (detail == null) return 1.0f;
        try {
            String bucketName = detail.getBucket();
            String name = bucketName.toLowerCase(Locale.ROOT);
            if (name.contains("ultra") || name.contains("legendary") || name.contains("special")) return 0.12f;
            if (name.contains("rare")) return 0.30f;
            if (name.contains("uncommon")) return 0.60f;
            return 1.0f;
        } catch (Throwable ignored) {
            try {
                float weight = detail.getWeight();
                if (weight <= 1.0f) return 0.12f;
                if (weight <= 5.0f) return 0.30f;
                if (weight <= 20.0f) return 0.60f;
                return 1.0f;
            } catch (Throwable ignored2) {
                return 1.0f;
            }
        }
    }

    /**
     * Collects every Pokémon spawn detail in the world pool for the target species and form whose
     * conditions hold at pos, then picks one uniformly, ignoring spawn weights. Any failure is
     * logged and yields null, which cancels the replacement.
     */
    private static PokemonSpawnDetail getMatchingSpawnDetail(Species targetSpecies, String targetForm, SpawnablePosition pos) {
        if (pos == null || targetSpecies == null) return null;
        try {
            List<PokemonSpawnDetail> validSpawns = new ArrayList<>();
            for (var detail : CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails()) {
                if (detail instanceof PokemonSpawnDetail d && matchesSpeciesAndForm(d, targetSpecies, targetForm) && d.isSatisfiedBy(pos)) {
                    validSpawns.add(d);
                }
            }
            if (validSpawns.isEmpty()) return null;
            return validSpawns.get(ThreadLocalRandom.current().nextInt(validSpawns.size()));
        } catch (Throwable t) {
            LOGGER.error("Failed to evaluate spawn conditions for {}:{}", targetSpecies.getName(), targetForm, t);
            return null;
        }
    }

    /**
     * A null or blank detail form counts as "normal", and "normal", "standard" and "default" are
     * treated as the same. Any other forms must be equal ignoring case, so target "Alolan" matches
     * detail "alolan", and a blank detail matches target "standard".
     */
    private static boolean matchesSpeciesAndForm(PokemonSpawnDetail detail, Species targetSpecies, String targetForm) {
        if (detail == null || targetSpecies == null) return false;
        if (!matchesSpecies(detail, targetSpecies)) return false;

        PokemonProperties props = detail.getPokemon();
        String detailForm = props.getForm();
        if (detailForm == null || detailForm.isBlank()) detailForm = "normal";
        String cleanTargetForm = targetForm == null || targetForm.isBlank() ? "normal" : targetForm.toLowerCase(Locale.ROOT);
        String cleanDetailForm = detailForm.toLowerCase(Locale.ROOT);

        boolean targetIsNormal = cleanTargetForm.equals("normal") || cleanTargetForm.equals("standard") || cleanTargetForm.equals("default");
        boolean detailIsNormal = cleanDetailForm.equals("normal") || cleanDetailForm.equals("standard") || cleanDetailForm.equals("default");
        if (targetIsNormal && detailIsNormal) return true;

        return cleanTargetForm.equals(cleanDetailForm);
    }

    /**
     * When the detail names a species, the "cobblemon:" prefix, underscores and hyphens are
     * stripped and the result is compared with the target's name or identifier path;
     * "cobblemon:mr_mime" becomes "mrmime". Without a species, the identifier path is searched for
     * as a substring of the property string.
     */
    private static boolean matchesSpecies(PokemonSpawnDetail detail, Species targetSpecies) {
        if (detail == null || targetSpecies == null) return false;
        PokemonProperties props = detail.getPokemon();
        String propSpecies = props.getSpecies();
        if (propSpecies != null && !propSpecies.isBlank()) {
            String cleanProp = propSpecies.toLowerCase(Locale.ROOT).replace("cobblemon:", "").replace("_", "").replace("-", "").trim();
            String cleanTargetName = targetSpecies.getName().toLowerCase(Locale.ROOT).replace("_", "").replace("-", "").trim();
            String cleanTargetPath = targetSpecies.getResourceIdentifier().method_12832().toLowerCase(Locale.ROOT).replace("_", "").replace("-", "").trim();
            return cleanProp.equals(cleanTargetName) || cleanProp.equals(cleanTargetPath);
        }
        String str = props.asString(" ");
        return str.toLowerCase(Locale.ROOT).contains(targetSpecies.getResourceIdentifier().method_12832().toLowerCase(Locale.ROOT));
    }

    // Smoothstep easing of the combo ratio, clamped to [0, 1]
    private static double getSmoothComboProgress(int comboCount, int maxCombo) {
        // For example, combo 10 against 31 gives x ≈ 0.323 and a smoothstep of about 0.245, while
        // combo 16 gives about 0.524.
        double normalized = Math.clamp((double) comboCount / (double) maxCombo, 0.0, 1.0);
        return normalized * normalized * (3.0 - 2.0 * normalized);
    }

    /**
     * Returns a bonus multiplier for shiny rolls based on the player's active Catch Combo.
     */
    public static double getShinyMultiplier(net.minecraft.class_3222 player, com.cobblemon.mod.common.pokemon.Pokemon pokemon) {
        // Returns the neutral 1.0 for null input, no combo, or a Pokémon that does not match. At
        // combo 100 the multiplier is only about 1.00003 because progress is measured against
        // 10000, and it reaches 1.10 at 10000.
        if (player == null || pokemon == null) return 1.0;
        com.cobblemon.mdks.fabric.catchcombo.CatchComboData combo = com.cobblemon.mdks.fabric.catchcombo.CatchComboMain.playerCombos.get(player.method_5667());
        if (combo == null || combo.getCount() <= 0) return 1.0;
        
        if (com.cobblemon.mdks.fabric.catchcombo.CatchComboMain.matchesCombo(combo, pokemon)) {
            double progress = getSmoothComboProgress(combo.getCount(), MAX_SHINY_COMBO);
            return 1.0 + (MAX_SHINY_BOOST * progress);
        }
        
        return 1.0;
    }

    /**
     * Each effect is an independent roll scaled by smoothstep progress. At combo 10 (progress
     * about 0.245) the chances are about 6.1% for a hidden ability, 24.5% for each of the two
     * bonus-move rolls, 12.3% for a random tera type and 2.45% for the static tera state.
     */
    private static void applyComboEnhancements(PokemonEntity entity, Pokemon pokemon, int comboCount) {
        double progress = getSmoothComboProgress(comboCount, MAX_PROGRESS_COMBO);
        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        
        double alphaProgress = getSmoothComboProgress(comboCount, MAX_ALPHA_COMBO);
        if (rnd.nextDouble() < MAX_ALPHA_CHANCE * alphaProgress) {
            applyAlphaStatus(entity, pokemon);
        }

        if (rnd.nextDouble() < MAX_HIDDEN_ABILITY_CHANCE * progress) {
            giveHiddenAbility(pokemon);
        }

        applyIVBias(pokemon, progress);

        int movesToAdd = 0;
        for (int i = 0; i < MAX_BONUS_MOVES; i++) {
            if (rnd.nextDouble() < progress) movesToAdd++;
        }
        if (movesToAdd > 0) {
            addBonusMoves(pokemon, movesToAdd);
        }

        boolean hasTera = false;
        if (rnd.nextDouble() < MAX_RANDOM_TERA_TYPE_CHANCE * progress) {
            hasTera = setRandomTeraType(pokemon);
        }

        if (rnd.nextDouble() < MAX_START_TERA_CHANCE * progress) {
            // If no random tera type was set by the earlier roll, or setting it failed, one is set
            // here so the aspect below is built from a random type.
            if (!hasTera) setRandomTeraType(pokemon);
            applyStaticTeraState(entity, pokemon);
        }
    }

    /**
     * Adds the "alpha" aspect, flags it in persistent data and pushes the updated aspects to the
     * entity's tracked data. On any failure it falls back to adding "alpha" to the aspect set
     * directly.
     */
    private static void applyAlphaStatus(PokemonEntity entity, Pokemon pokemon) {
        try {
            AspectPropertyType.INSTANCE.fromString("alpha").apply(pokemon);
            pokemon.getPersistentData().method_10556("is_alpha", true);
            if (entity != null) entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
        } catch (Throwable ignored) {
            pokemon.getAspects().add("alpha");
        }
    }

    /**
     * Picks uniformly from all registered tera types. It returns false when none exist or when
     * setting fails, so the caller knows whether a type was set.
     */
    private static boolean setRandomTeraType(Pokemon pokemon) {
        try {
            List<TeraType> teraTypes = new ArrayList<>();
            TeraTypes.INSTANCE.forEach(teraTypes::add);
            if (teraTypes.isEmpty()) return false;
            TeraType teraType = teraTypes.get(ThreadLocalRandom.current().nextInt(teraTypes.size()));
            pokemon.setTeraType(teraType);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Builds the aspect from the showdown id, so a type whose id is "fire" gives "msd:tera_fire".
     * It also sets two persistent flags and resyncs the entity's aspects, and any failure is
     * ignored.
     */
    private static void applyStaticTeraState(PokemonEntity entity, Pokemon pokemon) {
        try {
            AspectPropertyType.INSTANCE.fromString("msd:tera_%s".formatted(pokemon.getTeraType().showdownId())).apply(pokemon);
            pokemon.getPersistentData().method_10556("is_tera", true);
            pokemon.getPersistentData().method_10556("cca:auto_battle_tera", true);
            if (entity != null) entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
        } catch (Throwable ignored) {}
    }

    /**
     * The first HiddenAbility found while walking the form's ability pools is used, so the map's
     * iteration order decides between several. If none exists the Pokémon is left unchanged.
     */
    private static void giveHiddenAbility(Pokemon pokemon) {
        try {
            for (List<?> pool : pokemon.getForm().getAbilities().getMapping().values()) {
                for (Object o : pool) {
                    if (o instanceof HiddenAbility hiddenAbility) {
                        Ability newAbility = hiddenAbility.getTemplate().create(false, hiddenAbility.getPriority());
                        pokemon.updateAbility(newAbility);
                        return;
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Each stat below 31 is raised independently with probability 0.10 × progress. The bonus runs
     * from 1 to 31 minus the current IV, so an IV of 20 becomes 21 to 31. Stats already at 31 are
     * skipped, which keeps the nextInt bound positive.
     */
    private static void applyIVBias(Pokemon pokemon, double progress) {
        try {
            double bias = MAX_IV_BIAS * progress;
            ThreadLocalRandom rnd = ThreadLocalRandom.current();
            for (Stat stat : IV_STATS) {
                int currentIv = pokemon.getIvs().getOrDefault(stat);
                if (currentIv < 31 && rnd.nextDouble() < bias) {
                    int bonus = 1 + rnd.nextInt(31 - currentIv);
                    pokemon.getIvs().set(stat, Math.min(31, currentIv + bonus));
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Candidates are shuffled, and the first bonusMoves of them are appended while the move set
     * has room.
     */
    private static void addBonusMoves(Pokemon pokemon, int bonusMoves) {
        try {
            Learnset moves = pokemon.getForm().getMoves();
            List<MoveTemplate> candidates = new ArrayList<>();
            Set<String> existing = new HashSet<>();
            for (var move : pokemon.getMoveSet()) {
                existing.add(move.getTemplate().getName().toLowerCase(Locale.ROOT));
            }

            // Candidates are tutor and egg moves the Pokémon does not already know
            for (var m : moves.getTutorMoves()) {
                if (!existing.contains(m.getName().toLowerCase(Locale.ROOT))) candidates.add(m);
            }
            for (var m : moves.getEggMoves()) {
                if (!existing.contains(m.getName().toLowerCase(Locale.ROOT))) candidates.add(m);
            }

            Collections.shuffle(candidates);
            MoveSet moveSet = pokemon.getMoveSet();
            for (int i = 0; i < Math.min(bonusMoves, candidates.size()); i++) {
                MoveTemplate template = candidates.get(i);
                Move move = template.create();
                if (moveSet.hasSpace()) {
                    moveSet.add(move);
                } else {
                    // When the move set is full, the bonus move overwrites slot i, so the first
                    // one or two existing moves are the ones replaced.
                    moveSet.getMoves().set(i, move);
                }
            }
        } catch (Throwable ignored) {}
    }

    private static Path getSavePath(net.minecraft.server.MinecraftServer server) {
        // Combos are stored as config/catch_combos.json beneath the directory the server resolves
        // for this location.
        return server.method_27050(net.minecraft.class_5218.field_24188).resolve("config").resolve("catch_combos.json");
    }

    private static void saveCombosAsync(net.minecraft.server.MinecraftServer server) {
        if (server == null) return;
        // Runs on the common fork-join pool; the future is not kept, so failures surface only
        // through saveCombos' logging.
        CompletableFuture.runAsync(() -> saveCombos(server));
    }

    /**
     * Synchronized so overlapping async saves do not write the same temp file at once. Writing to
     * a temp file and then moving it atomically over the target means the old file stays intact
     * until a complete new one replaces it. An unsupported atomic move throws and is logged.
     */
    private static synchronized void saveCombos(net.minecraft.server.MinecraftServer server) {
        if (server == null) return;
        try {
            Path path = getSavePath(server);
            Path tempPath = path.resolveSibling("catch_combos.json.tmp");
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(tempPath)) {
                GSON.toJson(playerCombos, writer);
            }
            Files.move(tempPath, path, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            LOGGER.error("Failed to save catch combo data", e);
        }
    }

    /**
     * A missing file leaves the map as it is, and the map is cleared only after the file parses as
     * a JSON object. Each key must be a UUID string, and each value is read by Gson into
     * CatchComboData.
     */
    private static synchronized void loadCombos(net.minecraft.server.MinecraftServer server) {
        if (server == null) return;
        try {
            Path path = getSavePath(server);
            if (!Files.exists(path)) return;
            try (Reader reader = Files.newBufferedReader(path)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                playerCombos.clear();
                for (String uuidStr : json.keySet()) {
                    UUID uuid = UUID.fromString(uuidStr);
                    CatchComboData data = GSON.fromJson(json.get(uuidStr), CatchComboData.class);
                    playerCombos.put(uuid, data);
                }
            }
            LOGGER.info("Loaded {} catch combo record(s).", playerCombos.size());
        } catch (Exception e) {
            LOGGER.error("Failed to load catch combo data", e);
        }
    }
}
