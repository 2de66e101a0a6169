/*
 * Tracks, for each player, a streak of back-to-back captures of one species, and uses that streak
 * to shape wild spawns near the player. initialize wires everything up: server start loads the
 * saved map and server stop saves it. Each capture updates the streak through handleCapture, and
 * each Pokémon entity spawn may be swapped to a nearby player's streak species and then boosted.
 * An operator command can also set a streak directly. All of these share the static playerCombos
 * map, which is written to a JSON file in the world directory after each capture and each command
 * use. Boosts scale with a smoothed progress value that reaches its maximum at MAX_PROGRESS_COMBO
 * catches.
 */
package com.cobblemon.mdks.fabric.catchcombo;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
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
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CatchComboMain {
    /**
     * Keyed by player UUID and shared by the spawn handler, capture handler, command, save and
     * load, so it is a concurrent map. A player has at most one streak at a time.
     */
    public static final Map<UUID, CatchComboData> playerCombos = new ConcurrentHashMap<>();
    /**
     * Pretty printing keeps the saved JSON readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final float MAX_REPLACEMENT_CHANCE = 0.60f;
    /**
     * Streak length at which getSmoothComboProgress reaches 1.0. It is also the command's upper
     * bound and the cap applied when loading saved counts.
     */
    private static final int MAX_PROGRESS_COMBO = 10000;
    /**
     * The hidden ability chance, IV bias and both tera chances are each multiplied by progress.
     * They apply in full only at MAX_PROGRESS_COMBO catches and are near zero for short streaks.
     */
    private static final double MAX_HIDDEN_ABILITY_CHANCE = 0.25D;
    /**
     * Number of independent bonus-move rolls, each of which succeeds with probability equal to
     * progress, so zero to two moves are added.
     */
    private static final int MAX_BONUS_MOVES = 2;
    private static final double MAX_IV_BIAS = 0.10D;
    private static final double MAX_RANDOM_TERA_TYPE_CHANCE = 0.50D;
    private static final double MAX_START_TERA_CHANCE = 0.10D;
    /**
     * Stats rerolled by applyIVBias, with one independent roll for each.
     */
    private static final Stat[] IV_STATS = new Stat[] {
            Stats.HP,
            Stats.ATTACK,
            Stats.DEFENCE,
            Stats.SPECIAL_ATTACK,
            Stats.SPECIAL_DEFENCE,
            Stats.SPEED
    };

    /**
     * Must run during mod setup, before the server starts, so the SERVER_STARTED hook is
     * registered in time to load saved streaks.
     */
    public static void initialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(CatchComboMain::loadCombos);
        ServerLifecycleEvents.SERVER_STOPPING.register(CatchComboMain::saveCombos);

        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, new Function1<PokemonCapturedEvent, Unit>() {
            @Override
            public Unit invoke(PokemonCapturedEvent event) {
                class_3222 player = event.getPlayer();
                Pokemon pokemon = event.getPokemon();
                // A capture with no player, Pokémon or species leaves the streaks untouched.
                if (player == null || pokemon == null || pokemon.getSpecies() == null) return Unit.INSTANCE;
                handleCapture(player, pokemon.getSpecies().getName());
                return Unit.INSTANCE;
            }
        });

        // Handles each spawn in two passes over the world's players. The first pass may replace
        // the spawned Pokémon with a nearby player's streak species. The second pass enhances the
        // resulting Pokémon if it matches a nearby player's streak.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.HIGH, new Function1<SpawnEvent<?>, Unit>() {
            @Override
            public Unit invoke(SpawnEvent<?> event) {
                if (!(event.getEntity() instanceof PokemonEntity pokemonEntity)) return Unit.INSTANCE;

                Pokemon pokemon = pokemonEntity.getPokemon();
                if (pokemon == null || pokemon.getSpecies() == null) return Unit.INSTANCE;
                String spawnSpecies = pokemon.getSpecies().getName();

                for (class_1657 basePlayer : pokemonEntity.method_37908().method_18456()) {
                    // Both passes ignore players who are not class_3222 and players whose
                    // method_5858 value against the entity exceeds 4096.0.
                    if (!(basePlayer instanceof class_3222 serverPlayer) || serverPlayer.method_5858(pokemonEntity) > 4096.0) continue;

                    CatchComboData combo = playerCombos.get(serverPlayer.method_5667());
                    if (combo == null || combo.getCount() < 1) continue;
                    String comboSpecies = combo.getSpeciesName();
                    // A spawn that already matches this player's streak needs no replacement, but
                    // the second pass can still enhance it.
                    if (comboSpecies.equalsIgnoreCase(spawnSpecies)) continue;

                    float replacementChance = getReplacementChance(combo.getCount());
                    // Example: a 15-catch streak gives a chance of 0.30, so about three in ten
                    // spawns of other species near that player become candidates for replacement.
                    if (Math.random() >= replacementChance) continue;

                    Species targetSpecies = PokemonSpecies.INSTANCE.getByName(comboSpecies.toLowerCase());
                    if (targetSpecies == null) continue;

                    // The new species is used only if some world spawn detail for it accepts this
                    // position, which keeps replacements within that species' normal spawn
                    // conditions. The first player whose roll and check both pass decides the
                    // replacement, and later players are not tried.
                    if (isValidSpawnLocation(event.getSpawnablePosition(), targetSpecies)) {
                        // The replacement keeps the original level but is otherwise freshly
                        // created from the species.
                        Pokemon newPokemon = targetSpecies.create(pokemon.getLevel());
                        pokemonEntity.setPokemon(newPokemon);
                        pokemon = newPokemon;
                        break;
                    }
                }

                // Read again from the entity so the second pass sees the replacement, if one was
                // made.
                pokemon = pokemonEntity.getPokemon();
                if (pokemon == null || pokemon.getSpecies() == null) return Unit.INSTANCE;

                for (class_1657 basePlayer : pokemonEntity.method_37908().method_18456()) {
                    if (!(basePlayer instanceof class_3222 serverPlayer) || serverPlayer.method_5858(pokemonEntity) > 4096.0) continue;
                    CatchComboData combo = playerCombos.get(serverPlayer.method_5667());
                    if (combo == null || combo.getCount() < 1) continue;
                    if (!combo.getSpeciesName().equalsIgnoreCase(pokemon.getSpecies().getName())) continue;
                    // At most one player's streak boosts a given spawn: the first matching player
                    // in the list supplies the combo count.
                    applyComboEnhancements(pokemonEntity, pokemon, combo.getCount());
                    break;
                }
                return Unit.INSTANCE;
            }
        });

        // Operator command "catchcombo <pokemon> <combo>" overwrites the caller's streak. The
        // argument type limits combo to 1 through MAX_PROGRESS_COMBO.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register((LiteralArgumentBuilder<class_2168>) class_2170.method_9247("catchcombo")
                        .requires(source -> source.method_9259(2)) // requires operator level 2
                        .then(class_2170.method_9244("pokemon", StringArgumentType.word())
                                .then(class_2170.method_9244("combo", IntegerArgumentType.integer(1, MAX_PROGRESS_COMBO))
                                        .executes(context -> {
                                            class_3222 player;
                                            // Any exception from method_9207 is treated as a
                                            // non-player source, and the command then fails with
                                            // result 0.
                                            try {
                                                player = context.getSource().method_9207();
                                            } catch (Exception e) {
                                                context.getSource().method_9213(net.minecraft.class_2561.method_43470("This command must be run by a player."));
                                                return 0;
                                            }

                                            String speciesInput = StringArgumentType.getString(context, "pokemon");
                                            int comboCount = IntegerArgumentType.getInteger(context, "combo");
                                            // Looks the species up by lowercase name. An unknown
                                            // name fails with result 0 and leaves the stored
                                            // streak unchanged.
                                            Species species = PokemonSpecies.INSTANCE.getByName(speciesInput.toLowerCase());
                                            if (species == null) {
                                                context.getSource().method_9213(net.minecraft.class_2561.method_43470("Unknown Pokémon: " + speciesInput));
                                                return 0;
                                            }

                                            // Builds the record by incrementing a fresh one
                                            // comboCount - 1 times, the same way loadCombos
                                            // rebuilds saved counts. It then replaces any existing
                                            // streak and is saved at once.
                                            CatchComboData combo = new CatchComboData(species.getName());
                                            for (int i = 1; i < comboCount; i++) combo.increment();
                                            playerCombos.put(player.method_5667(), combo);
                                            saveCombos(player.method_5682());

                                            player.method_43496(net.minecraft.class_2561.method_43470("[CATCH COMBO] " + species.getName() + " Catch Combo set to " + comboCount + "x."));
                                            return comboCount;
                                        })
                                )
                        )
                )
        );
    }

    /**
     * Returns true when any PokemonSpawnDetail in the world spawn pool names the target species
     * (ignoring case) and is satisfied by the position. Details that are not for Pokémon, or are
     * for other species, are skipped, and null inputs give false.
     */
    private static boolean isValidSpawnLocation(SpawnablePosition spawnablePosition, Species targetSpecies) {
        if (spawnablePosition == null || targetSpecies == null) return false;
        for (SpawnDetail detail : CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails()) {
            if (!(detail instanceof PokemonSpawnDetail pokemonDetail)) continue;
            String speciesName = pokemonDetail.getPokemon().getSpecies();
            if (speciesName == null || !speciesName.equalsIgnoreCase(targetSpecies.getName())) continue;
            if (detail.isSatisfiedBy(spawnablePosition)) return true;
        }
        return false;
    }

    /**
     * Step function of streak length: 1-10 gives 0.15, 11-20 gives 0.30, 21-30 gives 0.45, and 31
     * or more gives 0.60. Zero or negative counts give 0, although the caller already skips counts
     * below one.
     */
    private static float getReplacementChance(int count) {
        if (count >= 31) return 0.60f;
        if (count >= 21) return 0.45f; // 45%
        if (count >= 11) return 0.30f; // 30%
        if (count >= 1) return 0.15f;  // 15%
        return 0.0f;
    }

    /**
     * Smoothstep of count / MAX_PROGRESS_COMBO clamped to [0, 1], so it rises slowly at both ends
     * and fastest in the middle. Example: 1000 catches gives t = 0.1 and 0.01 * 2.8 = 0.028; 5000
     * catches gives t = 0.5 and 0.25 * 2 = 0.5.
     */
    private static double getSmoothComboProgress(int comboCount) {
        double normalized = Math.max(0.0D, Math.min(1.0D, (double) comboCount / (double) MAX_PROGRESS_COMBO));
        return normalized * normalized * (3.0D - 2.0D * normalized);
    }

    /**
     * Rolls each boost independently from one progress value. Example at 5000 catches (progress
     * 0.5): hidden ability 0.125, each bonus-move roll 0.5, random tera type 0.25, static tera
     * state 0.05. IVs are rerolled on every call, with a bias that grows with progress.
     */
    private static void applyComboEnhancements(PokemonEntity entity, Pokemon pokemon, int comboCount) {
        if (entity == null || pokemon == null || pokemon.getSpecies() == null || comboCount <= 0) return;

        double progress = getSmoothComboProgress(comboCount);

        double hiddenAbilityChance = MAX_HIDDEN_ABILITY_CHANCE * progress;
        if (Math.random() < hiddenAbilityChance) {
            giveHiddenAbility(pokemon);
        }

        applyIVBias(pokemon, progress);

        int bonusMoves = 0;
        for (int i = 0; i < MAX_BONUS_MOVES; i++) {
            if (Math.random() < progress) bonusMoves++;
        }
        if (bonusMoves > 0) {
            addBonusMoves(pokemon, bonusMoves);
        }

        boolean receivedTeraType = false;
        double teraTypeChance = MAX_RANDOM_TERA_TYPE_CHANCE * progress;
        if (Math.random() < teraTypeChance) {
            receivedTeraType = setRandomTeraType(pokemon);
        }

        // The static tera state needs a tera type, so one is assigned here if the earlier roll did
        // not set one. If that assignment fails, applyStaticTeraState returns without changes.
        double staticTeraChance = MAX_START_TERA_CHANCE * progress;
        if (Math.random() < staticTeraChance) {
            if (!receivedTeraType) {
                setRandomTeraType(pokemon);
            }
            applyStaticTeraState(entity, pokemon);
        }
    }

    /**
     * Returns whether a tera type was set. A null result or any thrown error leaves the Pokémon as
     * it was and returns false.
     */
    private static boolean setRandomTeraType(Pokemon pokemon) {
        if (pokemon == null) return false;
        try {
            TeraType teraType = TeraTypes.random(true);
            if (teraType == null) return false;
            pokemon.setTeraType(teraType);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Marks the Pokémon as terastallized in four steps. It applies the aspect "msd:tera_" plus the
     * tera type's showdown id, then sets the is_tera and cca:auto_battle_tera flags in persistent
     * data. Finally it copies the updated aspects into the entity under PokemonEntity's ASPECTS
     * key. Errors are swallowed, which can leave only some of these steps done.
     */
    private static void applyStaticTeraState(PokemonEntity entity, Pokemon pokemon) {
        if (entity == null || pokemon == null || pokemon.getTeraType() == null) return;
        try {
            AspectPropertyType.INSTANCE.fromString("msd:tera_" + pokemon.getTeraType().showdownId()).apply(pokemon);
            pokemon.getPersistentData().method_10556("is_tera", true);
            pokemon.getPersistentData().method_10556("cca:auto_battle_tera", true);
            entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces the ability with the first HiddenAbility found while walking the form's ability
     * mapping. Forms without one keep their current ability.
     */
    private static void giveHiddenAbility(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) return;
        try {
            var abilities = pokemon.getForm().getAbilities();
            for (List<?> abilityMapping : abilities.getMapping().values()) {
                for (Object ability : abilityMapping) {
                    if (ability instanceof HiddenAbility hiddenAbility) {
                        Ability createdAbility = hiddenAbility.getTemplate().create(false, hiddenAbility.getPriority());
                        pokemon.updateAbility(createdAbility);
                        return;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rerolls all six IVs as floor(random^exponent * 32), where exponent falls from 1.0 to 0.9 as
     * progress rises. A power below 1 raises values in [0, 1), so high IVs become likelier.
     * Example: random 0.5 gives 16 unbiased, but at full progress 0.5^0.9 ≈ 0.536 gives 17.
     */
    private static void applyIVBias(Pokemon pokemon, double progress) {
        if (pokemon == null) return;
        try {
            double exponent = 1.0D - (MAX_IV_BIAS * progress);
            for (Stat stat : IV_STATS) {
                double random = Math.random();
                double biased = Math.pow(random, exponent);
                int iv = (int) Math.floor(biased * 32.0D);
                // random is below 1, so the product stays under 32; the clamp keeps the IV within
                // 0..31 in any case.
                iv = Math.max(0, Math.min(31, iv));
                pokemon.setIV(stat, iv);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Teaches up to bonusMoves moves drawn from the species' egg and TM lists, skipping any the
     * Pokémon already knows. Any error silently abandons the remaining steps.
     */
    private static void addBonusMoves(Pokemon pokemon, int bonusMoves) {
        if (pokemon == null || pokemon.getSpecies() == null || bonusMoves <= 0) return;
        try {
            Learnset learnset = pokemon.getSpecies().getMoves();
            if (learnset == null) return;

            List<MoveTemplate> candidates = new java.util.ArrayList<>();
            if (learnset.getEggMoves() != null) candidates.addAll(learnset.getEggMoves());
            if (learnset.getTmMoves() != null) candidates.addAll(learnset.getTmMoves());
            if (candidates.isEmpty()) return;

            // The egg and TM lists can share moves, so candidates are deduplicated by lowercase
            // name before shuffling, keeping the first occurrence of each name.
            List<MoveTemplate> uniqueCandidates = new java.util.ArrayList<>();
            java.util.Set<String> candidateNames = new java.util.HashSet<>();
            for (MoveTemplate template : candidates) {
                if (template == null || template.getName() == null) continue;
                String name = template.getName().toLowerCase();
                if (candidateNames.add(name)) {
                    uniqueCandidates.add(template);
                }
            }
            if (uniqueCandidates.isEmpty()) return;
            java.util.Collections.shuffle(uniqueCandidates);

            MoveSet moveSet = pokemon.getMoveSet();
            if (moveSet == null) return;

            java.util.Set<String> existingMoves = new java.util.HashSet<>();
            for (Move move : moveSet.getMoves()) {
                if (move == null || move.getTemplate() == null || move.getTemplate().getName() == null) continue;
                existingMoves.add(move.getTemplate().getName().toLowerCase());
            }

            // Each name is added to existingMoves as it is picked, so the same move cannot be
            // picked twice. Fewer than bonusMoves may be picked if most candidates are already
            // known.
            List<MoveTemplate> selectedMoves = new java.util.ArrayList<>();
            for (MoveTemplate template : uniqueCandidates) {
                String name = template.getName().toLowerCase();
                if (existingMoves.contains(name)) continue;
                selectedMoves.add(template);
                existingMoves.add(name);
                if (selectedMoves.size() >= bonusMoves) break;
            }
            if (selectedMoves.isEmpty()) return;

            // Empty slots among the four are filled first, starting from the lowest index.
            int selectedIndex = 0;
            for (int slot = 0; slot < 4 && selectedIndex < selectedMoves.size(); slot++) {
                if (moveSet.get(slot) != null) continue;
                MoveTemplate template = selectedMoves.get(selectedIndex++);
                moveSet.setMove(slot, template.create());
            }

            // Any moves still left overwrite slots taken in random order. Example: with three
            // known moves and two picks, the first pick fills empty slot 3 and the second goes
            // into a randomly chosen slot.
            if (selectedIndex < selectedMoves.size()) {
                List<Integer> slots = new java.util.ArrayList<>();
                for (int i = 0; i < 4; i++) slots.add(i);
                java.util.Collections.shuffle(slots);
                for (int slot : slots) {
                    if (selectedIndex >= selectedMoves.size()) break;
                    MoveTemplate template = selectedMoves.get(selectedIndex++);
                    moveSet.setMove(slot, template.create());
                }
            }

            moveSet.update();
        } catch (Throwable ignored) {
        }
    }

    /**
     * A player's first capture starts a streak for that species. Catching the same species again
     * (ignoring case) extends the streak and announces it from 3x onward. Catching any other
     * species resets the streak to the new one, announcing the break only if it had reached 3.
     * Every path saves the map.
     */
    private static void handleCapture(class_3222 player, String speciesName) {
        UUID uuid = player.method_5667();

        if (!playerCombos.containsKey(uuid)) {
            playerCombos.put(uuid, new CatchComboData(speciesName));
            saveCombos(player.method_5682());
            return;
        }

        CatchComboData combo = playerCombos.get(uuid);
        if (combo.getSpeciesName().equalsIgnoreCase(speciesName)) {
            combo.increment();
            int currentStreak = combo.getCount();

            if (currentStreak >= 3) {
                player.method_43496(class_2561.method_43470("§a§l[CATCH COMBO] §f" + speciesName + " Catch Combo: §e§l" + currentStreak + "x§f!"));
            }
            saveCombos(player.method_5682());
        } else {
            if (combo.getCount() >= 3) {
                player.method_43496(class_2561.method_43470("§c§l[CATCH COMBO] §fYour §e" + combo.getSpeciesName() + " §fcatch combo was broken!"));
            }
            combo.reset(speciesName);
            saveCombos(player.method_5682());
        }
    }

    /**
     * Rewrites the whole file from playerCombos on each call. It is synchronized with loadCombos,
     * so a save and a load never run at the same time. Entries with a null key, value or species
     * are skipped, and any I/O error is dropped without notice.
     */
    private static synchronized void saveCombos(MinecraftServer server) {
        if (server == null) return;
        try {
            Path worldDir = server.method_27050(net.minecraft.class_5218.field_24188);
            // The path is resolved against the directory method_27050 returns for
            // class_5218.field_24188, which is the same file loadCombos reads.
            Path file = worldDir.resolve("catch_combo_data.json");
            com.google.gson.JsonObject root = new com.google.gson.JsonObject();
            for (Map.Entry<UUID, CatchComboData> entry : playerCombos.entrySet()) {
                UUID uuid = entry.getKey();
                CatchComboData combo = entry.getValue();
                if (uuid == null || combo == null || combo.getSpeciesName() == null) continue;
                com.google.gson.JsonObject comboObject = new com.google.gson.JsonObject();
                comboObject.addProperty("species", combo.getSpeciesName());
                comboObject.addProperty("count", combo.getCount());
                // Saved shape: one object per UUID string, holding "species" and "count"
                // properties.
                root.add(uuid.toString(), comboObject);
            }
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A missing file leaves the map as it is. The map is cleared only after the file parses as a
     * JSON object, so a broken file keeps whatever is in memory.
     */
    private static synchronized void loadCombos(MinecraftServer server) {
        if (server == null) return;
        try {
            Path worldDir = server.method_27050(net.minecraft.class_5218.field_24188);
            Path file = worldDir.resolve("catch_combo_data.json");
            if (!Files.exists(file)) return;

            try (Reader reader = Files.newBufferedReader(file)) {
                com.google.gson.JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                playerCombos.clear();

                for (String uuidString : root.keySet()) {
                    // Each entry has its own try, so a bad UUID or a wrong value type skips only
                    // that entry.
                    try {
                        UUID uuid = UUID.fromString(uuidString);
                        com.google.gson.JsonObject comboObject = root.getAsJsonObject(uuidString);
                        if (comboObject == null || !comboObject.has("species") || !comboObject.has("count")) continue;

                        String species = comboObject.get("species").getAsString();
                        int count = comboObject.get("count").getAsInt();
                        // Entries with a blank species or a count of zero or less are dropped.
                        // Counts above MAX_PROGRESS_COMBO are cut down to it, so 12000 is loaded
                        // as 10000.
                        if (species == null || species.isBlank() || count <= 0) continue;

                        count = Math.min(count, MAX_PROGRESS_COMBO);
                        CatchComboData combo = new CatchComboData(species);
                        for (int i = 1; i < count; i++) {
                            combo.increment();
                        }
                        playerCombos.put(uuid, combo);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
