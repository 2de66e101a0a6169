/*
 * Registers the /gemshop command, which sends the calling player an OpenGemshopPayload packet. No
 * menu is opened on the server side.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.network.GemshopPayloads;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class GemshopCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {
        
        dispatcher.register(class_2170.method_9247("gemshop")
                .executes(context -> {
                    class_1297 entity = context.getSource().method_9228();
                    // A console, a command block or a non-player entity fails this check and gets
                    // a result of 0 with no message. A missing entity does too, because instanceof
                    // is false for null.
                    if (entity instanceof class_3222) {
                        class_3222 player = (class_3222) entity;
                        ServerPlayNetworking.send(player, new GemshopPayloads.OpenGemshopPayload());

                        return 1;
                    }
                    return 0;
                }));
    }
}
