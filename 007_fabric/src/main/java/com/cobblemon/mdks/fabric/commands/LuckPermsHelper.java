package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.AHMod;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.types.InheritanceNode;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

/**
 * A helper class to abstract away all LuckPerms API calls.
 */
public class LuckPermsHelper {

    // Define the hierarchy of ranks. Higher index means a higher rank.
    private static final List<String> RANK_ORDER = Arrays.asList("ultra", "mega", "dynamax", "gigantamax", "eternamax");
    /**
     * Built once from RANK_ORDER: ultra=0, mega=1, dynamax=2, gigantamax=3, eternamax=4.
     */
    private static final Map<String, Integer> RANK_INDEX_MAP = new HashMap<>();

    static {
        for (int i = 0; i < RANK_ORDER.size(); i++) {
            RANK_INDEX_MAP.put(RANK_ORDER.get(i), i);
        }
    }

    /**
     * Sets a player's LuckPerms rank.
     *
     * @param player The player to set the rank for.
     * @param rankName The name of the rank to set.
     */
    public static void setRank(class_3222 player, String rankName) {
        try {
            // LuckPermsProvider.get throws IllegalStateException when the API isn't loaded, so the
            // mod check comes first.
            if (isLuckPermsLoaded()) {
                LuckPerms api = LuckPermsProvider.get();
                User user = api.getUserManager().getUser(player.method_5667());

                if (user != null) {
                    // Clear existing rank groups before adding the new one
                    user.data().clear(k -> k instanceof InheritanceNode);
                    // Every InheritanceNode was cleared above, so the player ends with this one
                    // group only, including no default group.
                    InheritanceNode node = InheritanceNode.builder(rankName).build();
                    user.data().add(node);

                    // Save the updated user data to LuckPerms storage
                    api.getUserManager().saveUser(user);
                    AHMod.LOGGER.info("Successfully granted rank '" + rankName + "' to player '" + player.method_5477().getString() + "'.");
                } else {
                    AHMod.LOGGER.error("LuckPerms user not found for player '" + player.method_5477().getString() + "'.");
                }
            } else {
                AHMod.LOGGER.warn("LuckPerms is not loaded on the server. Cannot grant rank '" + rankName + "' to player '" + player.method_5477().getString() + "'.");
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed. Callers get no signal that the rank was not
            // set.
            AHMod.LOGGER.error("An error occurred while trying to grant rank '" + rankName + "' to player '" + player.method_5477().getString() + "': " + e.getMessage());
        }
    }

    /**
     * Checks if a player meets a required rank or higher.
     *
     * @param player The player to check.
     * @param requiredRankName The name of the rank to check against.
     * @return true if the player's rank is the same as or higher than the required rank, false otherwise.
     */
    public static boolean hasRank(class_1657 player, String requiredRankName) {
        if (!isLuckPermsLoaded()) {
            return false;
        }

        LuckPerms api = LuckPermsProvider.get();
        User user = api.getUserManager().getUser(player.method_5667());
        if (user == null) {
            return false;
        }

        // The lookup is case-insensitive. A name outside RANK_ORDER makes the check false.
        int requiredRankIndex = RANK_INDEX_MAP.getOrDefault(requiredRankName.toLowerCase(), -1);
        if (requiredRankIndex == -1) {
            // Required rank is not in our defined hierarchy
            return false;
        }

        // Get the player's primary group
        String playerPrimaryGroup = user.getPrimaryGroup().toLowerCase();
        // A primary group outside RANK_ORDER gives -1, which is below every valid index, so the
        // check fails. Example: primary "gigantamax" (3) passes for "mega" (1) but not for
        // "eternamax" (4).
        int playerRankIndex = RANK_INDEX_MAP.getOrDefault(playerPrimaryGroup, -1);

        // Check if the player's rank is the same as or higher than the required rank
        return playerRankIndex >= requiredRankIndex;
    }

    /**
     * Gets the name of a player's primary group from LuckPerms.
     *
     * @param player The player to get the rank for.
     * @return The name of the player's primary group, or "default" if LuckPerms or the user is not available.
     */
    public static String getRankName(class_3222 player) {
        if (!isLuckPermsLoaded()) {
            return "default";
        }
        LuckPerms api = LuckPermsProvider.get();
        User user = api.getUserManager().getUser(player.method_5667());
        // Returned as stored, not lowercased as it is in hasRank.
        return user != null ? user.getPrimaryGroup() : "default";
    }

    /**
     * Checks if the LuckPerms mod is loaded using Fabric's API.
     *
     * @return true if LuckPerms is loaded, false otherwise.
     */
    public static boolean isLuckPermsLoaded() {
        return FabricLoader.getInstance().isModLoaded("luckperms");
    }
}
