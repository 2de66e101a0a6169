/*
 * Adds a "/ranks" command. For a player sender it first pushes the player's crystal balance and
 * then opens the rank shop menu. Any other sender gets an error message.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.fabric.commands.CrystalManager;
import com.cobblemon.mdks.fabric.menus.RankShopScreenHandler;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

public class RankCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("ranks")
                .executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    // The sender's entity may be null or a non-player, for example the console or
                    // a command block, so it is type-checked below.
                    final var player = source.method_9228();

                    if (player instanceof class_3222 serverPlayer) {
                        CrystalManager.sendBalanceToPlayer(serverPlayer); // the rank shop shows the current balance
                        // The menu factory ignores its third argument and builds a
                        // RankShopScreenHandler from the sync id and the player inventory.
                        serverPlayer.method_17355(new class_747(
                                (syncId, inv, player2) -> new RankShopScreenHandler(syncId, inv),
                                class_2561.method_43470("Rank Shop")
                        ));
                    } else {
                        source.method_9213(class_2561.method_43470("Only players can use this command."));
                    }

                    // Returns 1 on both branches, so the dispatcher reports success even when a
                    // non-player is refused.
                    return 1;
                }));
    }
}
