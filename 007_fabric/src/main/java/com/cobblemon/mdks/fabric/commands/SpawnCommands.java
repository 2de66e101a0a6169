/*
 * Keeps one server-wide spawn point (dimension id, block position, yaw, pitch) in static fields,
 * persists it as pretty-printed JSON under the Fabric config directory, and exposes it through
 * /setspawn and /spawn. /setspawn, gated at level 4, copies the caller's current location into the
 * fields and writes them to disk; /spawn, open at level 0, reads the fields and teleports the
 * caller. The fields stay null after class load until loadSpawnLocation reads a valid file or
 * someone runs /setspawn, so /spawn fails with an error until one of those has happened.
 */
package com.cobblemon.mdks.fabric.commands;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class SpawnCommands {

    /**
     * Resolved once, when the class loads.
     */
    private static final Path SPAWN_CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("mdks_spawn.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This and spawnBlockPos start null and are only ever assigned together, by loadSpawnLocation
     * and setSpawn; teleportToSpawn treats either being null as no spawn set.
     */
    @Nullable
    private static class_2960 spawnDimensionId;
    @Nullable
    private static class_2338 spawnBlockPos;
    private static float spawnYaw;
    private static float spawnPitch;

    /**
     * A missing file leaves the fields untouched; a file lacking any of dimension, x, y or z is
     * ignored, while a missing yaw or pitch falls back to 0.
     */
    public static void loadSpawnLocation() {
        if (!SPAWN_CONFIG_PATH.toFile().exists()) {
            return;
        }

        try (FileReader reader = new FileReader(SPAWN_CONFIG_PATH.toFile())) {
            // Gson returns null for an empty file, which the check below handles by leaving the
            // fields as they were.
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            if (json != null && json.has("dimension") && json.has("x") && json.has("y") && json.has("z")) {
                spawnDimensionId = class_2960.method_60654(json.get("dimension").getAsString());
                spawnBlockPos = new class_2338(json.get("x").getAsInt(), json.get("y").getAsInt(), json.get("z").getAsInt());
                spawnYaw = json.has("yaw") ? json.get("yaw").getAsFloat() : 0F;
                spawnPitch = json.has("pitch") ? json.get("pitch").getAsFloat() : 0F;
                System.out.println("[MDKS Spawn] Załadowano punkt spawnu: " + spawnBlockPos + " w " + spawnDimensionId);
            }
        } catch (IOException e) {
            System.err.println("[MDKS Spawn] Nie udało się załadować punktu spawnu: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file each time; when the dimension or position is null it writes an empty
     * object, which loadSpawnLocation then skips because the required keys are absent.
     */
    private static void saveSpawnLocation() {
        JsonObject json = new JsonObject();
        if (spawnDimensionId != null && spawnBlockPos != null) {
            json.addProperty("dimension", spawnDimensionId.toString());
            json.addProperty("x", spawnBlockPos.method_10263());
            json.addProperty("y", spawnBlockPos.method_10264());
            json.addProperty("z", spawnBlockPos.method_10260());
            json.addProperty("yaw", spawnYaw);
            json.addProperty("pitch", spawnPitch);
        }

        // IO failures are only logged, so the in-memory spawn stays set for this run even if the
        // file could not be written.
        try (FileWriter writer = new FileWriter(SPAWN_CONFIG_PATH.toFile())) {
            GSON.toJson(json, writer);
            System.out.println("[MDKS Spawn] Zapisano punkt spawnu do: " + SPAWN_CONFIG_PATH);
        } catch (IOException e) {
            System.err.println("[MDKS Spawn] Nie udało się zapisać punktu spawnu: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 registrationEnvironment) {
        dispatcher.register(
                class_2170.method_9247("setspawn")
                        .requires(source -> source.method_9259(4))
                        .executes(SpawnCommands::setSpawn)
        );

        dispatcher.register(
                class_2170.method_9247("spawn")
                        .requires(source -> source.method_9259(0))
                        .executes(SpawnCommands::teleportToSpawn)
        );
    }

    private static int setSpawn(CommandContext<class_2168> context) {
        class_3222 player;
        try {
            player = context.getSource().method_9207();
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Tylko gracze mogą ustawić spawn!"));
            return 0;
        }

        // The dimension id comes from the player's current level key, so /spawn will cross
        // dimensions to reach a spawn set outside the overworld.
        spawnDimensionId = player.method_37908().method_27983().method_29177();
        // method_24515 gives the whole-number block position the player stands in, which is why
        // teleportToSpawn adds 0.5 to X and Z.
        spawnBlockPos = player.method_24515();
        spawnYaw = player.method_36454();
        spawnPitch = player.method_36455();

        // Saving right after the fields are set keeps the file in step with the latest /setspawn.
        saveSpawnLocation();

        context.getSource().method_9226(() -> class_2561.method_43470("§aPunkt spawnu serwera został ustawiony w Twojej obecnej pozycji!"), false);
        return 1;
    }

    private static int teleportToSpawn(CommandContext<class_2168> context) {
        class_3222 player;
        try {
            player = context.getSource().method_9207();
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Only Player can teleport at spawn!"));
            return 0;
        }

        if (spawnDimensionId == null || spawnBlockPos == null) {
            context.getSource().method_9213(class_2561.method_43470("§cPunkt spawnu serwera nie został jeszcze ustawiony!"));
            return 0;
        }

        MinecraftServer server = context.getSource().method_9211();
        // The stored id is turned into a level key at teleport time, so a dimension that is not
        // loaded produces the error below instead of a teleport.
        class_3218 targetLevel = server.method_3847(class_5321.method_29179(class_7924.field_41223, spawnDimensionId));

        if (targetLevel == null) {
            context.getSource().method_9213(class_2561.method_43470("§cŚwiat spawnu nie został załadowany lub nie istnieje!"));
            return 0;
        }

        // Teleports to the block centre with the stored rotation, e.g. a stored x of 10 puts the
        // player at 10.5.
        player.method_14251(targetLevel, spawnBlockPos.method_10263() + 0.5, spawnBlockPos.method_10264(), spawnBlockPos.method_10260() + 0.5, spawnYaw, spawnPitch);
        context.getSource().method_9226(() -> class_2561.method_43470("§aSpawn teleported!"), false);
        return 1;
    }
}
