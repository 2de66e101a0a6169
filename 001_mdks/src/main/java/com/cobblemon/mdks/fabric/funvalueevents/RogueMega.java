/*
 * Runs random "Rogue Mega" encounters for players who have unlocked them by carrying a raw mega
 * stone. Each server tick advances a per-player counter; every 1200 ticks it rolls a 1-in-600
 * chance to spawn a high-level Pokémon holding its mega stone, plus a horde of its base-form
 * species. The spawn is tracked as pending for 40 ticks of swirl particles, then mega evolved,
 * struck by lightning, announced and given 15 seconds of trailing particles. All state lives in
 * static concurrent maps keyed by player or entity UUID. Unlocks are saved to a JSON file on
 * unlock and on shutdown, and reloaded on start.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.yajatkaul.mega_showdown.api.codec.Effect;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import com.github.yajatkaul.mega_showdown.utils.RegistryLocator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5218;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RogueMega {
    private static final Logger LOGGER = LoggerFactory.getLogger("CCA Rogue Mega");
    /**
     * One shared generator drives every roll: event chance, level, alpha, shiny, horde size and
     * offsets, and burst particle positions.
     */
    private static final Random RANDOM = new Random();

    /**
     * Both bounds are inclusive: nextInt(80 - 75 + 1) = nextInt(6) gives offsets 0..5, so levels
     * 75..80.
     */
    private static final int MIN_MEGA_LEVEL = 75;
    private static final int MAX_MEGA_LEVEL = 80;
    /**
     * Horde levels are also inclusive, nextInt(21) giving 30..50.
     */
    private static final int MIN_HORDE_LEVEL = 30;
    private static final int MAX_HORDE_LEVEL = 50;
    /**
     * Applied only to the leader; horde members are always set non-alpha.
     */
    private static final double ALPHA_CHANCE = 0.10D;
    /**
     * Each searched column is probed at dy 0, then ±1 up to ±12, so 25 heights.
     */
    private static final int SPAWN_VERTICAL_SEARCH = 12;

    /**
     * Used as a set: every stored value is true and only key presence is checked. This is the only
     * map written to the save file.
     */
    private static final Map<UUID, Boolean> UNLOCKED_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Ticks since the last roll, 0..1199; reset to 0 on unlock and after each roll.
     */
    private static final Map<UUID, Integer> ROLL_COUNTERS = new ConcurrentHashMap<>();
    /**
     * At most one entry per player; while present, no new event can start for that player, whether
     * random or from the command.
     */
    private static final Map<UUID, PendingSpawn> PENDING_SPAWNS = new ConcurrentHashMap<>();
    /**
     * Keyed by the rogue entity's UUID, not the player's, so the trail keeps running if the player
     * leaves.
     */
    private static final Map<UUID, ParticleState> PARTICLE_EFFECTS = new ConcurrentHashMap<>();
    /**
     * Compared against the registry id of each stack in the player's inventory to detect the
     * unlock.
     */
    private static final class_2960 RAW_MEGA_STONE_ID = class_2960.method_60655("mega_showdown", "mega_stone");

    /**
     * Lowercased species names derived from stone ids are checked against this set, and matches
     * get no entry.
     */
    private static final Set<String> LEGENDARY_MYTHICAL_SPECIES = Set.of(
            "mewtwo",
            "latias",
            "latios",
            "rayquaza",
            "diancie"
    );

    /**
     * Filled once by buildMegaEntries; random events pick from it uniformly, so each stone counts
     * as one entry.
     */
    private static final List<MegaEntry> MEGA_ENTRIES = new ArrayList<>();
    /**
     * The six stats from which two are chosen for perfect IVs.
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
     * Set after the first build even if no entries were found, so the registry is scanned only
     * once per class load.
     */
    private static boolean megaEntriesBuilt;

    private RogueMega() {
    }

    /**
     * Must be called once during mod setup; it only registers handlers and the command, and no
     * state is touched until the server starts.
     */
    public static void initialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(RogueMega::loadData);

        // Saving happens before the clears so the file gets the final unlock set; clearing keeps a
        // later server start in the same process from seeing stale pending spawns or particle
        // trails.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            saveData(server);
            UNLOCKED_PLAYERS.clear();
            ROLL_COUNTERS.clear();
            PENDING_SPAWNS.clear();
            PARTICLE_EFFECTS.clear();
        });

        ServerTickEvents.END_SERVER_TICK.register(RogueMega::onServerTick);

        // "/roguemega" spawns a random entry; "/roguemega <pokemon>" spawns the named species.
        // Both are gated by method_9259(2).
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("roguemega")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> {
                            // method_9207 throws when the source is not a player; the catch turns
                            // any exception here into the "Player only." reply and result 0.
                            try {
                                triggerRandomEvent(context.getSource().method_9207());
                                return 1;
                            } catch (Exception e) {
                                context.getSource().method_9213(class_2561.method_43470("Player only."));
                                return 0;
                            }
                        })
                        .then(class_2170.method_9244("pokemon", StringArgumentType.word())
                                .executes(context -> {
                                    try {
                                        // An unknown or excluded species name matches no entry, so
                                        // nothing spawns, yet the command still returns 1.
                                        triggerSpecificEvent(context.getSource().method_9207(), StringArgumentType.getString(context, "pokemon"));
                                        return 1;
                                    } catch (Exception e) {
                                        context.getSource().method_9213(class_2561.method_43470("Player only."));
                                        return 0;
                                    }
                                }))));
    }

    private static void onServerTick(MinecraftServer server) {
        // Built lazily on the first tick, when the item registry can be iterated in full.
        if (!megaEntriesBuilt) {
            buildMegaEntries();
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            // The inventory scan runs every tick, but only for players not yet unlocked.
            if (!UNLOCKED_PLAYERS.containsKey(uuid) && hasRawMegaStone(player)) {
                unlockPlayer(player);
            }

            // The counter does not advance while the player has a pending spawn, so the next roll
            // waits until the charge-up finishes.
            if (!UNLOCKED_PLAYERS.containsKey(uuid) || PENDING_SPAWNS.containsKey(uuid)) {
                continue;
            }

            // Roll once every 1200 ticks
            int ticks = ROLL_COUNTERS.getOrDefault(uuid, 0) + 1;
            // The counter goes 1, 2, ... and rolls when it reaches 1200. With a 1/600 chance per
            // roll, that averages 600 rolls, or 720,000 ticks per event for one player.
            if (ticks < 1200) {
                ROLL_COUNTERS.put(uuid, ticks);
                continue;
            }

            ROLL_COUNTERS.put(uuid, 0);
            if (RANDOM.nextDouble() < (1.0D / 600.0D)) {
                triggerRandomEvent(player);
            }
        }

        // Pending spawns and trails are advanced once per tick after all players are rolled, so an
        // event triggered above gets its first age tick in the same server tick.
        processPendingSpawns(server);
        processParticleEffects();
    }

    /**
     * Drives the charge-up phase: each tick it ages every pending spawn, draws swirl particles
     * until age 40, then applies the mega form and the finishing effects, and drops the entry.
     */
    private static void processPendingSpawns(MinecraftServer server) {
        if (PENDING_SPAWNS.isEmpty()) {
            return;
        }

        // Iterates over a copy, since entries are removed inside the loop.
        for (var entry : new ArrayList<>(PENDING_SPAWNS.entrySet())) {
            UUID playerUUID = entry.getKey();
            PendingSpawn pending = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerUUID);

            // If the player is offline, the entry is dropped and the spawned Pokémon stays in its
            // non-mega form.
            if (player == null) {
                PENDING_SPAWNS.remove(playerUUID);
                continue;
            }

            // Age is incremented before the check, so ages 1..39 draw the swirl (39 ticks) and the
            // mega is applied on the tick age reaches 40.
            pending.age++;
            PokemonEntity entity = null;

            // The entity is looked up only in the player's current level, so if the player changes
            // dimension the lookup fails and the entry is dropped below.
            if (pending.entityUUID != null) {
                class_1297 found = player.method_51469().method_14190(pending.entityUUID);
                if (found instanceof PokemonEntity pokemonEntity) {
                    entity = pokemonEntity;
                }
            }

            if (entity == null || entity.method_31481()) {
                PENDING_SPAWNS.remove(playerUUID);
                continue;
            }

            // Charge-up swirl before the mega evolution is applied
            if (pending.age < 40) {
                if (entity.method_37908() instanceof class_3218 level) {
                    double px = entity.method_23317();
                    double py = entity.method_23318() + (entity.method_17682() * 0.5D);
                    double pz = entity.method_23321();
                    // Progress runs from 0 toward 1, shrinking the radius from 1.3 to about 0.78;
                    // at age 20, radius = 1.3 × (1 − 0.5 × 0.4) = 1.04. The angle advances 0.35
                    // rad per tick, about 18 ticks per turn.
                    double progress = pending.age / 40.0D;
                    double radius = 1.3D * (1.0D - (progress * 0.4D));
                    double angle = pending.age * 0.35D;
                    level.method_14199(class_2398.field_11249, px + Math.cos(angle) * radius, py + 0.2D, pz + Math.sin(angle) * radius, 4, 0.05D, 0.1D, 0.05D, 0.01D);
                    level.method_14199(class_2398.field_11214, px, py, pz, 5, 0.2D, 0.3D, 0.2D, 0.04D);
                }
                continue;
            }

            // The mega form must be applied before finishRogueMega, which reads the species name
            // for the announcement and starts the trail.
            applyRogueMega(entity, pending.targetLevel);
            finishRogueMega(player, entity);
            PENDING_SPAWNS.remove(playerUUID);
        }
    }

    /**
     * Turns an already spawned rogue into its mega form. It finds the entry for its species, makes
     * sure it holds a mega stone, reads the MegaGimmick component of that held stone, and applies
     * the mega evolution effect with the gimmick's aspects. Species without an entry return with
     * no change.
     */
    private static void applyRogueMega(PokemonEntity entity, int targetLevel) {
        if (entity == null) {
            return;
        }

        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) {
            return;
        }

        MegaEntry entry = getMegaEntryForSpecies(pokemon.getSpecies().getName());
        if (entry == null) {
            return;
        }

        try {
            // The Floette aspect is forced again here, in case its aspects changed since spawning.
            applyRequiredRogueMegaAspects(pokemon);
            pokemon.getPersistentData().method_10556("cca:rogue_mega", true);

            // Any MegaStone already held is kept, even one that is not this entry's stone.
            if (entry.megaStoneItem() != null && !(pokemon.heldItem().method_7909() instanceof MegaStone)) {
                pokemon.swapHeldItem(new class_1799(entry.megaStoneItem()), false, false);
            }

            // The component comes from the held item, so the stone set above decides which mega
            // aspects are applied.
            MegaGimmick megaGimmick = (MegaGimmick) RegistryLocator.getComponent(MegaGimmick.class, pokemon.heldItem());
            // On this path the Pokémon keeps its rogue tag but is never marked is_mega or made
            // untradeable.
            if (megaGimmick == null) {
                LOGGER.warn("No MegaGimmick found for {} using {}",
                        pokemon.getSpecies().getName(),
                        class_7923.field_41178.method_10221(pokemon.heldItem().method_7909()));
                return;
            }

            Effect.getEffect("mega_showdown:mega_evolution").applyEffects(
                    pokemon,
                    megaGimmick.aspect_conditions().aspectApply().aspects(),
                    Optional.empty(),
                    null
            );

            // Marked mega and untradeable only after the effect was applied without throwing.
            pokemon.getPersistentData().method_10556("is_mega", true);
            pokemon.setTradeable(false);
            // Pushes the new aspects into the entity's tracked data so the changed form reaches
            // clients.
            entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
        } catch (Throwable e) {
            LOGGER.error("Failed to apply Rogue Mega state to {}", pokemon.getSpecies().getName(), e);
        }
    }

    /**
     * Floette needs the "flower-eternal" aspect; every other species is left as is. This replaces
     * its forced aspect set with that single value.
     */
    private static void applyRequiredRogueMegaAspects(Pokemon pokemon) {
        if (pokemon == null || pokemon.getSpecies() == null) {
            return;
        }

        if (pokemon.getSpecies().getName().equalsIgnoreCase("Floette")) {
            pokemon.setForcedAspects(Set.of("flower-eternal"));
        }
    }

    /**
     * Plays the reveal at the entity's position: a lightning bolt flagged with method_29498(true),
     * a sound, spherical particle shells, the warning message, then registers the 300-tick trail.
     */
    private static void finishRogueMega(class_3222 player, PokemonEntity entity) {
        if (player == null || entity == null) {
            return;
        }

        class_3218 level = player.method_51469();
        class_1538 lightning = class_1299.field_6112.method_5883(level);
        if (lightning != null) {
            lightning.method_24203(entity.method_23317(), entity.method_23318(), entity.method_23321());
            lightning.method_29498(true);
            level.method_8649(lightning);
        }

        double centerX = entity.method_23317();
        double centerY = entity.method_23318() + (entity.method_17682() * 0.5D);
        double centerZ = entity.method_23321();

        level.method_43128(null, centerX, centerY, centerZ, class_3417.field_14671, class_3419.field_15251, 1.2F, 0.8F);

        // Burst of particles in expanding spherical shells
        for (double radius = 0.2D; radius <= 2.2D; radius += 0.3D) {
            int count = (int) (radius * 45.0D);
            for (int i = 0; i < count; i++) {
                double u = RANDOM.nextDouble();
                double v = RANDOM.nextDouble();
                // Picking theta uniformly and phi as acos(2v − 1) spreads points evenly over the
                // sphere instead of bunching them at the poles.
                double theta = u * 2.0D * Math.PI;
                double phi = Math.acos(2.0D * v - 1.0D);
                double dx = radius * Math.sin(phi) * Math.cos(theta);
                double dy = radius * Math.sin(phi) * Math.sin(theta);
                double dz = radius * Math.cos(phi);

                level.method_14199(class_2398.field_11249, centerX + dx, centerY + dy, centerZ + dz, 1, 0.0D, 0.0D, 0.0D, 0.02D);
                level.method_14199(class_2398.field_11214, centerX + dx, centerY + dy, centerZ + dz, 1, 0.0D, 0.0D, 0.0D, 0.05D);
                // The third particle sits at half the shell radius, filling the inside of the
                // burst.
                level.method_14199(class_2398.field_11216, centerX + (dx * 0.5D), centerY + (dy * 0.5D), centerZ + (dz * 0.5D), 1, 0.0D, 0.0D, 0.0D, 0.01D);
            }
        }

        String speciesName = entity.getPokemon().getSpecies().getName();
        class_5250 msg = class_2561.method_43470("⚠ A Rogue Mega ")
                .method_27693(speciesName)
                .method_27693(" has appeared! ⚠")
                .method_27695(class_124.field_1061, class_124.field_1067);

        // The same message goes out twice, once through method_7353 with the true flag and once
        // through method_43496.
        player.method_7353(msg, true);
        player.method_43496(msg);

        // 20 × 15 = 300 ticks of trail, keyed by the entity so the trail follows it.
        PARTICLE_EFFECTS.put(entity.method_5667(), new ParticleState(entity, 20 * 15));
    }

    /**
     * Needs built entries and no pending spawn for the player; picks one entry uniformly.
     */
    private static void triggerRandomEvent(class_3222 player) {
        if (player == null || MEGA_ENTRIES.isEmpty() || PENDING_SPAWNS.containsKey(player.method_5667())) {
            return;
        }
        spawnRogueMega(player, MEGA_ENTRIES.get(RANDOM.nextInt(MEGA_ENTRIES.size())));
    }

    /**
     * The name is matched case-insensitively against built entries, so legendary or unmatched
     * species cannot be spawned this way.
     */
    private static void triggerSpecificEvent(class_3222 player, String speciesName) {
        if (player == null || PENDING_SPAWNS.containsKey(player.method_5667())) {
            return;
        }

        MegaEntry entry = getMegaEntryForSpecies(speciesName);
        if (entry != null) {
            spawnRogueMega(player, entry);
        }
    }

    /**
     * Creates and places the leader, records it as pending, then adds the horde. The mega form
     * itself is applied 40 ticks later by processPendingSpawns.
     */
    private static void spawnRogueMega(class_3222 player, MegaEntry entry) {
        if (player == null || entry == null) {
            return;
        }

        class_3218 serverLevel = player.method_51469();
        class_2338 playerPos = player.method_24515();
        // The position is searched before the species check, so a missing species still costs the
        // full search.
        class_2338 spawnPos = findRogueMegaSpawnPosition(serverLevel, playerPos);

        Species species = PokemonSpecies.getByName(entry.speciesName().toLowerCase(Locale.ROOT));
        if (species == null) {
            LOGGER.warn("Could not find species for Rogue Mega entry {}", entry.speciesName());
            return;
        }

        // For example, nextInt(6) returning 3 gives level 78.
        int targetLevel = MIN_MEGA_LEVEL + RANDOM.nextInt((MAX_MEGA_LEVEL - MIN_MEGA_LEVEL) + 1);
        Pokemon pokemon = species.create(targetLevel);
        pokemon.setLevel(targetLevel);
        // Applied before the entity exists, so the Floette form is already present at spawn.
        applyRequiredRogueMegaAspects(pokemon);
        pokemon.setAlpha(RANDOM.nextDouble() < ALPHA_CHANCE);

        // 1-in-200 shiny chance, the same rate as horde members.
        if (RANDOM.nextInt(200) == 0) {
            pokemon.setShiny(true);
        }

        // Two random stats get perfect IVs
        List<Stat> statsList = new ArrayList<>(List.of(IV_STATS));
        // This shuffle uses the library's own randomness, not RANDOM.
        Collections.shuffle(statsList);
        // The bound is 2 for the six listed stats; the first two after shuffling get IV 31.
        for (int i = 0; i < Math.min(2, statsList.size()); i++) {
            pokemon.getIvs().set(statsList.get(i), 31);
        }

        pokemon.getPersistentData().method_10556("cca:rogue_mega", true);

        // The stone is given at spawn so it is held throughout the charge-up; applyRogueMega
        // checks again before evolving.
        if (entry.megaStoneItem() != null) {
            pokemon.swapHeldItem(new class_1799(entry.megaStoneItem()), false, false);
        }

        PokemonEntity entity = new PokemonEntity(serverLevel, pokemon, CobblemonEntities.POKEMON);
        // Offset by 0.5 to stand at the block's center; Y is the feet block.
        entity.method_5814(spawnPos.method_10263() + 0.5D, spawnPos.method_10264(), spawnPos.method_10260() + 0.5D);
        finalizePokemonSpawn(entity, serverLevel, spawnPos);

        // If the level refuses the entity, there is no pending entry, horde or message, and the
        // player can be rolled again.
        if (!serverLevel.method_8649(entity)) {
            return;
        }

        entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
        // Keyed by the player, which blocks further events for them until the entry completes or
        // is dropped.
        PENDING_SPAWNS.put(player.method_5667(), new PendingSpawn(
                entry.speciesName(),
                spawnPos,
                entity.method_5667(),
                targetLevel
        ));

        // Horde failures are logged but do not undo the leader, which stays pending.
        try {
            spawnHorde(serverLevel, spawnPos, species);
        } catch (Throwable e) {
            LOGGER.error("Failed to spawn Rogue Mega herd for {}", species.getName(), e);
        }
    }

    /**
     * Tries the nearest valid spot in a ring 8–18 blocks out, then 8–26, then any valid spot
     * within 6 blocks on each axis, and finally the block above the player. Underground mode is
     * chosen when the block above the player's feet has no sky view, and it then accepts only
     * spots without sky view.
     */
    private static class_2338 findRogueMegaSpawnPosition(class_3218 level, class_2338 origin) {
        int minRadius = 8;
        int maxRadius = 18;
        boolean underground = !level.method_8311(origin.method_10084());

        class_2338 result = searchSpawnRing(level, origin, minRadius, maxRadius, underground);
        if (result != null) {
            return result;
        }

        result = searchSpawnRing(level, origin, minRadius, maxRadius + 8, underground);
        if (result != null) {
            return result;
        }

        result = findNearbySafePosition(level, origin, underground);
        return result != null ? result : origin.method_10084();
    }

    /**
     * Walks square rings by Chebyshev radius outward and returns the closest valid candidate in
     * the first ring that has one, so nearer rings always win. Candidates must also lie within
     * minRadius..maxRadius by Euclidean horizontal distance; for example, the corner of ring 13 is
     * about 18.4 blocks away and is skipped when the maximum is 18.
     */
    private static class_2338 searchSpawnRing(class_3218 level, class_2338 origin, int minRadius, int maxRadius, boolean undergroundOnly) {
        for (int radius = minRadius; radius <= maxRadius; radius++) {
            class_2338 best = null;
            double bestDistance = Double.MAX_VALUE;

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only the outer edge of the current square ring
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }

                    // Computed in double to keep the squares exact; for 8–18 the bounds are 64 and
                    // 324.
                    double horizontalDistanceSq = (double) dx * dx + (double) dz * dz;
                    if (horizontalDistanceSq < (double) minRadius * minRadius || horizontalDistanceSq > (double) maxRadius * maxRadius) {
                        continue;
                    }

                    // The order of offsets does not decide the pick; the smallest 3D distance
                    // does.
                    for (int offset = 0; offset <= SPAWN_VERTICAL_SEARCH; offset++) {
                        int[] verticalOffsets = offset == 0 ? new int[] {0} : new int[] {offset, -offset};
                        for (int dy : verticalOffsets) {
                            class_2338 candidate = origin.method_10069(dx, dy, dz);
                            if (isInvalidRogueMegaPosition(level, candidate, undergroundOnly)) {
                                continue;
                            }

                            // Vertical offset counts too, so among one ring's candidates the one
                            // nearest the player's height wins.
                            double distanceSq = horizontalDistanceSq + ((double) dy * dy);
                            if (distanceSq < bestDistance) {
                                bestDistance = distanceSq;
                                best = candidate;
                            }
                        }
                    }
                }
            }

            if (best != null) {
                return best;
            }
        }

        return null;
    }

    /**
     * Exhaustive 13 × 13 × 13 cube (2197 candidates) around the origin, returning the valid one
     * with the smallest squared distance, including the origin itself, or null if none is valid.
     */
    private static class_2338 findNearbySafePosition(class_3218 level, class_2338 origin, boolean undergroundOnly) {
        double bestDistance = Double.MAX_VALUE;
        class_2338 best = null;

        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                for (int dy = -6; dy <= 6; dy++) {
                    class_2338 candidate = origin.method_10069(dx, dy, dz);
                    if (isInvalidRogueMegaPosition(level, candidate, undergroundOnly)) {
                        continue;
                    }

                    double distanceSq = (double) dx * dx + (double) dy * dy + (double) dz * dz;
                    if (distanceSq < bestDistance) {
                        bestDistance = distanceSq;
                        best = candidate;
                    }
                }
            }
        }

        return best;
    }

    // Valid spots have a solid floor, empty feet and head space without fluid, and no sky view when underground
    private static boolean isInvalidRogueMegaPosition(class_3218 level, class_2338 feet, boolean undergroundOnly) {
        class_2338 floor = feet.method_10074();
        class_2338 head = feet.method_10084();

        if (!level.method_8320(floor).method_26206(level, floor, class_2350.field_11036)) {
            return true;
        }

        if (!level.method_8320(feet).method_26220(level, feet).method_1110()
                || !level.method_8320(head).method_26220(level, head).method_1110()) {
            return true;
        }

        if (!level.method_8316(feet).method_15769() || !level.method_8316(head).method_15769()) {
            return true;
        }

        if (undergroundOnly && level.method_8311(feet.method_10084())) {
            return true;
        }

        return false;
    }

    /**
     * Runs the entity's spawn-initialization hook with the value method_8404 gives for the
     * position, the field_16467 reason and no extra data; used for the leader and every horde
     * member.
     */
    private static void finalizePokemonSpawn(PokemonEntity entity, class_3218 level, class_2338 position) {
        entity.method_5943(
                level,
                level.method_8404(position),
                class_3730.field_16467,
                null
        );
    }

    /**
     * Spawns 3 to 5 members of the leader's base-form species at levels 30–50. Each member is
     * created and placed independently, so one failure skips only that member.
     */
    private static void spawnHorde(class_3218 level, class_2338 center, Species leaderSpecies) {
        Species herdSpecies = getHerdSpecies(leaderSpecies);
        int hordeSize = 3 + RANDOM.nextInt(3);

        for (int i = 0; i < hordeSize; i++) {
            try {
                int minionLevel = MIN_HORDE_LEVEL + RANDOM.nextInt((MAX_HORDE_LEVEL - MIN_HORDE_LEVEL) + 1);
                Pokemon minion = herdSpecies.create(minionLevel);
                minion.setLevel(minionLevel);
                minion.setAlpha(false);

                if (RANDOM.nextInt(200) == 0) {
                    minion.setShiny(true);
                }

                // Horde members carry the rogue tag explicitly set to false.
                minion.getPersistentData().method_10556("cca:rogue_mega", false);

                double offsetX = (RANDOM.nextDouble() * 8.0D) - 4.0D;
                double offsetZ = (RANDOM.nextDouble() * 8.0D) - 4.0D;
                // Offsets lie in −4..4 and the int cast truncates toward zero, so for example 3.7
                // becomes 3 and −3.7 becomes −3.
                class_2338 preferred = new class_2338((int) (center.method_10263() + offsetX), center.method_10264(), (int) (center.method_10260() + offsetZ));
                class_2338 minionPos = findNearbyHordePosition(level, preferred, center);

                PokemonEntity minionEntity = new PokemonEntity(level, minion, CobblemonEntities.POKEMON);
                minionEntity.method_5814(minionPos.method_10263() + 0.5D, minionPos.method_10264(), minionPos.method_10260() + 0.5D);
                finalizePokemonSpawn(minionEntity, level, minionPos);
                // The result is ignored; a member the level refuses is simply not spawned.
                level.method_8649(minionEntity);
            } catch (Throwable e) {
                LOGGER.error("Failed to spawn Rogue Mega herd member of {}", herdSpecies.getName(), e);
            }
        }
    }

    /**
     * Scans a 9 × 9 × 7 box (567 candidates) around the preferred point and keeps the valid one
     * nearest the leader within 8 blocks (squared distance up to 64). Distance is measured to the
     * leader, not the preferred point, so members pull toward the leader; with no valid spot the
     * leader's own block is returned.
     */
    private static class_2338 findNearbyHordePosition(class_3218 level, class_2338 preferred, class_2338 leaderPosition) {
        double bestDistance = Double.MAX_VALUE;
        class_2338 best = null;

        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int dy = -3; dy <= 3; dy++) {
                    class_2338 candidate = preferred.method_10069(dx, dy, dz);
                    if (isInvalidRogueMegaPosition(level, candidate, false)) {
                        continue;
                    }

                    double distanceSq = candidate.method_10262(leaderPosition);
                    if (distanceSq > 64.0D || distanceSq >= bestDistance) {
                        continue;
                    }

                    bestDistance = distanceSq;
                    best = candidate;
                }
            }
        }

        return best != null ? best : leaderPosition;
    }

    // Walks the pre-evolution chain down to the base form
    private static Species getHerdSpecies(Species species) {
        Species current = species;
        for (int i = 0; i < 32; i++) {
            PreEvolution preEvolution = current.getPreEvolution();
            if (preEvolution == null) {
                return current;
            }

            Species previous = preEvolution.getSpecies();
            if (previous == current) {
                return current;
            }

            current = previous;
        }
        return current;
    }

    /**
     * Each trail starts at 300 and is decremented before the parity test, so bursts fire at 298,
     * 296, ... 0, 150 bursts in all. The entry is removed on the next visit after reaching 0, or
     * as soon as the entity is removed.
     */
    private static void processParticleEffects() {
        if (PARTICLE_EFFECTS.isEmpty()) {
            return;
        }

        for (var entry : new ArrayList<>(PARTICLE_EFFECTS.entrySet())) {
            UUID entityUUID = entry.getKey();
            ParticleState state = entry.getValue();

            if (state.entity.method_31481() || state.remainingTicks <= 0) {
                PARTICLE_EFFECTS.remove(entityUUID);
                continue;
            }

            state.remainingTicks--;
            // Halves the particle rate to every other tick.
            if (state.remainingTicks % 2 != 0) {
                continue;
            }

            if (!(state.entity.method_37908() instanceof class_3218 level)) {
                continue;
            }

            double x = state.entity.method_23317();
            double y = state.entity.method_23318() + (state.entity.method_17682() / 2.0D);
            double z = state.entity.method_23321();

            level.method_14199(class_2398.field_11207, x, y, z, 8, 0.4D, 0.4D, 0.4D, 0.02D);
            level.method_14199(class_2398.field_11215, x, y, z, 12, 0.5D, 0.5D, 0.5D, 0.1D);
            level.method_14199(class_2398.field_11248, x, y, z, 5, 0.3D, 0.3D, 0.3D, 0.05D);
        }
    }

    private static boolean hasRawMegaStone(class_3222 player) {
        // Only stacks in field_7547 are checked; the first match unlocks.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_7960()) {
                continue;
            }

            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            if (id.equals(RAW_MEGA_STONE_ID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * putIfAbsent makes the unlock happen once, so the message and save run only on the first call
     * for a player. Each unlock rewrites the whole save file.
     */
    private static void unlockPlayer(class_3222 player) {
        UUID uuid = player.method_5667();
        if (UNLOCKED_PLAYERS.putIfAbsent(uuid, true) != null) {
            return;
        }

        // Starts the roll counter fresh, so the first roll comes 1200 ticks after unlocking.
        ROLL_COUNTERS.put(uuid, 0);
        player.method_43496(
                class_2561.method_43470("The stone radiates a dangerous power. Rogue Megas can now appear.")
                        .method_27695(class_124.field_1065, class_124.field_1067)
        );
        saveData(player.method_5682());
    }

    /**
     * Scans the item registry for MegaStone items, derives a species name from each registry path,
     * and keeps those that name a known, non-excluded species. Two stones that map to one species,
     * such as an _x/_y pair, both stay; random picks can choose either, while name lookups return
     * the first added.
     */
    private static void buildMegaEntries() {
        MEGA_ENTRIES.clear();

        for (class_1792 item : class_7923.field_41178) {
            if (!(item instanceof MegaStone megaStone)) {
                continue;
            }

            try {
                String registryPath = class_7923.field_41178.method_10221(megaStone).method_12832();
                String speciesName = extractSpeciesFromRegistryPath(registryPath);
                if (LEGENDARY_MYTHICAL_SPECIES.contains(speciesName.toLowerCase(Locale.ROOT))) {
                    continue;
                }

                if (PokemonSpecies.getByName(speciesName) == null) {
                    continue;
                }

                // The aspect comes from the suffix: for example, "charizardite_x" gets "mega-x"
                // and reduces to "charizard" if that species exists.
                String aspect = "mega";
                if (registryPath.endsWith("_x")) {
                    aspect = "mega-x";
                } else if (registryPath.endsWith("_y")) {
                    aspect = "mega-y";
                } else if (speciesName.equals("floette")) {
                    aspect = "eternal";
                }

                MEGA_ENTRIES.add(new MegaEntry(speciesName, aspect, megaStone));
            } catch (Throwable ignored) {
            }
        }

        megaEntriesBuilt = true;
        LOGGER.info("Built {} valid non-legendary Rogue Mega entries from registry.", MEGA_ENTRIES.size());
    }

    /**
     * Lowercases the path, strips trailing "_x" and "_y", then one of "_mega_stone" (11
     * characters), "_mega" (5) or "ite". After "ite" it keeps the bare name if it is a species, or
     * that name plus "e" if that is one. Otherwise it keeps the bare name, and the table below may
     * map it. For example, "lucarionite" becomes "lucarion" and, if neither lookup finds a
     * species, maps to "lucario".
     */
    private static String extractSpeciesFromRegistryPath(String registryPath) {
        String name = registryPath.toLowerCase(Locale.ROOT);

        if (name.endsWith("_x")) {
            name = name.substring(0, name.length() - 2);
        }
        if (name.endsWith("_y")) {
            name = name.substring(0, name.length() - 2);
        }

        if (name.endsWith("_mega_stone")) {
            name = name.substring(0, name.length() - 11);
        } else if (name.endsWith("_mega")) {
            name = name.substring(0, name.length() - 5);
        } else if (name.endsWith("ite")) {
            String rawWithoutIte = name.substring(0, name.length() - 3);
            if (PokemonSpecies.getByName(rawWithoutIte) != null) {
                name = rawWithoutIte;
            } else if (PokemonSpecies.getByName(rawWithoutIte + "e") != null) {
                name = rawWithoutIte + "e";
            } else {
                name = rawWithoutIte;
            }
        }

        // Stone names that don't reduce cleanly to a species name
        return switch (name) {
            case "altarin" -> "altaria";
            case "manect" -> "manectric";
            case "banett" -> "banette";
            case "abomas" -> "abomasnow";
            case "audin" -> "audino";
            case "blastois" -> "blastoise";
            case "slowbron" -> "slowbro";
            case "heracron" -> "heracross";
            case "houndoomin" -> "houndoom";
            case "lopunn" -> "lopunny";
            case "glalit" -> "glalie";
            case "sceptil" -> "sceptile";
            case "sharpedon" -> "sharpedo";
            case "lucarion" -> "lucario";
            case "salamenc" -> "salamence";
            case "sablen", "sabal" -> "sableye";
            case "gallad" -> "gallade";
            case "mawil" -> "mawile";
            default -> name;
        };
    }

    /**
     * Linear, case-insensitive scan returning the first match, or null when none matches,
     * including for excluded species.
     */
    private static MegaEntry getMegaEntryForSpecies(String speciesName) {
        for (MegaEntry entry : MEGA_ENTRIES) {
            if (entry.speciesName().equalsIgnoreCase(speciesName)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The file sits inside a "cobblemon_refurbished" folder under the path method_27050 returns
     * for class_5218.field_24188.
     */
    private static Path getSaveFile(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188)
                .resolve("cobblemon_refurbished")
                .resolve("rogue_mega_unlocks.json");
    }

    /**
     * Replaces the unlock set and counters with the file's contents. A missing file or missing
     * array leaves no one unlocked; strings that are not valid UUIDs are skipped one by one.
     */
    private static void loadData(MinecraftServer server) {
        UNLOCKED_PLAYERS.clear();
        ROLL_COUNTERS.clear();

        Path file = getSaveFile(server);
        if (!Files.exists(file)) {
            return;
        }

        try {
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            JsonArray players = root.getAsJsonArray("unlockedPlayers");
            if (players == null) {
                return;
            }

            for (JsonElement element : players) {
                try {
                    UNLOCKED_PLAYERS.put(UUID.fromString(element.getAsString()), true);
                } catch (IllegalArgumentException ignored) {
                }
            }

            LOGGER.info("Loaded {} Rogue Mega unlocks from {}", UNLOCKED_PLAYERS.size(), file);
        } catch (Throwable e) {
            LOGGER.error("Failed to load Rogue Mega unlock data from {}", file, e);
        }
    }

    /**
     * Writes every unlocked UUID as one JSON array, replacing the file, and creates the folder
     * first. Only IOException is caught.
     */
    private static void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        Path file = getSaveFile(server);
        try {
            Files.createDirectories(file.getParent());

            JsonObject root = new JsonObject();
            JsonArray players = new JsonArray();
            for (UUID uuid : UNLOCKED_PLAYERS.keySet()) {
                players.add(uuid.toString());
            }
            root.add("unlockedPlayers", players);
            Files.writeString(file, root.toString());
        } catch (IOException e) {
            LOGGER.error("Failed to save Rogue Mega unlock data to {}", file, e);
        }
    }

    /**
     * One spawnable rogue: the species name, the aspect derived from the stone's suffix, and the
     * stone given as the held item.
     */
    public record MegaEntry(String speciesName, String megaAspect, MegaStone megaStoneItem) {
    }

    /**
     * Per-player record of a spawned rogue awaiting its mega form; entityUUID finds the entity
     * each tick, and age counts ticks of the 40-tick charge-up.
     */
    public static class PendingSpawn {
        public final String speciesName;
        public final class_2338 spawnPos;
        public final UUID entityUUID;
        public final int targetLevel;
        public int age;

        public PendingSpawn(String speciesName, class_2338 spawnPos, UUID entityUUID, int targetLevel) {
            this.speciesName = speciesName;
            this.spawnPos = spawnPos;
            this.entityUUID = entityUUID;
            this.targetLevel = targetLevel;
        }
    }

    /**
     * A trail bound to a live entity reference; remainingTicks counts down from 300 and decides
     * both emission and removal.
     */
    public static class ParticleState {
        public final PokemonEntity entity;
        public int remainingTicks;

        public ParticleState(PokemonEntity entity, int remainingTicks) {
            this.entity = entity;
            this.remainingTicks = remainingTicks;
        }
    }
}
