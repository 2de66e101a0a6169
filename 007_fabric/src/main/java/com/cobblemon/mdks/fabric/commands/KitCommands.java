/*
 * Gives players item kits through `/kit` subcommands, either again every 24 hours or only once
 * each, and keeps both kinds of claim on disk. `register` builds the command tree. Each branch is
 * gated by `checkPermission` and hands a fixed kit name to `giveKit` (timed) or `giveOnetimeKit`
 * (once per player). Both paths read and update the shared static maps. They hand items out
 * through `giveItem`, then rewrite both JSON files through `saveCooldowns`. The static block fills
 * the maps from those files when the class is first loaded, so claims made before a restart still
 * count.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.CobblemonItems;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public class KitCommands {

    /**
     * Per-player time of the last claim of each timed kit, in epoch milliseconds, keyed by kit
     * name; persisted to `COOLDOWN_FILE`.
     */
    private static final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();
    /**
     * Per-player flags for one-time kits already claimed. The keys overlap with timed kit names
     * ("dynamax" and others), but the maps are separate, so claiming the one-time kit never starts
     * the timed cooldown and the reverse.
     */
    private static final Map<UUID, Map<String, Boolean>> onetimeUsed = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("AHMod");
    private static final File COOLDOWN_FILE = CONFIG_PATH.resolve("cooldowns.json").toFile();
    private static final File ONETIME_FILE = CONFIG_PATH.resolve("onetime_used.json").toFile();

    static {
        // Runs once on class load, before any command can run, so the maps hold the saved state
        // before the first check.
        loadCooldowns();
    }

    /**
     * Nine literal subcommands under `/kit`: five timed kits and four one-time kits. Each
     * `requires` predicate also hides the subcommand from players who lack the node. The one-time
     * branches pass names matching `giveOnetimeKit`'s switch, not the literal typed.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("kit")
                .then(class_2170.method_9247("ultra")
                        .requires(source -> checkPermission(source, "ahmod.kit.ultra"))
                        .executes(context -> giveKit(context, "ultra")))
                .then(class_2170.method_9247("mega")
                        .requires(source -> checkPermission(source, "ahmod.kit.mega"))
                        .executes(context -> giveKit(context, "mega")))
                .then(class_2170.method_9247("dynamax")
                        .requires(source -> checkPermission(source, "ahmod.kit.dynamax"))
                        .executes(context -> giveKit(context, "dynamax")))
                .then(class_2170.method_9247("gigantamax")
                        .requires(source -> checkPermission(source, "ahmod.kit.gigantamax"))
                        .executes(context -> giveKit(context, "gigantamax")))
                .then(class_2170.method_9247("eternamax")
                        .requires(source -> checkPermission(source, "ahmod.kit.eternamax"))
                        .executes(context -> giveKit(context, "eternamax")))
                .then(class_2170.method_9247("onetimedynamax")
                        .requires(source -> checkPermission(source, "ahmod.kit.onetimedynamax"))
                        .executes(context -> giveOnetimeKit(context, "dynamax")))
                .then(class_2170.method_9247("onetimegigantamax")
                        .requires(source -> checkPermission(source, "ahmod.kit.onetimegigantamax"))
                        .executes(context -> giveOnetimeKit(context, "gigantamax")))
                .then(class_2170.method_9247("onetimeeternamax")
                        .requires(source -> checkPermission(source, "ahmod.kit.onetimeeternamax"))
                        .executes(context -> giveOnetimeKit(context, "eternamax")))
                .then(class_2170.method_9247("plotonetime")
                        .requires(source -> checkPermission(source, "ahmod.kit.plotonetime"))
                        .executes(context -> giveOnetimeKit(context, "plotonetime"))));
    }

    /**
     * For a player source with a LuckPerms user, the LuckPerms result alone decides, so an
     * operator without the node is refused. The console, command blocks, or a player with no
     * loaded user fall through to the op-level check below.
     */
    private static boolean checkPermission(class_2168 source, String permission) {
        if (source.method_44023() != null) {
            LuckPerms luckPerms = LuckPermsProvider.get();
            User user = luckPerms.getUserManager().getUser(source.method_44023().method_5667());
            if (user != null) {
                return user.getCachedData().getPermissionData().checkPermission(permission).asBoolean();
            }
        }
        return source.method_9259(2); // Fall back to op level 2
    }

    /**
     * Throws `CommandSyntaxException` from `method_9207` when the source is not a player.
     * Otherwise it checks the 24-hour window, hands out the items for the tier, stamps the current
     * time, and saves.
     */
    private static int giveKit(CommandContext<class_2168> context, String rankName) throws CommandSyntaxException {
        class_1657 player = context.getSource().method_9207();
        UUID playerUUID = player.method_5667();
        long currentTime = System.currentTimeMillis();
        long cooldownDuration = 86400000L; // 24 hours in millis

        // Ensures the player has an inner map, so the `get` on the next line never returns null
        // for a first-time user.
        cooldowns.putIfAbsent(playerUUID, new HashMap<>());
        Map<String, Long> playerCooldowns = cooldowns.get(playerUUID);

        // A kit is blocked only while less than 24 hours have passed since its stamp; a kit never
        // claimed has no key and passes.
        if (playerCooldowns.containsKey(rankName) && (currentTime - playerCooldowns.get(rankName)) < cooldownDuration) {
            // Example: claimed one hour ago, remaining = 86,400,000 − 3,600,000 = 82,800,000 ms,
            // shown as 1380 minutes and 0 seconds. Minutes are not folded into hours.
            long remainingTime = cooldownDuration - (currentTime - playerCooldowns.get(rankName));
            long minutes = (remainingTime / 1000) / 60;
            long seconds = (remainingTime / 1000) % 60;
            player.method_43496(class_2561.method_43470("§cYou must wait " + minutes + " minutes and " + seconds + " seconds before using this kit again."));
            return 0;
        }

        // Higher tiers give larger counts of the same balls and candy. The two top tiers add one
        // egg item from `AHMod`.
        switch (rankName) {
            case "ultra":
                giveItem(player, new class_1799(CobblemonItems.QUICK_BALL, 8));
                giveItem(player, new class_1799(CobblemonItems.LEVEL_BALL, 4));
                giveItem(player, new class_1799(CobblemonItems.RARE_CANDY, 2));
                break;
            case "mega":
                giveItem(player, new class_1799(CobblemonItems.QUICK_BALL, 16));
                giveItem(player, new class_1799(CobblemonItems.LEVEL_BALL, 8));
                giveItem(player, new class_1799(CobblemonItems.RARE_CANDY, 4));
                break;
            case "dynamax":
                giveItem(player, new class_1799(CobblemonItems.QUICK_BALL, 32));
                giveItem(player, new class_1799(CobblemonItems.LEVEL_BALL, 16));
                giveItem(player, new class_1799(CobblemonItems.RARE_CANDY, 8));
                break;
            case "gigantamax":
                giveItem(player, new class_1799(CobblemonItems.QUICK_BALL, 64));
                giveItem(player, new class_1799(CobblemonItems.LEVEL_BALL, 32));
                giveItem(player, new class_1799(CobblemonItems.RARE_CANDY, 12));
                giveItem(player, new class_1799(AHMod.RANDOM_POKEMON_EGG, 1));
                break;
            case "eternamax":
                giveItem(player, new class_1799(CobblemonItems.QUICK_BALL, 64));
                giveItem(player, new class_1799(CobblemonItems.LEVEL_BALL, 32));
                giveItem(player, new class_1799(CobblemonItems.RARE_CANDY, 16));
                giveItem(player, new class_1799(AHMod.RANDOM_SHINY_POKEMON_EGG, 1));
                break;
        }

        // The stamp is written only after the items are given, and `saveCooldowns` rewrites both
        // files right away, so a crash after this point keeps the claim.
        playerCooldowns.put(rankName, currentTime);
        saveCooldowns();
        player.method_43496(class_2561.method_43470("§aYou have received the " + rankName + " kit!"));
        return 1;
    }

    /**
     * Works like `giveKit` but with a permanent flag instead of a time window. Once set, the flag
     * is never cleared by this code.
     */
    private static int giveOnetimeKit(CommandContext<class_2168> context, String rankName) throws CommandSyntaxException {
        class_1657 player = context.getSource().method_9207();
        UUID playerUUID = player.method_5667();

        onetimeUsed.putIfAbsent(playerUUID, new HashMap<>());
        Map<String, Boolean> playerOnetimeUsed = onetimeUsed.get(playerUUID);

        if (playerOnetimeUsed.getOrDefault(rankName, false)) {
            player.method_43496(class_2561.method_43470("§cYou have already used this one-time kit."));
            return 0;
        }

        switch (rankName) {
            case "dynamax":
                // Items from other mods are looked up by namespace and path in the item registry
                // at call time, not held as fields.
                giveItem(player, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("chests", "mythic_key")), 1));
                break;
            case "gigantamax":
                giveItem(player, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("chests", "legendary_key")), 1));
                break;
            case "eternamax":
                giveItem(player, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("chests", "legendary_key")), 1));
                giveItem(player, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("example", "legendary_egg")), 1));
                break;
            case "plotonetime":
                giveItem(player, new class_1799(AHMod.PLOT_ITEM, 1));
                break;
        }

        // `saveCooldowns` persists the one-time map along with the cooldown map, so both files
        // stay in step after either kind of kit.
        playerOnetimeUsed.put(rankName, true);
        saveCooldowns();
        player.method_43496(class_2561.method_43470("§aYou have received the one-time " + rankName + " kit!"));
        return 1;
    }

    /**
     * Inserting into the inventory shrinks the stack by whatever fit. Any leftover is dropped at
     * the player, so a full inventory still receives the whole kit.
     */
    private static void giveItem(class_1657 player, class_1799 stack) {
        player.method_31548().method_7394(stack);
        if (!stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Creates the config directory on first save. Then it overwrites each file with the full
     * contents of its map. An IO failure is only logged, leaving the in-memory maps as they are.
     */
    private static void saveCooldowns() {
        try {
            if (!CONFIG_PATH.toFile().exists()) {
                CONFIG_PATH.toFile().mkdirs();
            }
            // Each file has its own try-with-resources, so the first writer is closed before the
            // second file is opened.
            try (FileWriter writer = new FileWriter(COOLDOWN_FILE)) {
                GSON.toJson(cooldowns, writer);
            }
            try (FileWriter writer = new FileWriter(ONETIME_FILE)) {
                GSON.toJson(onetimeUsed, writer);
            }
        } catch (IOException e) {
            AHMod.LOGGER.error("Failed to save cooldowns: " + e.getMessage());
        }
    }

    /**
     * Missing files are skipped, leaving the maps empty. An empty file makes Gson return null,
     * which is ignored. Loaded entries are merged with `putAll` rather than replacing the maps.
     */
    private static void loadCooldowns() {
        if (COOLDOWN_FILE.exists()) {
            try (FileReader reader = new FileReader(COOLDOWN_FILE)) {
                // The anonymous `TypeToken` subclass keeps the generic types, so keys are rebuilt
                // as `UUID` and values as `Long`, not Gson's default `String` and `Double`.
                TypeToken<Map<UUID, Map<String, Long>>> token = new TypeToken<>() {};
                Map<UUID, Map<String, Long>> loadedCooldowns = GSON.fromJson(reader, token.getType());
                if (loadedCooldowns != null) {
                    cooldowns.putAll(loadedCooldowns);
                }
            } catch (IOException e) {
                AHMod.LOGGER.error("Failed to load cooldowns: " + e.getMessage());
            }
        }

        if (ONETIME_FILE.exists()) {
            try (FileReader reader = new FileReader(ONETIME_FILE)) {
                TypeToken<Map<UUID, Map<String, Boolean>>> token = new TypeToken<>() {};
                Map<UUID, Map<String, Boolean>> loadedOnetimeUsed = GSON.fromJson(reader, token.getType());
                if (loadedOnetimeUsed != null) {
                    onetimeUsed.putAll(loadedOnetimeUsed);
                }
            } catch (IOException e) {
                AHMod.LOGGER.error("Failed to load onetime used: " + e.getMessage());
            }
        }
    }
}
