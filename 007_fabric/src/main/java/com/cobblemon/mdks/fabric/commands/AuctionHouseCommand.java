/*
 * Registers the /ah command, which takes no arguments and has no permission check. It sends the
 * current auction list to the calling player and then opens the auction house menu for them.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.AuctionHouse;
import com.cobblemon.mdks.fabric.network.SyncAuctionsSender;
import com.cobblemon.mdks.fabric.screens.AuctionHouseScreenHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

public class AuctionHouseCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("ah")
                .executes(AuctionHouseCommand::openAuctionHouse));
    }

    private static int openAuctionHouse(CommandContext<class_2168> context) {
        // Any exception is printed and turns into a result of 0 instead of a failed command with a
        // message, including the one raised when the source is not a player.
        try {
            class_3222 player = context.getSource().method_9207();

            // First sync auctions
            SyncAuctionsSender.send(player, AuctionHouse.INSTANCE.getAuctions());

            // Then open the auction house screen
            player.method_17355(new class_3908() {
                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43470("Auction House");
                }

                @Override
                public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                    return new AuctionHouseScreenHandler(syncId, playerInventory);
                }
            });

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
