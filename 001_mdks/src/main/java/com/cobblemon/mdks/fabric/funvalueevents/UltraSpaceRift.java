/*
 * Runs a server-side event in which players carrying a "mega_showdown:blank_z" item become
 * unlocked and then periodically roll for a rift that appears near them; walking within 5 blocks
 * of the rift spawns one to three Ultra Beasts from the installed Cobblemon species. Static
 * concurrent maps keyed by player UUID hold unlock state, roll counters and pending rifts, and two
 * maps keyed by a random rift id hold each visible rift's particle countdown and location.
 * initialize wires the flow: unlock UUIDs are loaded from a JSON file on server start, and each
 * end of tick drives unlocking, rolling, rift proximity and particles. On stopping, unlocks are
 * saved and every map is cleared. Only the unlock set is persisted, so pending rifts and roll
 * counters start empty after a restart.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UltraSpaceRift{
    private static final Logger LOGGER = LoggerFactory.getLogger(UltraSpaceRift.class);
    private static final Random RANDOM = new Random();

    /**
     * Beasts are placed on a ring 2 to 5 blocks (inclusive) from the rift centre, searching up to
     * 4 blocks above and below each column.
     */
    private static final int ULTRA_BEAST_MIN_RADIUS = 2;
    private static final int ULTRA_BEAST_MAX_RADIUS = 5;
    private static final int ULTRA_BEAST_VERTICAL_SEARCH = 4;

    /**
     * Compared with an item's registry id in isBlankZ; holding an item with this id is what
     * unlocks rifts for a player.
     */
    private static final class_2960 BLANK_Z_ID = class_2960.method_60655("mega_showdown", "blank_z");
    private static final class_2960 RIFT_SOUND_ID = class_2960.method_60655("minecraft", "block.end_gateway.spawn");

    /**
     * Candidate species names; only those that PokemonSpecies resolves are copied into
     * AVAILABLE_ULTRA_BEASTS.
     */
    private static final List<String> ULTRA_BEAST_NAMES = List.of(
            "nihilego",
            "buzzwole",
            "pheromosa",
            "xurkitree",
            "celesteela",
            "kartana",
            "guzzlord",
            "poipole",
            "naganadel",
            "stakataka",
            "blacephalon"
                                                                 );


    /**
     * Filled once by ensureUltraBeastDatabase and only read afterwards; an empty list makes
     * triggerRift refuse to open a rift.
     */
    private static final List<String> AVAILABLE_ULTRA_BEASTS = new ArrayList<>();

    /**
     * Used as a set: the value is always true and only the keys are written to the save file.
     */
    private static final Map<UUID, Boolean> UNLOCKED_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Ticks counted since the player's last roll, kept between 0 and 1199 by onServerTick.
     */
    private static final Map<UUID, Integer> ROLL_COUNTERS = new ConcurrentHashMap<>();
    /**
     * At most one rift per player; an entry leaves the map on activation, after its age passes
     * 1200 ticks, or when the player is no longer in the player list.
     */
    private static final Map<UUID, PendingRift> PENDING_RIFTS = new ConcurrentHashMap<>();
    /**
     * Remaining particle ticks per rift id, starting at 1200; always removed together with the
     * matching RIFT_LOCATIONS entry.
     */
    private static final Map<UUID, Integer> RIFT_PARTICLES = new ConcurrentHashMap<>();
    private static final Map<UUID, RiftLocation> RIFT_LOCATIONS = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static boolean initialized;
    /**
     * Set before the list is filled and never reset, so the species lookup runs once per process,
     * even across server restarts.
     */
    private static boolean ultraBeastDatabaseBuilt;

    private UltraSpaceRift(){
    }

    /**
     * Repeat calls return at once, so the hooks and the command are registered only once.
     */
    public static void initialize(){
        if(initialized){
            return;
        }
        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(UltraSpaceRift::loadData);

        // Saving must come before the clear, otherwise the unlock set would be written out empty.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            saveData(server);

            UNLOCKED_PLAYERS.clear();
            ROLL_COUNTERS.clear();
            PENDING_RIFTS.clear();
            RIFT_PARTICLES.clear();
            RIFT_LOCATIONS.clear();
        });

        ServerTickEvents.END_SERVER_TICK.register(UltraSpaceRift::onServerTick);

        // The command requires the source's level-2 check and forces a rift for the player who
        // runs it.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("ultraspacerift")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> {
                            // Any exception is reported with the same "must be run by a player"
                            // message, including one thrown inside triggerRift.
                            try{
                                class_3222 player = context.getSource().method_9207();
                                triggerRift(player);
                                return 1;
                            } catch(Exception e){
                                context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
                                return 0;
                            }
                        }))
                                   );
    }

    /**
     * Order each tick: build the species list if needed, drop rifts of absent players, handle each
     * online player, then draw particles for every live rift.
     */
    private static void onServerTick(MinecraftServer server){
        if(!ultraBeastDatabaseBuilt){
            ensureUltraBeastDatabase();
        }

        cleanupOfflineRifts(server);

        for(class_3222 player : server.method_3760().method_14571()){
            UUID uuid = player.method_5667();

            // Locked players have their inventory scanned every tick until a Blank Z is found.
            if(!UNLOCKED_PLAYERS.containsKey(uuid) && hasBlankZ(player)){
                unlockPlayer(player);
            }

            if(!UNLOCKED_PLAYERS.containsKey(uuid)){
                continue;
            }

            // While a rift is pending, the roll counter is not advanced, so no new roll can happen
            // until that rift activates or expires.
            if(PENDING_RIFTS.containsKey(uuid)){
                processPlayerRift(player);
                continue;
            }

            int ticks = ROLL_COUNTERS.getOrDefault(uuid, 0) + 1;

            if(ticks < 1200){
                ROLL_COUNTERS.put(uuid, ticks);
                continue;
            }

            // The counter resets on its 1200th tick. At 1/600 per roll, a player waits on average
            // 600 × 1200 = 720,000 ticks, about ten hours online at 20 ticks per second.
            ROLL_COUNTERS.put(uuid, 0);

            // One roll every 1200 ticks
            if(RANDOM.nextDouble() < (1.0 / 600.0)){
                triggerRift(player);
            }
        }

        processRiftParticles();
    }

    /**
     * Iterates over a copy because removeRiftForPlayer deletes from PENDING_RIFTS during the loop;
     * a rift is dropped when the player-list lookup by UUID gives null.
     */
    private static void cleanupOfflineRifts(MinecraftServer server){
        for(Map.Entry<UUID, PendingRift> entry : new ArrayList<>(PENDING_RIFTS.entrySet())){
            if(server.method_3760().method_14602(entry.getKey()) == null){
                removeRiftForPlayer(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Called once per tick for an online player with a pending rift; activation takes priority
     * over expiry within the same tick.
     */
    private static void processPlayerRift(class_3222 player){
        PendingRift pending = PENDING_RIFTS.get(player.method_5667());

        if(pending == null){
            return;
        }

        pending.age++;

        double activationRadius = 5.0D;

        // Distance is measured to the point 0.5 above the block centre of the rift position and
        // compared squared, so anything within 5 blocks (25 squared) activates.
        double distanceSquared = player.method_5649(
                pending.center.method_10263() + 0.5D,
                pending.center.method_10264() + 1.0D,
                pending.center.method_10260() + 0.5D
                                                     );

        if(!pending.activated && distanceSquared <= activationRadius * activationRadius){
            activateRift(player, pending);
            return;
        }

        // Age exceeds 1200 on the 1201st tick, matching the 1200-tick particle countdown started
        // in createRiftIndicator.
        if(!pending.activated && pending.age > 1200){
            removeRiftForPlayer(player.method_5667(), pending);
        }
    }

    private static void unlockPlayer(class_3222 player){
        UUID uuid = player.method_5667();
        // putIfAbsent makes a second unlock of the same UUID a no-op, so the messages and the save
        // happen only once per player.
        if(UNLOCKED_PLAYERS.putIfAbsent(uuid, true) != null){
            return;
        }

        ROLL_COUNTERS.put(uuid, 0);

        player.method_43496(class_2561.method_43470("§5§l§k|||§r §dThe Blank Z begins to resonate with strange energy... §5§l§k|||§r"));
        player.method_43496(class_2561.method_43470("§d§lUltra Space Rifts can now appear."));

        // The unlock is written to disk at once rather than waiting for shutdown.
        saveData(player.method_5682());
    }

    /**
     * Checks run in order: null player, existing rift, then the species list, then placement. A
     * failure after the first two checks sends the player a message, and no state is recorded.
     */
    private static void triggerRift(class_3222 player){
        if(player == null){
            return;
        }

        if(PENDING_RIFTS.containsKey(player.method_5667())){
            return;
        }

        ensureUltraBeastDatabase();

        if(AVAILABLE_ULTRA_BEASTS.isEmpty()){
            player.method_43496(class_2561.method_43470("§cNo Ultra Beasts were found in the installed Cobblemon species database."));
            return;
        }

        class_3218 level = player.method_51469();
        class_2338 riftCenter = findRiftPosition(level, player);

        if(riftCenter == null){
            player.method_43496(class_2561.method_43470("§cThe Ultra Space portal could not find a suitable place to materialize."));
            return;
        }

        UUID riftId = UUID.randomUUID();
        PendingRift pending = new PendingRift(riftCenter, riftId);

        // The pending entry and the particle indicator share riftId, which lets
        // removeRiftForPlayer stop the particles later.
        PENDING_RIFTS.put(player.method_5667(), pending);

        createRiftIndicator(level, riftCenter, riftId);

        player.method_43496(class_2561.method_43470("§d§l§k|||§r §5§lAN ULTRA SPACE RIFT HAS SPAWNED! §d§l§k|||§r"));

        playRiftSound(level, riftCenter, 0.9F, 0.75F);

        spawnVisualLightning(level, riftCenter);
    }


    /**
     * The rift is marked activated and removed from both maps before anything spawns, so a second
     * tick cannot trigger the same rift again.
     */
    private static void activateRift(class_3222 player, PendingRift pending){
        if(player == null || pending == null || pending.activated){
            return;
        }

        class_3218 level = player.method_51469();
        pending.activated = true;

        removeRiftIndicator(pending.riftId);
        PENDING_RIFTS.remove(player.method_5667());

        double x = pending.center.method_10263() + 0.5D;
        double y = pending.center.method_10264() + 1.5D;
        double z = pending.center.method_10260() + 0.5D;

        level.method_14199(
                class_2398.field_11214,
                x,
                y,
                z,
                300,
                3.0D,
                3.0D,
                3.0D,
                0.75D
                           );

        level.method_14199(
                class_2398.field_11216,
                x,
                y,
                z,
                140,
                2.5D,
                3.0D,
                2.5D,
                0.18D
                           );

        level.method_14199(
                class_2398.field_11207,
                x,
                y,
                z,
                100,
                2.5D,
                3.0D,
                2.5D,
                0.12D
                           );

        playRiftSound(level, pending.center, 1.5F, 0.55F);

        playTeleportSound(level, pending.center);

        spawnVisualLightning(level, pending.center);

        // nextInt(3) yields 0 to 2, giving 1 to 3 beasts.
        int ultraBeastCount = 1 + RANDOM.nextInt(3);

        List<String> selectedSpecies = selectUltraBeasts(ultraBeastCount);

        if(selectedSpecies.isEmpty()){
            return;
        }

        // Fewer positions than species can come back; the loop below spawns only as many beasts as
        // the shorter list allows.
        List<class_2338> spawnPositions = findUltraBeastSpawnPositions(level, pending.center, selectedSpecies.size());

        for(int i = 0; i < selectedSpecies.size() && i < spawnPositions.size(); i++){
            spawnUltraBeast(player, selectedSpecies.get(i), spawnPositions.get(i));
        }

        level.method_14199(
                class_2398.field_11216,
                x,
                y,
                z,
                60,
                1.8D,
                2.2D,
                1.8D,
                0.08D
                           );

        level.method_14199(
                class_2398.field_11214,
                x,
                y,
                z,
                100,
                2.0D,
                2.5D,
                2.0D,
                0.45D
                           );

    }

    /**
     * Shuffles a copy and takes a prefix, so the beasts in one rift are all different species. For
     * example, asking for 3 with only 2 available returns both.
     */
    private static List<String> selectUltraBeasts(int amount){
        if(amount <= 0 || AVAILABLE_ULTRA_BEASTS.isEmpty()){
            return new ArrayList<>();
        }

        List<String> shuffled = new ArrayList<>(AVAILABLE_ULTRA_BEASTS);
        Collections.shuffle(shuffled, RANDOM);

        int count = Math.min(amount, shuffled.size());
        return new ArrayList<>(shuffled.subList(0, count));
    }

    /**
     * Level is 50 + nextInt(51), i.e. 50 to 100 inclusive. Shiny (1 in 200) and alpha (10%) are
     * rolled independently.
     */
    private static void spawnUltraBeast(class_3222 player, String speciesName, class_2338 spawnPos){
        if(player == null || speciesName == null || spawnPos == null){
            return;
        }

        class_3218 level = player.method_51469();

        Species species = PokemonSpecies.getByName(speciesName.toLowerCase());

        if(species == null){
            return;
        }

        int levelNumber = 50 + RANDOM.nextInt(51);
        Pokemon pokemon = species.create(levelNumber);

        pokemon.setLevel(levelNumber);


        if(RANDOM.nextInt(200) == 0){
            pokemon.setShiny(true);
        }

        if(RANDOM.nextDouble() < 0.10D){
            pokemon.setAlpha(true);
        }

        // After shuffling, the first two stats from FunValueData.ULTRA_BEAST_IV_STATS get IV 31,
        // giving two different perfect stats; Math.min covers a list shorter than two.
        List<Stat> stats = new ArrayList<>(List.of(FunValueData.ULTRA_BEAST_IV_STATS));
        Collections.shuffle(stats, RANDOM);

        int perfectIvs = Math.min(2, stats.size());

        for(int i = 0; i < perfectIvs; i++){
            pokemon.getIvs().set(stats.get(i), 31);
        }

        PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);

        // The entity stands at the horizontal centre of the block, with its y at the block's base.
        entity.method_5814(spawnPos.method_10263() + 0.5D, spawnPos.method_10264(), spawnPos.method_10260() + 0.5D);
        entity.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null);

        level.method_8649(entity);


    }

    /**
     * Looks up the "minecraft:entity.enderman.teleport" sound on every call; a missing entry or
     * any Throwable silently skips the sound, so activation continues regardless.
     */
    private static void playTeleportSound(class_3218 level, class_2338 center){
        if(level == null || center == null){
            return;
        }

        class_2960 soundId = class_2960.method_60655("minecraft", "entity.enderman.teleport");

        try{
            class_3414 sound = class_7923.field_41172.method_10223(soundId);

            if(sound == null){
                return;
            }

            level.method_43128(
                    null,
                    center.method_10263() + 0.5D,
                    center.method_10264() + 1.5D,
                    center.method_10260() + 0.5D,
                    sound,
                    class_3419.field_15251,
                    0.9F,
                    0.65F
                           );
        } catch(Throwable ignored){
        }
    }


    /**
     * Same pattern as playTeleportSound but uses RIFT_SOUND_ID, a different category and
     * caller-chosen volume and pitch; failures never propagate.
     */
    private static void playRiftSound(class_3218 level, class_2338 center, float volume, float pitch){
        if(level == null || center == null){
            return;
        }

        try{
            class_3414 sound = class_7923.field_41172.method_10223(RIFT_SOUND_ID);

            if(sound == null){
                return;
            }

            level.method_43128(
                    null,
                    center.method_10263() + 0.5D,
                    center.method_10264() + 1.5D,
                    center.method_10260() + 0.5D,
                    sound,
                    class_3419.field_15245,
                    volume,
                    pitch
                           );
        } catch(Throwable ignored){
        }
    }

    /**
     * Registers the rift for processRiftParticles with a 1200-tick countdown, then emits a
     * one-time large burst 1.6 above the block.
     */
    private static void createRiftIndicator(class_3218 level, class_2338 center, UUID riftId){
        if(level == null || center == null || riftId == null){
            return;
        }

        RIFT_LOCATIONS.put(riftId, new RiftLocation(level, center));
        RIFT_PARTICLES.put(riftId, 1200);

        double x = center.method_10263() + 0.5D;
        double y = center.method_10264() + 1.6D;
        double z = center.method_10260() + 0.5D;

        level.method_14199(
                class_2398.field_11214,
                x,
                y,
                z,
                300,
                2.5D,
                2.5D,
                2.5D,
                0.35D
                           );

        level.method_14199(
                class_2398.field_11216,
                x,
                y,
                z,
                140,
                2.0D,
                2.5D,
                2.0D,
                0.08D
                           );

        level.method_14199(
                class_2398.field_11207,
                x,
                y,
                z,
                100,
                1.8D,
                2.2D,
                1.8D,
                0.04D
                           );
    }
    /**
     * Runs once per tick for all rifts. Ids are collected and removed after the loop, so the two
     * maps are cleared together.
     */
    private static void processRiftParticles(){
        if(RIFT_PARTICLES.isEmpty()){
            return;
        }

        List<UUID> remove = new ArrayList<>();

        for(Map.Entry<UUID, Integer> entry : RIFT_PARTICLES.entrySet()){
            UUID id = entry.getKey();
            // With a start value of 1200, particles are drawn for remaining values 1199 down to 1,
            // and the entry is removed when it reaches 0.
            int remaining = entry.getValue() - 1;

            if(remaining <= 0){
                remove.add(id);
                continue;
            }

            RIFT_PARTICLES.put(id, remaining);

            RiftLocation location = RIFT_LOCATIONS.get(id);

            if(location == null || location.level() == null){
                remove.add(id);
                continue;
            }

            double x = location.pos().method_10263() + 0.5D;
            double y = location.pos().method_10264() + 1.6D;
            double z = location.pos().method_10260() + 0.5D;

            location.level().method_14199(
                    class_2398.field_11214,
                    x,
                    y,
                    z,
                    5,
                    0.4D,
                    0.8D,
                    0.4D,
                    0.05D
                                          );

            // Cadence example: at remaining 1198 the first two particle types draw, at 1195 the
            // first and third, and at 1190 all three.
            if(remaining % 2 == 0){
                location.level().method_14199(
                        class_2398.field_11216,
                        x,
                        y,
                        z,
                        2,
                        0.3D,
                        0.5D,
                        0.3D,
                        0.01D
                                              );
            }

            if(remaining % 5 == 0){
                location.level().method_14199(
                        class_2398.field_11207,
                        x,
                        y,
                        z,
                        1,
                        0.2D,
                        0.4D,
                        0.2D,
                        0.02D
                                              );
            }
        }

        for(UUID id : remove){
            RIFT_PARTICLES.remove(id);
            RIFT_LOCATIONS.remove(id);
        }
    }

    /**
     * Stops the particles immediately instead of waiting for the countdown to end.
     */
    private static void removeRiftIndicator(UUID riftId){
        if(riftId == null){
            return;
        }

        RIFT_PARTICLES.remove(riftId);
        RIFT_LOCATIONS.remove(riftId);
    }

    /**
     * Scans three inventory lists in turn and returns on the first match; empty stacks are
     * skipped.
     */
    private static boolean hasBlankZ(class_3222 player){
        for(class_1799 stack : player.method_31548().field_7547){
            if(!stack.method_7960() && isBlankZ(stack)){
                return true;
            }
        }

        for(class_1799 stack : player.method_31548().field_7544){
            if(!stack.method_7960() && isBlankZ(stack)){
                return true;
            }
        }

        for(class_1799 stack : player.method_31548().field_7548){
            if(!stack.method_7960() && isBlankZ(stack)){
                return true;
            }
        }

        return false;
    }

    /**
     * If no item is registered under BLANK_Z_ID, this never matches and no player is ever
     * unlocked.
     */
    private static boolean isBlankZ(class_1799 stack){
        return class_7923.field_41178.method_10221(stack.method_7909()).equals(BLANK_Z_ID);
    }

    /**
     * Up to 20 tries pick a radius from 14 to 26 inclusive and a random angle around the player.
     * For example, radius 20 at angle π/2 gives z = floor(playerZ + 20) with x almost unchanged.
     */
    private static class_2338 findRiftPosition(class_3218 level, class_3222 player){
        if(level == null || player == null){
            return null;
        }

        class_2338 origin = player.method_24515();

        int minRadius = 14;
        int maxRadius = 26;
        int maxAttempts = 20;

        // Decided once from the player's block position and applied to every candidate checked
        // below.
        boolean underground = !level.method_8311(origin);

        for(int attempt = 0; attempt < maxAttempts; attempt++){
            int radius = minRadius + RANDOM.nextInt(maxRadius - minRadius + 1);
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;

            int x = (int)Math.floor(player.method_23317() + Math.cos(angle) * radius);
            int z = (int)Math.floor(player.method_23321() + Math.sin(angle) * radius);

            // Heights are tried as 0, +1, −1, +2, −2 … up to ±12 from the player's block y, so the
            // closest valid height wins.
            for(int offset = 0; offset <= 12; offset++){
                class_2338 candidate = findVerticalRiftPosition(level, x, origin.method_10264() + offset, z, underground);

                if(candidate != null){
                    return candidate;
                }

                if(offset != 0){
                    candidate = findVerticalRiftPosition(level, x, origin.method_10264() - offset, z, underground);

                    if(candidate != null){
                        return candidate;
                    }
                }
            }
        }

        // Reached only after all 20 columns fail; this may still return null, which triggerRift
        // reports to the player.
        return findNearbyRiftPosition(level, origin, underground);
    }

    private static class_2338 findVerticalRiftPosition(class_3218 level, int x, int y, int z, boolean underground){
        class_2338 candidate = new class_2338(x, y, z);
        return isSafeRiftLocation(level, candidate, underground) ? candidate : null;
    }

    /**
     * Tests all 13 × 13 × 13 = 2197 offsets within ±6 and keeps the smallest squared distance.
     * Because the comparison is strict, ties keep the first offset found in dx, dz, dy order;
     * returns null if none qualify.
     */
    private static class_2338 findNearbyRiftPosition(class_3218 level, class_2338 origin, boolean underground){
        double bestDistance = Double.MAX_VALUE;
        class_2338 best = null;

        for(int dx = -6; dx <= 6; dx++){
            for(int dz = -6; dz <= 6; dz++){
                for(int dy = -6; dy <= 6; dy++){
                    class_2338 candidate = origin.method_10069(dx, dy, dz);

                    if(isSafeRiftLocation(level, candidate, underground)){
                        double distance = (double)dx * dx + (double)dy * dy + (double)dz * dz;

                        if(distance < bestDistance){
                            bestDistance = distance;
                            best = candidate;
                        }
                    }
                }
            }
        }

        return best;
    }

    /**
     * pos is the feet block. The block below must pass method_26206 for face field_11036, and the
     * feet and head blocks must have empty collision shapes and no fluid.
     */
    private static boolean isSafeRiftLocation(class_3218 level, class_2338 pos, boolean underground){
        class_2338 floor = pos.method_10074();
        class_2338 head = pos.method_10084();

        class_2680 floorState = level.method_8320(floor);
        class_2680 feetState = level.method_8320(pos);
        class_2680 headState = level.method_8320(head);

        if(!floorState.method_26206(level, floor, class_2350.field_11036)){
            return false;
        }

        if(!feetState.method_26220(level, pos).method_1110()){
            return false;
        }

        if(!headState.method_26220(level, head).method_1110()){
            return false;
        }

        if(!level.method_8316(pos).method_15769() || !level.method_8316(head).method_15769()){
            return false;
        }

        // Rifts started underground stay out of open sky
        if(underground && level.method_8311(head)){
            return false;
        }

        return true;
    }

    /**
     * For each beast, up to 12 ring columns are tried with heights 0, +1, −1 … ±4 around the
     * rift's y. A block already chosen is skipped so beasts don't share a spot.
     */
    private static List<class_2338> findUltraBeastSpawnPositions(class_3218 level, class_2338 center, int count){
        List<class_2338> positions = new ArrayList<>();

        // Computed from the rift centre rather than the player, so the underground rule follows
        // where the rift actually is.
        boolean underground = !level.method_8311(center);

        for(int i = 0; i < count; i++){
            class_2338 spawnPos = null;

            for(int attempt = 0; attempt < 12; attempt++){
                int radius = ULTRA_BEAST_MIN_RADIUS + RANDOM.nextInt(ULTRA_BEAST_MAX_RADIUS - ULTRA_BEAST_MIN_RADIUS + 1);
                double angle = RANDOM.nextDouble() * Math.PI * 2.0D;

                // Rounding is used here, unlike floor in findRiftPosition. For example, radius 5
                // at 45° gives cos·5 ≈ 3.54, so dx = dz = 4.
                int dx = (int)Math.round(Math.cos(angle) * radius);
                int dz = (int)Math.round(Math.sin(angle) * radius);

                int startY = center.method_10264();

                for(int offset = 0; offset <= ULTRA_BEAST_VERTICAL_SEARCH; offset++){
                    class_2338 candidate = findUltraBeastPosition(level, center.method_10263() + dx, startY + offset, center.method_10260() + dz, underground);

                    if(candidate != null && !positions.contains(candidate)){
                        spawnPos = candidate;
                        break;
                    }

                    if(offset == 0){
                        continue;
                    }

                    candidate = findUltraBeastPosition(level, center.method_10263() + dx, startY - offset, center.method_10260() + dz, underground);

                    if(candidate != null && !positions.contains(candidate)){
                        spawnPos = candidate;
                        break;
                    }
                }

                if(spawnPos != null){
                    break;
                }
            }

            // The fallback does not consult the positions already chosen; when it also yields
            // null, this beast is dropped and the list comes back shorter than count.
            if(spawnPos == null){
                spawnPos = findNearbyRiftPosition(level, center, underground);
            }

            if(spawnPos != null){
                positions.add(spawnPos);
            }
        }

        return positions;
    }

    private static class_2338 findUltraBeastPosition(class_3218 level, int x, int y, int z, boolean underground){
        class_2338 candidate = new class_2338(x, y, z);
        return isSafeRiftLocation(level, candidate, underground) ? candidate : null;
    }

    /**
     * Creates the entity from field_6112, centres it on the block, calls method_29498(true) and
     * adds it; any Throwable is swallowed.
     */
    private static void spawnVisualLightning(class_3218 level, class_2338 pos){
        if(level == null || pos == null){
            return;
        }

        try{
            class_1538 lightning = class_1299.field_6112.method_5883(level);

            if(lightning != null){
                lightning.method_24203(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D);
                lightning.method_29498(true);
                level.method_8649(lightning);
            }
        } catch(Throwable ignored){
        }
    }

    /**
     * Accepts nulls on either argument, so callers with partial data can still clean up whichever
     * side they have.
     */
    private static void removeRiftForPlayer(UUID playerUUID, PendingRift pending){
        if(playerUUID != null){
            PENDING_RIFTS.remove(playerUUID);
        }

        if(pending != null){
            removeRiftIndicator(pending.riftId);
        }
    }

    private static void ensureUltraBeastDatabase(){
        if(ultraBeastDatabaseBuilt){
            return;
        }

        ultraBeastDatabaseBuilt = true;
        // Whatever PokemonSpecies returns on this single call decides the list for the rest of the
        // process.
        AVAILABLE_ULTRA_BEASTS.clear();

        for(String name : ULTRA_BEAST_NAMES){
            Species species = PokemonSpecies.getByName(name);

            if(species != null){
                AVAILABLE_ULTRA_BEASTS.add(name);
            }
        }
    }

    /**
     * The file lives under a "cobblemon_refurbished" folder inside the world directory given by
     * class_5218.field_24188.
     */
    private static Path getDataFilePath(MinecraftServer server){
        return server.method_27050(class_5218.field_24188)
                .resolve("cobblemon_refurbished")
                .resolve("ultra_space_rift_unlocks.json");
    }

    private static Path getLegacyDataFilePath(MinecraftServer server){
        return server.method_27050(class_5218.field_24188).resolve("ultraspacerift_unlocks.json");
    }

    /**
     * Clears unlocks and counters first, so the file fully replaces memory. The new path wins, and
     * the legacy file is read only when the new one is absent.
     */
    private static void loadData(MinecraftServer server){
        UNLOCKED_PLAYERS.clear();
        ROLL_COUNTERS.clear();

        Path path = getDataFilePath(server);
        Path legacyPath = getLegacyDataFilePath(server);

        if(!Files.exists(path) && Files.exists(legacyPath)){
            path = legacyPath;
        }

        if(!Files.exists(path)){
            return;
        }

        try(Reader reader = Files.newBufferedReader(path)){
            // A root that is not a JSON object throws here and lands in the catch below, leaving
            // the unlock set empty.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

            JsonArray players = json.getAsJsonArray("unlocked_players");

            if(players != null){
                players.forEach(element -> {
                    try{
                        // Malformed UUID strings are skipped one by one without aborting the load.
                        UNLOCKED_PLAYERS.put(UUID.fromString(element.getAsString()), true);
                    } catch(IllegalArgumentException ignored){
                    }
                });
            }

            // Migration saves to the new path and deletes the legacy file only when at least one
            // unlock loaded; an empty legacy file stays and is reread on each start.
            if(path.equals(legacyPath) && !UNLOCKED_PLAYERS.isEmpty()){
                saveData(server);
                Files.deleteIfExists(legacyPath);
            }

            LOGGER.info("Loaded {} Ultra Space Rift unlocks from {}", UNLOCKED_PLAYERS.size(), path);
        } catch(Exception e){
            LOGGER.error("Failed to load Ultra Space Rift unlock data from {}", path, e);
        }
    }

    /**
     * Overwrites the file with {"unlocked_players": [uuid, ...]}, creating the folder if needed.
     * Errors are logged and the in-memory set is left unchanged.
     */
    private static void saveData(MinecraftServer server){
        if(server == null){
            return;
        }

        Path path = getDataFilePath(server);

        try{
            Files.createDirectories(path.getParent());

            JsonObject json = new JsonObject();
            JsonArray array = new JsonArray();

            for(UUID uuid : UNLOCKED_PLAYERS.keySet()){
                array.add(uuid.toString());
            }

            json.add("unlocked_players", array);

            try(Writer writer = Files.newBufferedWriter(path)){
                GSON.toJson(json, writer);
            }
        } catch(Exception e){
            LOGGER.error("Failed to save Ultra Space Rift unlock data to {}", path, e);
        }
    }

    /**
     * center and riftId are fixed at creation; age and activated are changed only by the tick
     * handlers.
     */
    private static final class PendingRift{
        private final class_2338 center;
        private final UUID riftId;

        private int age;
        private boolean activated;

        private PendingRift(class_2338 center, UUID riftId){
            this.center = center;
            this.riftId = riftId;
        }
    }

    /**
     * Holds the level and position that processRiftParticles needs to draw a rift's particles.
     */
    private record RiftLocation(class_3218 level, class_2338 pos){
    }
}
