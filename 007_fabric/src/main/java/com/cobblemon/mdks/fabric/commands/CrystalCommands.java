/*
 * Registers the /crystals command family and a /buyrank command. A bare /crystals shows the
 * caller's balance. Give and take are limited to permission level 4 and apply a fixed amount to
 * every player matched by a target selector. /buyrank charges the price difference between the
 * requested rank and the current one. Balances live in CrystalManager, and ranks are read and
 * written through LuckPermsHelper.
 */
package com.cobblemon.mdks.fabric.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cobblemon.mdks.fabric.networking.PlayerRankPayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class CrystalCommands {

    private static final Map<String, Integer> RANK_PRICES = new HashMap<>();

    static {
        RANK_PRICES.put("ultra", 500);
        RANK_PRICES.put("mega", 1500);
        RANK_PRICES.put("dynamax", 2750);
        RANK_PRICES.put("gigantamax", 5000);
        RANK_PRICES.put("eternamax", 8500);
    }

    private static final List<String> RANK_ORDER = Arrays.asList(
            "ultra", "mega", "dynamax", "gigantamax", "eternamax"
    );


    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // The amount argument rejects values below 1, so give and take never receive zero or
        // negative amounts.
        dispatcher.register(class_2170.method_9247("crystals")
                .executes(context -> checkBalance(context))
                .then(class_2170.method_9247("give")
                        .requires(source -> source.method_9259(4))
                        .then(class_2170.method_9244("target", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                        .executes(context -> giveCrystals(context,
                                                class_2186.method_9312(context, "target"),
                                                IntegerArgumentType.getInteger(context, "amount"))))))
                .then(class_2170.method_9247("take")
                        .requires(source -> source.method_9259(4))
                        .then(class_2170.method_9244("target", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                        .executes(context -> takeCrystals(context,
                                                class_2186.method_9312(context, "target"),
                                                IntegerArgumentType.getInteger(context, "amount")))))));

        // Takes a single word or a quoted string as the rank name, which is the usual behavior of
        // Brigadier's string argument.
        dispatcher.register(class_2170.method_9247("buyrank")
                .then(class_2170.method_9244("rankname", StringArgumentType.string())
                        .executes(context -> buyRank(context, StringArgumentType.getString(context, "rankname")))));
    }




    /**
     * Reports the caller's balance and also returns it as the command result, so a balance of 0
     * reads as a result of 0.
     */
    private static int checkBalance(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_1657 player = context.getSource().method_9207();
        int balance = CrystalManager.getBalance(player);
        player.method_43496(class_2561.method_43470("§aCrystal balance: §b" + balance));
        return balance;
    }

    private static int giveCrystals(CommandContext<class_2168> context, Collection<class_3222> players, int amount) {
        for (class_1657 player : players) {
            CrystalManager.addCrystals(player, amount);
            player.method_43496(class_2561.method_43470("§aYou've got §b" + amount + " §acrystals."));
        }
        // Returns the per-player amount, not the total handed out. Giving 50 to three players
        // still returns 50.
        return amount;
    }

    private static int takeCrystals(CommandContext<class_2168> context, Collection<class_3222> players, int amount) {
        int totalTaken = 0;

        for (class_1657 player : players) {
            // A player is charged only when they hold at least the amount. Others keep their
            // balance and get a failure message.
            if (CrystalManager.removeCrystals(player, amount)) {
                totalTaken += amount;
            } else {
                player.method_43496(class_2561.method_43470(
                        "§cNie można usunąć " + amount + " kryształów. Nie masz wystarczająco dużo."
                ));
            }
        }

        // The lambda below can capture only an effectively final variable, so it uses this copy of
        // the running total.
        int finalTotalTaken = totalTaken;
        context.getSource().method_9226(() -> class_2561.method_43470(
                "§cPomyślnie zabrano łącznie §b" + finalTotalTaken + " §ckryształów."
        ), false);

        // Only successful removals count. Taking 10 from three players where one holds 5 reports
        // and returns 20.
        return totalTaken;
    }


    private static int buyRank(CommandContext<class_2168> context, String rankName) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        // Unknown names are turned away here, before any price math.
        if (!RANK_PRICES.containsKey(rankName)) {
            player.method_43496(class_2561.method_43470("§cError."));
            return 0;
        }

        String currentRankName = LuckPermsHelper.getRankName(player);
        int currentRankPrice = RANK_PRICES.getOrDefault(currentRankName, 0);
        int targetRankPrice = RANK_PRICES.getOrDefault(rankName, 0);

        // The price is the gap between the two ranks. Going from ultra (500) to eternamax (8500)
        // costs 8000, and a player with no listed rank pays the full price.
        int finalPrice = targetRankPrice - currentRankPrice;

        if (finalPrice <= 0) {
            player.method_43496(class_2561.method_43470("§cYou've " + rankName + " rank or higher."));
            return 0;
        }

        int currentBalance = CrystalManager.getBalance(player);
        // This check comes before the removal so the player sees both the price and their balance,
        // for example needing 8000 while holding 7000.
        if (currentBalance < finalPrice) {
            player.method_43496(class_2561.method_43470("§cNot enough crystals. You need " + finalPrice + " crystals, but you got " + currentBalance + "."));
            return 0;
        }

        if (CrystalManager.removeCrystals(player, finalPrice)) {
            LuckPermsHelper.setRank(player, rankName);
            player.method_43496(class_2561.method_43470("§aCongrats! You've bought " + rankName + " for " + finalPrice + " crystals!"));
            // The rank sent to the client is read back after setting it, rather than taken from
            // the command argument.
            ServerPlayNetworking.send(player, new PlayerRankPayload(LuckPermsHelper.getRankName(player)));
            return 1;
        } else {
            player.method_43496(class_2561.method_43470("§cError."));
            return 0;
        }
    }
}
