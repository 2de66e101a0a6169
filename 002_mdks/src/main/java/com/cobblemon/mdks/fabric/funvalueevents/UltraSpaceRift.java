/*
 * Runs a random Ultra Space rift event for players who have ever carried the mega_showdown:blank_z
 * item, on top of Fabric server lifecycle, tick and command hooks. Each server tick unlocks new
 * carriers, then either advances a per-player 600-tick roll counter or watches that player's
 * pending rift. A rift is placed in an open spot near the player, marked by a particle indicator,
 * and activated when the player comes within five blocks. Activation spawns one to three Ultra
 * Beasts through a spawn command. All state sits in static maps, and only the set of unlocked
 * players is saved to a JSON file in the world folder.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only holder: every field is static, and callers use only initialize(), which wires the
 * rest of the methods into server events.
 */
@SuppressWarnings("null")
public final class UltraSpaceRift {

    private UltraSpaceRift() {}

    /**
     * Guards initialize() so the lifecycle, tick and command callbacks are registered once; a
     * second registration would run every tick handler twice.
     */
    private static boolean initialized = false;

    /**
     * Players whose Blank-Z unlock is done, keyed by UUID; only the keys matter, and this is the
     * one map written to disk by saveData.
     */
    private static final Map<UUID, Boolean> UNLOCKED_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Ticks counted since the last roll for each unlocked player, reset to 0 on every roll and on
     * unlock.
     */
    private static final Map<UUID, Integer> ROLL_COUNTERS = new ConcurrentHashMap<>();
    /**
     * At most one unactivated rift per player; triggerRift refuses to add a second, and an entry
     * leaves on activation or after its 1200-tick timeout.
     */
    private static final Map<UUID, PendingRift> PENDING_RIFTS = new ConcurrentHashMap<>();

    /**
     * Remaining ticks of particle display per indicator, keyed by a random rift id shared with
     * RIFT_LOCATIONS.
     */
    private static final Map<UUID, Integer> RIFT_PARTICLES = new ConcurrentHashMap<>();
    /**
     * World and block of each indicator, keyed like RIFT_PARTICLES; processRiftParticles drops
     * both entries together when the count runs out.
     */
    private static final Map<UUID, RiftLocation> RIFT_LOCATIONS = new ConcurrentHashMap<>();

    /**
     * Registry id matched by isBlankZ against items in a player's inventory.
     */
    private static final class_2960 BLANK_Z_ID =
            class_2960.method_60655("mega_showdown", "blank_z");

    /**
     * Sound looked up in the sound registry on each playRiftSound call; if it is not found the
     * sound is skipped.
     */
    private static final class_2960 RIFT_SOUND_ID =
            class_2960.method_60655("minecraft", "block.end_gateway.spawn");

    /**
     * Shared generator for roll chances, beast counts, levels, shuffles and random spawn offsets;
     * block-level jitter uses the world's own random instead.
     */
    private static final Random RANDOM = new Random();

    // Candidate Ultra Beasts; only those present in the species database are used.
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
     * Names from ULTRA_BEAST_NAMES that resolved to a species, filled by ensureUltraBeastDatabase
     * and rebuilt on each server start.
     */
    private static final List<String> AVAILABLE_ULTRA_BEASTS = new ArrayList<>();
    /**
     * True only after a full pass over ULTRA_BEAST_NAMES finished without an exception, so a
     * failed build is retried on the next call.
     */
    private static boolean ultraBeastDatabaseBuilt = false;

    /**
     * Pretty-printing writer used by saveData, so the file holds one UUID per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Hooks loading to server start, saving to server stop, and the roll loop to the end of every
     * tick, then registers /ultraspacerift for sources with permission level 2 or higher.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }

        initialized = true;

        ServerLifecycleEvents.SERVER_STARTED.register(UltraSpaceRift::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(UltraSpaceRift::saveData);
        ServerTickEvents.END_SERVER_TICK.register(UltraSpaceRift::onServerTick);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ultraspacerift")
                    .requires(source -> source.method_9259(2))
                    .executes(context -> {
                        class_3222 player;

                        try {
                            // Fails when the command comes from a non-player source such as the
                            // console; the exception becomes an error message and a result of 0.
                            player = context.getSource().method_9207();
                        } catch (Exception exception) {
                            context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
                            return 0;
                        }

                        // Skips the roll counter and chance entirely, but still respects the
                        // one-pending-rift limit inside triggerRift.
                        triggerRift(player, true);
                        return 1;
                    }));
        });
    }

    /**
     * Per-tick driver run on the server for every online player, followed by one pass over all
     * particle indicators.
     */
    private static void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            // Checked every tick until the player is unlocked; once unlocked the inventory scan is
            // no longer done for that player.
            if (!UNLOCKED_PLAYERS.containsKey(uuid) && hasBlankZ(player)) {
                unlockPlayer(player);
            }

            if (!UNLOCKED_PLAYERS.containsKey(uuid)) {
                continue;
            }

            // While a rift is pending the roll counter is frozen, so no second rift can be rolled
            // and the counter resumes where it stopped.
            if (PENDING_RIFTS.containsKey(uuid)) {
                processPlayerRift(player);
                continue;
            }

            int ticks = ROLL_COUNTERS.getOrDefault(uuid, 0);
            ticks++;

            // A roll happens once per 600 ticks, which is 30 seconds at 20 ticks per second.
            if (ticks < 600) {
                ROLL_COUNTERS.put(uuid, ticks);
                continue;
            }

            ROLL_COUNTERS.put(uuid, 0);

            // A 0.1% chance per roll, so on average about 1000 rolls, roughly 600000 ticks or
            // about 8.3 hours of play, pass between natural rifts.
            if (RANDOM.nextDouble() < 0.001) {
                triggerRift(player, false);
            }
        }

        // Runs even when no player is unlocked, so indicators left by earlier rifts still count
        // down.
        processRiftParticles(server);
    }

    /**
     * Advances the rift's age by one tick and either activates it when the player is close enough
     * or drops it after 1200 ticks.
     */
    private static void processPlayerRift(class_3222 player) {
        if (player == null) {
            return;
        }

        UUID playerUUID = player.method_5667();
        PendingRift pending = PENDING_RIFTS.get(playerUUID);

        if (pending == null) {
            return;
        }

        pending.age++;

        // Radius 5 gives a squared threshold of 25, compared against a squared distance so no
        // square root is needed.
        double activationRadius = 5.0;
        double activationDistanceSquared = activationRadius * activationRadius;

        // Measured to the middle of the rift block, one block up; a player offset by 3
        // horizontally and 4 vertically gives 9 + 16 = 25 and activates.
        double distanceSquared = player.method_5649(
                pending.center.method_10263() + 0.5,
                pending.center.method_10264() + 1.0,
                pending.center.method_10260() + 0.5
        );

        // Activation wins over the timeout on the same tick, so a player who arrives on tick 1201
        // still gets the beasts.
        if (!pending.activated && distanceSquared <= activationDistanceSquared) {
            activateRift(player, pending);
            return;
        }

        // If the player never reaches the rift, remove the gateway after 60 seconds.
        if (!pending.activated && pending.age > 1200) {
            removeRiftForPlayer(playerUUID, pending);
        }
    }

    /**
     * Marks the player as unlocked once, sends the three flavour messages and saves straight away
     * so the unlock survives a crash.
     */
    private static void unlockPlayer(class_3222 player) {
        if (player == null) {
            return;
        }

        UUID uuid = player.method_5667();

        // putIfAbsent makes the unlock atomic, so the messages and save happen only for the first
        // caller.
        if (UNLOCKED_PLAYERS.putIfAbsent(uuid, true) != null) {
            return;
        }

        // Starts a fresh 600-tick wait before the first natural roll.
        ROLL_COUNTERS.put(uuid, 0);

        player.method_43496(class_2561.method_43470("§5§lThe Blank-Z begins to resonate with strange energy..."));
        player.method_43496(class_2561.method_43470("§8Something beyond this world has noticed you..."));
        player.method_43496(class_2561.method_43470("§d§lUltra Space rifts can now appear nearby."));

        saveData(player.method_5682());
    }

    /**
     * Places a new pending rift for the player, then marks it with the indicator, a message, the
     * rift sound and a lightning bolt.
     */
    private static void triggerRift(class_3222 player, boolean debug) {
        if (player == null) {
            return;
        }

        // Keeps the one-pending-rift-per-player rule for both natural rolls and the command.
        if (PENDING_RIFTS.containsKey(player.method_5667())) {
            return;
        }

        // Builds the species list lazily in case loadData ran before the species were available or
        // the earlier build threw.
        ensureUltraBeastDatabase();

        if (AVAILABLE_ULTRA_BEASTS.isEmpty()) {
            player.method_43496(class_2561.method_43470("§cNo Ultra Beasts were found in the installed Cobblemon species database."));
            return;
        }

        class_3218 level = player.method_51469();
        // A null result means neither the cave search nor either surface search found a spot, and
        // no state is changed.
        class_2338 riftCenter = findRiftPosition(level, player);

        if (riftCenter == null) {
            player.method_43496(class_2561.method_43470("§cThe Ultra Space distortion could not find a suitable open space nearby."));
            return;
        }

        // Stored before the indicator is made; processPlayerRift will find it on the next tick.
        PendingRift pendingRift = new PendingRift(riftCenter);
        PENDING_RIFTS.put(player.method_5667(), pendingRift);

        // The indicator is keyed by a fresh random id, not by the player, and is matched back to
        // this rift only by its centre block.
        createRiftIndicator(level, riftCenter);

        player.method_43496(class_2561.method_43470("§d§l§k|||§r §5§lAN ULTRA SPACE RIFT HAS SPAWNED! §d§l§k|||§r"));

        // Soft opening sound when the rift appears, not when the player touches it.
        playRiftSound(level, riftCenter, 0.9F, 0.75F);

        spawnVisualLightning(level, riftCenter);
    }

    /**
     * Turns a pending rift into a beast spawn: it marks and removes the rift, plays the burst
     * effects and sounds, then spawns the selected beasts with the closing particles.
     */
    private static void activateRift(class_3222 player, PendingRift pending) {
        if (player == null || pending == null || pending.activated) {
            return;
        }

        class_3218 level = player.method_51469();
        // Set before removal so a repeat call with the same PendingRift object returns at the
        // guard above.
        pending.activated = true;

        // The indicator in RIFT_LOCATIONS is left alone here and keeps drawing until its own
        // countdown ends.
        PENDING_RIFTS.remove(player.method_5667());

        // Effects are centred 1.5 blocks above the rift block, at the middle of its top face area.
        double x = pending.center.method_10263() + 0.5;
        double y = pending.center.method_10264() + 1.5;
        double z = pending.center.method_10260() + 0.5;

        // Player trigger burst when they actually touch the rift.
        level.method_14199(
                class_2398.field_11214,
                x,
                y,
                z,
                300,
                3.0,
                3.0,
                3.0,
                0.75
        );

        level.method_14199(
                class_2398.field_11216,
                x,
                y,
                z,
                140,
                2.5,
                3.0,
                2.5,
                0.18
        );

        level.method_14199(
                class_2398.field_11207,
                x,
                y,
                z,
                100,
                2.5,
                3.0,
                2.5,
                0.12
        );

        playRiftSound(level, pending.center, 1.5F, 0.55F);
        playTeleportSound(level, pending.center);

        spawnVisualLightning(level, pending.center);

        // Spawn 1 to 3 Ultra Beasts.
        int ultraBeastCount = 1 + RANDOM.nextInt(3);
        // nextInt(3) gives 0 to 2, so 1 to 3 beasts, further capped by how many species are
        // available.
        List<String> selectedSpecies = selectUltraBeasts(ultraBeastCount);

        if (selectedSpecies.isEmpty()) {
            return;
        }

        // May return fewer positions than requested when the area is cramped; with none the rift
        // is used up with no spawn.
        List<class_2338> spawnPositions = findUltraBeastSpawnPositions(
                level,
                pending.center,
                selectedSpecies.size()
        );

        if (spawnPositions.isEmpty()) {
            return;
        }

        // Stops at the shorter list, so 3 species with 2 positions spawn only the first 2 shuffled
        // species.
        for (int i = 0; i < selectedSpecies.size() && i < spawnPositions.size(); i++) {
            spawnUltraBeast(player, selectedSpecies.get(i), spawnPositions.get(i));
        }

        // Leftover dissipation only.
        level.method_14199(
                class_2398.field_11216,
                x,
                y,
                z,
                60,
                1.8,
                2.2,
                1.8,
                0.08
        );

        level.method_14199(
                class_2398.field_11214,
                x,
                y,
                z,
                100,
                2.0,
                2.5,
                2.0,
                0.45
        );
    }

    /**
     * Returns up to amount distinct species in random order by shuffling a copy, so the same
     * species never appears twice in one rift.
     */
    private static List<String> selectUltraBeasts(int amount) {
        if (amount <= 0 || AVAILABLE_ULTRA_BEASTS.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> shuffled = new ArrayList<>(AVAILABLE_ULTRA_BEASTS);
        Collections.shuffle(shuffled, RANDOM);

        // With 11 names loaded and amount 3 this takes 3; with only 2 loaded it takes 2.
        int count = Math.min(amount, shuffled.size());
        return new ArrayList<>(shuffled.subList(0, count));
    }

    /**
     * Spawns one beast by running the spawnpokemonat command as the player, at permission level 2
     * and silenced so no command feedback is shown.
     */
    private static void spawnUltraBeast(class_3222 player, String speciesName, class_2338 spawnPos) {
        if (player == null || speciesName == null || spawnPos == null) {
            return;
        }

        // nextInt(51) gives 0 to 50, so the level falls between 50 and 100 inclusive.
        int levelNumber = 50 + RANDOM.nextInt(51);

        // For a block at 10, 64, -5 the command reads "spawnpokemonat 10 64 -5 <species> level=73
        // min_perfect_ivs=2".
        StringBuilder command = new StringBuilder();
        command.append("spawnpokemonat ");
        command.append(spawnPos.method_10263());
        command.append(" ");
        command.append(spawnPos.method_10264());
        command.append(" ");
        command.append(spawnPos.method_10260());
        command.append(" ");
        command.append(speciesName);
        command.append(" level=");
        command.append(levelNumber);
        command.append(" min_perfect_ivs=");
        command.append(2);

        try {
            // Any failure, such as the command not being registered, is swallowed so the rift
            // still completes for the other beasts.
            player.method_5682().method_3734().method_44252(
                    player.method_5671().method_9206(2).method_9217(),
                    command.toString()
            );
        } catch (Throwable ignored) {
            // Failsafe only. The rift themed output remains clean.
        }
    }

    /**
     * Plays the enderman teleport sound at the rift's centre height during activation, using a
     * different sound category from playRiftSound.
     */
    private static void playTeleportSound(class_3218 level, class_2338 center) {
        if (level == null || center == null) {
            return;
        }

        class_2960 soundId =
                class_2960.method_60655("minecraft", "entity.enderman.teleport");

        try {
            // The sound is looked up by id each time; a missing entry just skips the sound.
            class_3414 sound = class_7923.field_41172.method_10223(soundId);

            if (sound == null) {
                return;
            }

            level.method_43128(
                    null,
                    center.method_10263() + 0.5,
                    center.method_10264() + 1.5,
                    center.method_10260() + 0.5,
                    sound,
                    class_3419.field_15251,
                    0.9F,
                    0.65F
            );
        } catch (Throwable ignored) {
            // Failsafe only.
        }
    }

    /**
     * Shared by triggerRift (volume 0.9, pitch 0.75) and activateRift (volume 1.5, pitch 0.55) so
     * opening and activation sound different.
     */
    private static void playRiftSound(class_3218 level, class_2338 center, float volume, float pitch) {
        if (level == null || center == null) {
            return;
        }

        try {
            class_3414 sound = class_7923.field_41172.method_10223(RIFT_SOUND_ID);

            if (sound == null) {
                return;
            }

            level.method_43128(
                    null,
                    center.method_10263() + 0.5,
                    center.method_10264() + 1.5,
                    center.method_10260() + 0.5,
                    sound,
                    class_3419.field_15245,
                    volume,
                    pitch
            );
        } catch (Throwable ignored) {
            // Failsafe only. The rift still works if the sound ID changes in a Minecraft update.
        }
    }

    /**
     * Registers a 1200-tick particle indicator for the rift and fires the three one-off warning
     * bursts.
     */
    private static void createRiftIndicator(class_3218 level, class_2338 center) {
        if (level == null || center == null) {
            return;
        }

        // A random id lets indicators outlive their pending rift, for example after activation,
        // without clashing with a player's next rift.
        UUID riftId = UUID.randomUUID();

        RIFT_LOCATIONS.put(riftId, new RiftLocation(level, center));
        RIFT_PARTICLES.put(riftId, 1200); // 60 seconds at 20 TPS.

        // Bursts are centred 1.6 blocks above the rift block, slightly above the activation
        // effects.
        double x = center.method_10263() + 0.5;
        double y = center.method_10264() + 1.6;
        double z = center.method_10260() + 0.5;

        // Initial visual warning burst.
        level.method_14199(
                class_2398.field_11214,
                x,
                y,
                z,
                300,
                2.5,
                2.5,
                2.5,
                0.35
        );

        level.method_14199(
                class_2398.field_11216,
                x,
                y,
                z,
                140,
                2.0,
                2.5,
                2.0,
                0.08
        );

        level.method_14199(
                class_2398.field_11207,
                x,
                y,
                z,
                100,
                1.8,
                2.2,
                1.8,
                0.04
        );
    }

    /**
     * Counts down every indicator by one tick and draws its particles on every third tick,
     * removing it at zero.
     */
    private static void processRiftParticles(MinecraftServer server) {
        if (RIFT_PARTICLES.isEmpty()) {
            return;
        }

        // Iterates a snapshot of the entries so removals and updates in the loop do not touch the
        // view being walked.
        for (Map.Entry<UUID, Integer> entry : new ArrayList<>(RIFT_PARTICLES.entrySet())) {
            UUID riftId = entry.getKey();
            int remaining = entry.getValue();

            RiftLocation rift = RIFT_LOCATIONS.get(riftId);

            // An id with no location, such as one left after removeRiftForPlayer, is simply
            // discarded.
            if (rift == null) {
                RIFT_PARTICLES.remove(riftId);
                continue;
            }

            // Entries are created at 1200, so a count reaching 0 means the 60 seconds are over.
            if (remaining <= 0) {
                RIFT_PARTICLES.remove(riftId);
                RIFT_LOCATIONS.remove(riftId);
                continue;
            }

            // Starting from 1200 this fires at 1200, 1197 and so on down to 3, 400 draws in all.
            if (remaining % 3 == 0) {
                spawnRiftParticles(rift.level, rift.center);
            }

            // Written back before the next tick; a count of 1 becomes 0 and is removed on the
            // following tick.
            RIFT_PARTICLES.put(riftId, remaining - 1);
        }
    }

    /**
     * Draws one frame of the rift: a central flash, an upright oval ring, rising sparks and
     * scattered distortion, with random spread from the world's generator.
     */
    private static void spawnRiftParticles(class_3218 level, class_2338 center) {
        if (level == null || center == null) {
            return;
        }

        class_5819 random = level.method_8409();

        // The visual centre is 2.2 blocks above the rift block so the 2.35-high oval clears the
        // ground.
        double centerX = center.method_10263() + 0.5;
        double centerY = center.method_10264() + 2.2;
        double centerZ = center.method_10260() + 0.5;

        // Core distortion flash.
        level.method_14199(
                class_2398.field_11214,
                centerX,
                centerY,
                centerZ,
                45,
                1.0,
                1.5,
                1.0,
                0.40
        );

        level.method_14199(
                class_2398.field_11216,
                centerX,
                centerY,
                centerZ,
                16,
                0.85,
                1.6,
                0.85,
                0.06
        );

        // Tall oval outline with soft edges.
        for (int i = 0; i < 28; i++) {
            // 28 evenly spaced points; at i = 7 the angle is pi/2, putting the particle straight
            // above the centre at plus 2.35.
            double angle = ((double) i / 28.0) * Math.PI * 2.0;
            double radiusX = 1.45;
            double radiusY = 2.35;

            double particleX = centerX + Math.cos(angle) * radiusX;
            double particleY = centerY + Math.sin(angle) * radiusY;
            double particleZ = centerZ + (random.method_43058() - 0.5) * 0.45;

            level.method_14199(
                    class_2398.field_11207,
                    particleX,
                    particleY,
                    particleZ,
                    1,
                    0.0,
                    0.03,
                    0.0,
                    0.005
            );

            // Every second ring point gets an extra particle, 14 per frame, for a denser, softer
            // edge.
            if (i % 2 == 0) {
                level.method_14199(
                        class_2398.field_11214,
                        particleX,
                        particleY,
                        particleZ,
                        1,
                        0.0,
                        0.06,
                        0.0,
                        0.02
                );
            }
        }

        // Rising sparks.
        for (int i = 0; i < 14; i++) {
            // Sparks spread 0.85 either side on x, 0.5 on z, and start between 0.15 and 4.45
            // blocks above the rift block.
            double particleX = centerX + (random.method_43058() - 0.5) * 1.7;
            double particleY = center.method_10264() + 0.15 + random.method_43058() * 4.3;
            double particleZ = centerZ + (random.method_43058() - 0.5) * 1.0;

            level.method_14199(
                    class_2398.field_11214,
                    particleX,
                    particleY,
                    particleZ,
                    1,
                    0.0,
                    0.12,
                    0.0,
                    0.05
            );
        }

        // Scattered distortion around the rift.
        for (int i = 0; i < 6; i++) {
            double particleX = centerX + (random.method_43058() - 0.5) * 2.8;
            double particleY = center.method_10264() + random.method_43058() * 4.8;
            double particleZ = centerZ + (random.method_43058() - 0.5) * 1.2;

            level.method_14199(
                    class_2398.field_11216,
                    particleX,
                    particleY,
                    particleZ,
                    1,
                    0.0,
                    0.09,
                    0.0,
                    0.02
            );
        }
    }

    /**
     * Drops the player's pending rift and every indicator sitting on the same centre block,
     * stopping the particles early after a timeout.
     */
    private static void removeRiftForPlayer(UUID playerUUID, PendingRift pending) {
        if (playerUUID == null || pending == null) {
            return;
        }

        PENDING_RIFTS.remove(playerUUID);

        // A snapshot allows removal while looping; matching is by block position, since indicators
        // are not linked to players.
        for (Map.Entry<UUID, RiftLocation> entry : new ArrayList<>(RIFT_LOCATIONS.entrySet())) {
            RiftLocation location = entry.getValue();

            if (location == null) {
                continue;
            }

            if (!location.center.equals(pending.center)) {
                continue;
            }

            UUID riftId = entry.getKey();

            RIFT_LOCATIONS.remove(riftId);
            RIFT_PARTICLES.remove(riftId);
        }
    }

    /**
     * Strikes a lightning bolt at the rift's base purely as a visual effect, with the cosmetic
     * flag set so it is meant to cause no fire or damage.
     */
    private static void spawnVisualLightning(class_3218 level, class_2338 center) {
        if (level == null || center == null) {
            return;
        }

        // Creation can yield null, in which case there is no bolt and nothing else changes.
        class_1538 lightning = class_1299.field_6112.method_5883(level);

        if (lightning == null) {
            return;
        }

        lightning.method_5814(
                center.method_10263() + 0.5,
                center.method_10264(),
                center.method_10260() + 0.5
        );

        // Sets the bolt's cosmetic flag before it is added to the world.
        lightning.method_29498(true);
        level.method_8649(lightning);
    }

    /**
     * Picks where a rift opens: a cave spot first if the player has no view of the sky, then the
     * surface searches.
     */
    private static class_2338 findRiftPosition(class_3218 level, class_3222 player) {
        if (level == null || player == null) {
            return null;
        }

        class_2338 playerPos = player.method_24515();
        // No sky visible at the player's block is taken to mean the player is underground.
        boolean underground = level.method_8311(playerPos) == false;

        // Underground players get the nearest open cave space; otherwise fall back to the surface.
        if (underground) {
            class_2338 cavePosition = findNearestOpenCave(level, player);

            if (cavePosition != null) {
                return cavePosition;
            }
        }

        return findSurfaceRiftPosition(level, player);
    }

    /**
     * Tries 20 random points 14 to 26 blocks from the player on the heightmap surface, then falls
     * back to a ring scan.
     */
    private static class_2338 findSurfaceRiftPosition(class_3218 level, class_3222 player) {
        class_5819 random = level.method_8409();

        for (int attempt = 0; attempt < 20; attempt++) {
            // nextInt(13) gives 0 to 12, so the radius runs from 14 to 26 blocks.
            int radius = 14 + random.method_43048(13);
            double angle = random.method_43058() * Math.PI * 2.0;

            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * radius);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * radius);

            // The surface y comes from a world heightmap, so the candidate is the first block
            // above the top of that column.
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 candidate = new class_2338(x, y, z);

            // The block below must be solid with a full top face, and the 5 by 5 by 5 space from
            // the candidate up must be empty of blocks and fluids.
            if (hasSafeGround(level, candidate.method_10074()) && hasRiftClearance(level, candidate)) {
                if (level.method_8316(candidate).method_15769() && level.method_8316(candidate.method_10084()).method_15769()) {
                    return candidate;
                }
            }
        }

        // Runs only after all 20 random points fail, and may itself return null.
        return findNearestSurfaceOpenSpace(level, player);
    }

    /**
     * Scans outward for an open cave spot, first the player's own column, then rings from 14 to 26
     * blocks, each column from 8 above to 16 below the player.
     */
    private static class_2338 findNearestOpenCave(class_3218 level, class_3222 player) {
        if (level == null || player == null) {
            return null;
        }

        class_2338 playerPos = player.method_24515();

        int playerX = playerPos.method_10263();
        int playerY = playerPos.method_10264();
        int playerZ = playerPos.method_10260();

        // Radius 0 is checked first and radii 1 to 13 are skipped, so a cave rift opens either at
        // the player's column or at least 14 blocks away.
        for (int radius = 0; radius <= 26; radius++) {
            if (radius != 0 && radius < 14) {
                continue;
            }

            // Sample count grows with the radius so ring spacing stays near half a block: radius
            // 14 gives 28 points, radius 26 gives 52, and radius 0 uses 8 copies of the same
            // column.
            int samples = Math.max(8, radius * 2);

            for (int sample = 0; sample < samples; sample++) {
                double angle = ((double) sample / (double) samples) * Math.PI * 2.0;

                int xOffset = (int) Math.round(Math.cos(angle) * radius);
                int zOffset = (int) Math.round(Math.sin(angle) * radius);

                int x = playerX + xOffset;
                int z = playerZ + zOffset;

                // Top-down scan from 8 above to 16 below, so the highest valid spot in a column is
                // returned.
                for (int yOffset = 8; yOffset >= -16; yOffset--) {
                    int y = playerY + yOffset;
                    class_2338 candidate = new class_2338(x, y, z);

                    // Skips the world's bottom and top layers, where the block below or the
                    // clearance box would leave the buildable range.
                    if (candidate.method_10264() <= level.method_31607() || candidate.method_10264() >= level.method_31600()) {
                        continue;
                    }

                    if (!hasSafeGround(level, candidate.method_10074())) {
                        continue;
                    }

                    if (!hasRiftClearance(level, candidate)) {
                        continue;
                    }

                    if (!level.method_8316(candidate).method_15769() || !level.method_8316(candidate.method_10084()).method_15769()) {
                        continue;
                    }

                    return candidate;
                }
            }
        }

        return null;
    }

    /**
     * Deterministic fallback: walks each square ring of radius 14 to 26 around the player and
     * returns the first surface spot with ground and clearance.
     */
    private static class_2338 findNearestSurfaceOpenSpace(class_3218 level, class_3222 player) {
        if (level == null || player == null) {
            return null;
        }

        class_2338 playerPos = player.method_24515();
        int centerX = playerPos.method_10263();
        int centerZ = playerPos.method_10260();

        // Rings are tried in increasing size, so the nearest ring with a valid spot wins.
        for (int radius = 14; radius <= 26; radius++) {
            for (int xOffset = -radius; xOffset <= radius; xOffset++) {
                for (int zOffset = -radius; zOffset <= radius; zOffset++) {
                    // Keeps only the ring's border, where one offset equals plus or minus the
                    // radius; radius 14 gives 8 x 14 = 112 columns.
                    if (Math.abs(xOffset) != radius && Math.abs(zOffset) != radius) {
                        continue;
                    }

                    int x = centerX + xOffset;
                    int z = centerZ + zOffset;

                    // Each column is tried only at its heightmap top, not at caves or overhangs
                    // under it.
                    int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
                    class_2338 candidate = new class_2338(x, y, z);

                    if (!hasSafeGround(level, candidate.method_10074()) || !hasRiftClearance(level, candidate)) {
                        continue;
                    }

                    if (level.method_8316(candidate).method_15769() && level.method_8316(candidate.method_10084()).method_15769()) {
                        return candidate;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Finds up to amount beast spawn points around the rift, first at five fixed offsets and then
     * at up to 20 random ones, each at least 3 blocks from the others.
     */
    private static List<class_2338> findUltraBeastSpawnPositions(class_3218 level, class_2338 center, int amount) {
        List<class_2338> positions = new ArrayList<>();

        if (level == null || center == null || amount <= 0) {
            return positions;
        }

        // Fixed (x, z) offsets 4 to 5 blocks from the centre, spread around the rift; with at most
        // three beasts only the first valid ones are used.
        int[][] offsets = {
                {-3, -2},
                {3, 2},
                {0, 4},
                {-4, 3},
                {4, -3}
        };

        // Stops once enough positions are found; a failed offset just moves on to the next.
        for (int[] offset : offsets) {
            if (positions.size() >= amount) {
                break;
            }

            class_2338 candidate = findSafePositionNear(level, center.method_10069(offset[0], 0, offset[1]));

            if (candidate == null || isTooCloseToExistingPosition(candidate, positions)) {
                continue;
            }

            positions.add(candidate);
        }

        int attempts = 0;

        // The 20-attempt cap keeps the loop bounded when the area has few open spots.
        while (positions.size() < amount && attempts < 20) {
            attempts++;

            // Offsets range from -5 to 5 on each axis; (0, 0) is skipped so no beast lands on the
            // rift centre.
            int xOffset = -5 + RANDOM.nextInt(11);
            int zOffset = -5 + RANDOM.nextInt(11);

            if (xOffset == 0 && zOffset == 0) {
                continue;
            }

            class_2338 candidate = findSafePositionNear(level, center.method_10069(xOffset, 0, zOffset));

            if (candidate == null || isTooCloseToExistingPosition(candidate, positions)) {
                continue;
            }

            positions.add(candidate);
        }

        return positions;
    }

    /**
     * Turns a rough point into a beast spawn spot: the heightmap top when the sky is visible
     * there, or a nearby underground search otherwise.
     */
    private static class_2338 findSafePositionNear(class_3218 level, class_2338 roughPosition) {
        if (level == null || roughPosition == null) {
            return null;
        }

        // The sky check is made at the rough point, which keeps the rift's own height, so rifts in
        // caves search caves.
        if (!level.method_8311(roughPosition)) {
            return findUndergroundSafePositionNear(level, roughPosition);
        }

        int x = roughPosition.method_10263();
        int z = roughPosition.method_10260();
        // On the surface only the column's heightmap top is tried, with no vertical or sideways
        // search.
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);

        class_2338 feet = new class_2338(x, y, z);

        if (!hasSafeGround(level, feet.method_10074())) {
            return null;
        }

        if (!hasThreeByThreeClearance(level, feet)) {
            return null;
        }

        if (!level.method_8316(feet).method_15769()) {
            return null;
        }

        if (!level.method_8316(feet.method_10084()).method_15769()) {
            return null;
        }

        return feet;
    }

    /**
     * Looks for a covered spot with solid ground and a 3 by 3 by 3 open space, first in the rough
     * point's column, then in square areas of radius 1 to 3 around it.
     */
    private static class_2338 findUndergroundSafePositionNear(class_3218 level, class_2338 roughPosition) {
        if (level == null || roughPosition == null) {
            return null;
        }

        int baseX = roughPosition.method_10263();
        int baseY = roughPosition.method_10264();
        int baseZ = roughPosition.method_10260();

        // Heights are tried nearest first, alternating up and down to plus or minus 8, 17 checks
        // per column.
        int[] yOffsets = new int[]{0, 1, -1, 2, -2, 3, -3, 4, -4, 5, -5, 6, -6, 7, -7, 8, -8};

        for (int yOffset : yOffsets) {
            int y = baseY + yOffset;

            if (y <= level.method_31607() || y >= level.method_31600()) {
                continue;
            }

            class_2338 feet = new class_2338(baseX, y, baseZ);

            // Sky-visible spots are rejected so an underground search never returns a surface
            // point.
            if (level.method_8311(feet)) {
                continue;
            }

            if (!hasSafeGround(level, feet.method_10074())) {
                continue;
            }

            if (!hasThreeByThreeClearance(level, feet)) {
                continue;
            }

            if (!level.method_8316(feet).method_15769()) {
                continue;
            }

            if (!level.method_8316(feet.method_10084()).method_15769()) {
                continue;
            }

            return feet;
        }

        // For radius 2 and 3 the full square is walked again, so inner columns are checked more
        // than once; the first match in scan order is returned.
        for (int horizontalRadius = 1; horizontalRadius <= 3; horizontalRadius++) {
            for (int xOffset = -horizontalRadius; xOffset <= horizontalRadius; xOffset++) {
                for (int zOffset = -horizontalRadius; zOffset <= horizontalRadius; zOffset++) {
                    if (xOffset == 0 && zOffset == 0) {
                        continue;
                    }

                    int x = baseX + xOffset;
                    int z = baseZ + zOffset;

                    for (int yOffset : yOffsets) {
                        int y = baseY + yOffset;

                        if (y <= level.method_31607() || y >= level.method_31600()) {
                            continue;
                        }

                        class_2338 feet = new class_2338(x, y, z);

                        if (level.method_8311(feet)) {
                            continue;
                        }

                        if (!hasSafeGround(level, feet.method_10074())) {
                            continue;
                        }

                        if (!hasThreeByThreeClearance(level, feet)) {
                            continue;
                        }

                        if (!level.method_8316(feet).method_15769()) {
                            continue;
                        }

                        if (!level.method_8316(feet.method_10084()).method_15769()) {
                            continue;
                        }

                        return feet;
                    }
                }
            }
        }

        return null;
    }

    /**
     * True only when all 125 blocks of a 5 by 5 by 5 box, spanning 2 blocks out on x and z and 4
     * blocks up from the centre, have no collision shape and no fluid.
     */
    private static boolean hasRiftClearance(class_3218 level, class_2338 center) {
        if (level == null || center == null) {
            return false;
        }

        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // Starts at y = 0, so the candidate block itself must be open; the ground below is
                // checked separately by hasSafeGround.
                for (int y = 0; y <= 4; y++) {
                    class_2338 position = center.method_10069(x, y, z);
                    class_2680 state = level.method_8320(position);

                    if (!state.method_26220(level, position).method_1110()) {
                        return false;
                    }

                    if (!level.method_8316(position).method_15769()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Rejects a spot whose squared distance to any accepted spot is under 9, that is closer than 3
     * blocks.
     */
    private static boolean isTooCloseToExistingPosition(class_2338 candidate, List<class_2338> positions) {
        for (class_2338 existing : positions) {
            // For example, spots 2 apart on both x and z give 4 + 4 = 8 and are too close; the
            // fixed offsets (-3, -2) and (3, 2) give 36 + 16 = 52.
            if (candidate.method_10262(existing) < 9.0) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the 27 blocks from the feet up 2 layers and 1 block out on x and z are free
     * of collision and fluid, room for a large spawned creature.
     */
    private static boolean hasThreeByThreeClearance(class_3218 level, class_2338 feet) {
        if (level == null || feet == null) {
            return false;
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 0; y <= 2; y++) {
                    class_2338 position = feet.method_10069(x, y, z);
                    class_2680 state = level.method_8320(position);

                    if (!state.method_26220(level, position).method_1110()) {
                        return false;
                    }

                    if (!level.method_8316(position).method_15769()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Ground counts as safe when the block has a collision shape and a full solid upward face,
     * which rules out air and partial blocks whose top face is not full.
     */
    private static boolean hasSafeGround(class_3218 level, class_2338 position) {
        if (level == null || position == null) {
            return false;
        }

        class_2680 state = level.method_8320(position);

        return !state.method_26220(level, position).method_1110()
                && state.method_26206(level, position, class_2350.field_11036);
    }

    /**
     * Scans the main inventory, the armor slots and the offhand for the Blank-Z; other containers
     * such as ender chests are not checked.
     */
    private static boolean hasBlankZ(class_3222 player) {
        if (player == null) {
            return false;
        }

        for (class_1799 stack : player.method_31548().field_7547) {
            if (isBlankZ(stack)) {
                return true;
            }
        }

        for (class_1799 stack : player.method_31548().field_7548) {
            if (isBlankZ(stack)) {
                return true;
            }
        }

        for (class_1799 stack : player.method_31548().field_7544) {
            if (isBlankZ(stack)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches by registry id, so the item's own mod does not need to be loaded for this code to
     * run; empty stacks never match.
     */
    private static boolean isBlankZ(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        class_1792 item = stack.method_7909();

        if (item == null) {
            return false;
        }

        class_2960 itemId = class_7923.field_41178.method_10221(item);

        if (itemId == null) {
            return false;
        }

        return BLANK_Z_ID.equals(itemId);
    }

    /**
     * Resolves each candidate name against the Pokémon species list once, keeping the species' own
     * name for the spawn command; synchronized so only one thread builds the list.
     */
    private static synchronized void ensureUltraBeastDatabase() {
        if (ultraBeastDatabaseBuilt) {
            return;
        }

        AVAILABLE_ULTRA_BEASTS.clear();

        try {
            for (String name : ULTRA_BEAST_NAMES) {
                if (name == null || name.isBlank()) {
                    continue;
                }

                Species speciesEntry = PokemonSpecies.getByName(name.toLowerCase());

                if (speciesEntry == null) {
                    continue;
                }

                AVAILABLE_ULTRA_BEASTS.add(speciesEntry.getName());
            }

            // Set only after the loop finishes, so a partial list is never marked as built.
            ultraBeastDatabaseBuilt = true;
        } catch (Throwable ignored) {
            // On any failure the partial list is thrown away and the flag stays false so the next
            // triggerRift tries again.
            AVAILABLE_ULTRA_BEASTS.clear();
            ultraBeastDatabaseBuilt = false;
        }
    }

    /**
     * Writes every unlocked player's UUID mapped to true into the world save folder, replacing the
     * file; roll counters and pending rifts are not saved.
     */
    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        try {
            // The file lives in the root of the current world's save folder, so each world keeps
            // its own unlocks.
            Path worldDir = server.method_27050(class_5218.field_24188);
            Path file = worldDir.resolve("ultra_space_rift_data.json");

            JsonObject root = new JsonObject();

            // Only unlocked players are stored, so a player absent from the file is simply locked
            // after reload.
            for (UUID uuid : UNLOCKED_PLAYERS.keySet()) {
                root.addProperty(uuid.toString(), true);
            }

            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
            // Failsafe only.
        }
    }

    /**
     * Resets all runtime state for a new server start, reloads unlocks from the save file and
     * rebuilds the Ultra Beast list.
     */
    private static synchronized void loadData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Cleared first so nothing from a previous world in the same process carries over, even
        // when the file is missing or unreadable.
        UNLOCKED_PLAYERS.clear();
        ROLL_COUNTERS.clear();
        PENDING_RIFTS.clear();
        RIFT_PARTICLES.clear();
        RIFT_LOCATIONS.clear();

        try {
            Path worldDir = server.method_27050(class_5218.field_24188);
            Path file = worldDir.resolve("ultra_space_rift_data.json");

            // With no file every player starts locked and will unlock on the next tick they carry
            // a Blank-Z.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

                    for (String key : root.keySet()) {
                        try {
                            UUID uuid = UUID.fromString(key);

                            // Entries set to false are skipped, and a key that is not a UUID or a
                            // value that is not a boolean fails only that entry.
                            if (root.get(key).getAsBoolean()) {
                                UNLOCKED_PLAYERS.put(uuid, true);
                            }
                        } catch (Exception ignored) {
                            // Failsafe only.
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // Failsafe only.
        }

        // Forces a fresh build because the installed species can differ between server runs.
        ultraBeastDatabaseBuilt = false;
        AVAILABLE_ULTRA_BEASTS.clear();
        ensureUltraBeastDatabase();
    }

    /**
     * Per-player rift waiting for its player, with the block it opened on and its age in ticks
     * since creation.
     */
    private static final class PendingRift {
        private final class_2338 center;
        /**
         * Set once by activateRift and never cleared, so a rift cannot fire twice.
         */
        private boolean activated;
        /**
         * Incremented once per tick in processPlayerRift; past 1200 an unactivated rift is
         * removed.
         */
        private int age;

        private PendingRift(class_2338 center) {
            this.center = center;
            this.activated = false;
            this.age = 0;
        }
    }

    /**
     * Where an indicator is drawn: the world and centre block, kept so particles can be spawned
     * without looking up the player.
     */
    private static final class RiftLocation {
        private final class_3218 level;
        private final class_2338 center;

        private RiftLocation(class_3218 level, class_2338 center) {
            this.level = level;
            this.center = center;
        }
    }
}
