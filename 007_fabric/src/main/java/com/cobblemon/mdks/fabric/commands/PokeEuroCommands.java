/*
 * Provides chat commands for a PokeEuro balance kept by `PokeEuroManager`, plus static helpers for
 * other code to read, add or remove money. `register` hooks into Fabric's command callback and
 * adds four root commands. `/bal`, `/money` and bare `/pokeeuro` all show the caller's balance.
 * `/pokeeuro give` lets operators credit any player by name, and `/pay` moves money between two
 * players. Every path gets the manager from the running server with `getInstance`, and the manager
 * does name lookup, balances and transfers.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.currency.PokeEuroManager;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PokeEuroCommands {

    public static void register() {
        // The callback runs each time the server builds its dispatcher, so the commands are added
        // again whenever commands are reloaded.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Register both /bal and /money aliases
            dispatcher.register(class_2170.method_9247("bal")
                .executes(PokeEuroCommands::executeBalance)
            );

            // Same executor as `/bal`, so the two names behave the same.
            dispatcher.register(class_2170.method_9247("money")
                .executes(PokeEuroCommands::executeBalance)
            );

            // Register /pokeeuro command
            dispatcher.register(class_2170.method_9247("pokeeuro")
                .executes(PokeEuroCommands::executeBalance)
                // Subcommand for admins to give PokeEuro
                .then(class_2170.method_9247("give")
                    .requires(source -> source.method_9259(4)) // OP level 4 permission
                    .then(class_2170.method_9244("target", StringArgumentType.string())
                        .suggests(PokeEuroCommands::suggestPlayers)
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                            .executes(PokeEuroCommands::executeGive)
                        )
                    )
                )
            );

            // Register /pay command for all players
            dispatcher.register(class_2170.method_9247("pay")
                .requires(source -> source.method_9259(0)) // Everyone can use
                .then(class_2170.method_9244("target", StringArgumentType.string())
                    .suggests(PokeEuroCommands::suggestPlayers)
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                        .executes(PokeEuroCommands::executePay)
                    )
                )
            );
        });
    }

    /**
     * Console or command-block sources get an error and result 0. For a player, the command result
     * is the balance cast to `int`.
     */
    private static int executeBalance(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("Only players can use this command."));
            return 0;
        }

        // Each call fetches the manager from the current server instead of caching it in this
        // class.
        PokeEuroManager manager = PokeEuroManager.getInstance(context.getSource().method_9211());
        long balance = manager.getBalance(player.method_5667());

        player.method_43496(class_2561.method_43470("Your balance: §a" + balance + " PokeEuro"));
        return (int) balance;
    }

    /**
     * The target is resolved by name through the manager, not only among online players, and the
     * amount is deposited even when the target is offline. The `longArg(1)` bound means the amount
     * is always at least 1.
     */
    private static int executeGive(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        String targetName = StringArgumentType.getString(context, "target");
        long amount = LongArgumentType.getLong(context, "amount");

        MinecraftServer server = source.method_9211();
        PokeEuroManager manager = PokeEuroManager.getInstance(server);

        UUID targetUuid = manager.getUuidFromName(server, targetName);
        if (targetUuid == null) {
            source.method_9213(class_2561.method_43470("§cPlayer " + targetName + " not found."));
            return 0;
        }

        manager.deposit(targetUuid, amount);

        // The notice goes only to an online target, and not when an operator gives money to
        // themselves.
        class_3222 targetPlayer = server.method_3760().method_14602(targetUuid);
        if (targetPlayer != null && !targetPlayer.equals(source.method_44023())) {
            targetPlayer.method_43496(class_2561.method_43470("§aYou received " + amount + " PokeEuro from " + source.method_9223().getString() + "."));
        }

        return (int) amount;
    }

    /**
     * `method_9207` throws `CommandSyntaxException` for non-player sources, so only players can
     * pay. An unknown name or the sender's own name is refused before any money moves.
     */
    private static int executePay(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 sender = context.getSource().method_9207();
        String targetName = StringArgumentType.getString(context, "target");
        long amount = LongArgumentType.getLong(context, "amount");

        MinecraftServer server = context.getSource().method_9211();
        PokeEuroManager manager = PokeEuroManager.getInstance(server);

        UUID receiverUuid = manager.getUuidFromName(server, targetName);
        if (receiverUuid == null) {
            sender.method_43496(class_2561.method_43470("§cPlayer " + targetName + " not found."));
            return 0;
        }

        if (sender.method_5667().equals(receiverUuid)) {
            sender.method_43496(class_2561.method_43470("§cYou cannot send money to yourself!"));
            return 0;
        }

        // `transfer` reports success as a boolean. On failure the sender's balance is read again
        // after the attempt and shown in the insufficient-funds message.
        if (manager.transfer(sender.method_5667(), receiverUuid, amount)) {
            sender.method_43496(class_2561.method_43470("§aYou sent " + amount + " PokeEuro to " + targetName + "."));

            server.method_3760().method_14602(receiverUuid);
            return (int) amount;
        } else {
            long senderBalance = manager.getBalance(sender.method_5667());
            sender.method_43496(class_2561.method_43470("§cInsufficient funds. Your balance: " + senderBalance + " PokeEuro."));
            return 0;
        }
    }

    /**
     * Suggests online player names whose lowercase form starts with the lowercased text typed so
     * far. For example, "st" matches "Steve"; an empty input lists every online player.
     */
    private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase();
        for (class_3222 p : context.getSource().method_9211().method_3760().method_14571()) {
            if (p.method_5477().getString().toLowerCase().startsWith(remaining)) {
                builder.suggest(p.method_5477().getString());
            }
        }
        return builder.buildFuture();
    }

    /**
     * Static entry points for code outside the command tree. Each refuses a null server, printing
     * to standard error and returning 0, `false` or nothing, before looking up the manager.
     */
    public static long getMoney(MinecraftServer server, class_1657 player) {
        if (server == null) {
            System.err.println("ERROR: getMoney called when server is not available.");
            return 0;
        }
        PokeEuroManager manager = PokeEuroManager.getInstance(server);
        return manager.getBalance(player.method_5667());
    }

    /**
     * Returns whatever `withdraw` reports, so callers can tell whether the removal went through.
     */
    public static boolean removeMoney(MinecraftServer server, class_1657 player, long amount) {
        if (server == null) {
            System.err.println("ERROR: removeMoney called when server is not available.");
            return false;
        }
        PokeEuroManager manager = PokeEuroManager.getInstance(server);
        return manager.withdraw(player.method_5667(), amount);
    }

    public static void addMoney(MinecraftServer server, class_1657 player, long amount) {
        if (server == null) {
            System.err.println("ERROR: addMoney called when server is not available.");
            return;
        }
        PokeEuroManager manager = PokeEuroManager.getInstance(server);
        manager.deposit(player.method_5667(), amount);
    }
}
