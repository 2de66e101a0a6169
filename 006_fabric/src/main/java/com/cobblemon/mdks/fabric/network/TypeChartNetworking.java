/*
 * Each method pushes its matching payload singleton to one player through ServerPlayNetworking.
 * The chart packet is sent by TypeChartItem and the calculator packet by TypeCalculatorItem.
 */
package com.cobblemon.mdks.fabric.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public class TypeChartNetworking {
    public static void sendOpenScreenPacket(class_3222 player) {
        ServerPlayNetworking.send(player, OpenTypeChartPayload.INSTANCE);
    }

    public static void sendOpenCalculatorPacket(class_3222 player) {
        ServerPlayNetworking.send(player, OpenTypeCalculatorPayload.INSTANCE);
    }
}
