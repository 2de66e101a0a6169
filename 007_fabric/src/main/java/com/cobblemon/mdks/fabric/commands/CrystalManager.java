/*
 * Keeps each player's crystal balance in a static map keyed by player UUID. The map is loaded once
 * from crystal_balances.json in the AHMod folder of Fabric's config directory when the class first
 * loads. Every successful change rewrites the whole file and, for server players, sends the new
 * balance to that player's client. Players with no entry count as holding 0.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.networking.CrystalBalancePayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

public class CrystalManager {
    private static final Map<UUID, Integer> balances = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("AHMod");
    private static final File BALANCES_FILE = CONFIG_PATH.resolve("crystal_balances.json").toFile();
    /**
     * Set only when reading an existing file fails. While it is set, saves are refused, so a
     * half-loaded map never overwrites the stored balances.
     */
    private static boolean loadFailed;

    static {
        loadBalances();
    }

    public static int getBalance(class_1657 player) {
        return balances.getOrDefault(player.method_5667(), 0);
    }

    public static void addCrystals(class_1657 player, int amount) {
        // Negative amounts are ignored. A zero amount still saves and sends an update.
        if (amount < 0) return;
        UUID playerUUID = player.method_5667();
        int currentBalance = balances.getOrDefault(playerUUID, 0);
        balances.put(playerUUID, currentBalance + amount);
        saveBalances();

        if (player instanceof class_3222) {
            ServerPlayNetworking.send((class_3222) player, new CrystalBalancePayload(balances.get(playerUUID)));
        }
    }

    public static boolean removeCrystals(class_1657 player, int amount) {
        if (amount < 0) return false;
        UUID playerUUID = player.method_5667();
        int currentBalance = balances.getOrDefault(playerUUID, 0);

        // Succeeds only when the full amount is available. So removing 0 always succeeds, and this
        // method never takes a balance below 0.
        if (currentBalance >= amount) {
            balances.put(playerUUID, currentBalance - amount);
            saveBalances();

            if (player instanceof class_3222) {
                ServerPlayNetworking.send((class_3222) player, new CrystalBalancePayload(balances.get(playerUUID)));
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the stored balance, or 0 for a player with no entry, without changing anything.
     */
    public static void sendBalanceToPlayer(class_3222 player) {
        int balance = getBalance(player);
        ServerPlayNetworking.send(player, new CrystalBalancePayload(balance));
    }



    private static void saveBalances() {
        if (loadFailed) {
            AHMod.LOGGER.error("Not saving crystal balances because the stored balances could not be loaded");
            return;
        }
        try {
            // Creates the folder on first save, because the writer fails if the folder does not
            // exist.
            if (!CONFIG_PATH.toFile().exists()) {
                CONFIG_PATH.toFile().mkdirs();
            }

            try (FileWriter writer = new FileWriter(BALANCES_FILE)) {
                // The whole map is written each time, replacing the file's previous contents.
                GSON.toJson(balances, writer);
            }
        } catch (IOException e) {
            AHMod.LOGGER.error("Failed to save crystal balances: " + e.getMessage());
        }
    }


    private static void loadBalances() {
        // A missing file leaves the map empty with saving still allowed. A file that parses to
        // null, such as an empty one, also leaves the map empty.
        if (BALANCES_FILE.exists()) {
            try (FileReader reader = new FileReader(BALANCES_FILE)) {
                TypeToken<Map<UUID, Integer>> typeToken = new TypeToken<Map<UUID, Integer>>() {};

                Map<UUID, Integer> loadedBalances = GSON.fromJson(reader, typeToken.getType());

                if (loadedBalances != null) {
                    balances.putAll(loadedBalances);
                }
            } catch (IOException e) {
                loadFailed = true;
                AHMod.LOGGER.error("Failed to load crystal balances: " + e.getMessage());
            }
        }
    }
}
