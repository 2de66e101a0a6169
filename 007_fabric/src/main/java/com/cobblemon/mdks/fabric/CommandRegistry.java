/*
 * Subscribes to Fabric's command registration event and, each time it fires, passes the dispatcher
 * to AuctionHouseCommand.register, ignoring the other two arguments.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.fabric.commands.AuctionHouseCommand;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class CommandRegistry {
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            AuctionHouseCommand.register(dispatcher);
        });
    }
}
