/*
 * Registers a /buyrank command that lets a player upgrade their rank with crystals. The player
 * pays only the difference between the target rank's price and the price of the rank they already
 * hold. The rank is read and set through LuckPermsHelper, crystals come from CrystalManager, and
 * on success a rank payload is sent to the client.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.networking.PlayerRankPayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class BuyRankCommand {
    private static final Map<String, Integer> RANK_PRICES = new HashMap<>();
    
    static {
        RANK_PRICES.put("ultra", 500);
        RANK_PRICES.put("mega", 1500);
        RANK_PRICES.put("dynamax", 2750);
        RANK_PRICES.put("gigantamax", 5000);
        RANK_PRICES.put("eternamax", 8500);
    }
    
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("buyrank")
            .then(class_2170.method_9244("rank", StringArgumentType.string())
            .executes(context -> buyRank(context, StringArgumentType.getString(context, "rank")))));
    }
    
    private static int buyRank(CommandContext<class_2168> context, String rankName) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        
        // A name missing from the table costs 0, so an unknown rank always ends in the "rank or
        // higher" message below.
        int targetRankPrice = RANK_PRICES.getOrDefault(rankName, 0);
        
        String currentRankName = LuckPermsHelper.getRankName(player);
        // A current rank outside the table counts as 0, so its holder pays the full price. Going
        // from mega (1500) to gigantamax (5000) costs 3500.
        int currentRankPrice = RANK_PRICES.getOrDefault(currentRankName, 0);
        
        int finalPrice = targetRankPrice - currentRankPrice;
        
        if (finalPrice <= 0) {
            player.method_43496(class_2561.method_43470("§aYou've " + rankName + " rank or higher"));
            return 0;
        }
        
        if (CrystalManager.getBalance(player) >= finalPrice) {
            CrystalManager.removeCrystals(player, finalPrice);
            
            LuckPermsHelper.setRank(player, rankName);
            
            player.method_43496(class_2561.method_43470("§aCongrats! You've bought " + rankName + " for " + finalPrice + " crystals."));
            
            // The payload carries the requested rank name as typed, not a fresh read of the
            // player's rank.
            var payload = new PlayerRankPayload(rankName);
            ServerPlayNetworking.send(player, payload);
            return 1;
        } else {
            player.method_43496(class_2561.method_43470("§cNot enough crystals! You need " + finalPrice + " crystals."));
            return 0;
        }
    }
}
