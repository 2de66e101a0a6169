/*
 * Makes a held item whose use, when field_9236 is false and the user is a class_3222, asks that
 * player's client to open the type calculator and plays the Suoni.PAGINA sound at the player's
 * position. Every other call returns the stack in the used hand unchanged, with the pass-style
 * result.
 */
package com.cobblemon.mdks.fabric.items;

import com.cobblemon.mdks.fabric.network.TypeChartNetworking;
import com.cobblemon.mdks.fabric.suoni.Suoni;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class TypeCalculatorItem extends class_1792 {

    public TypeCalculatorItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (!world.field_9236 && user instanceof class_3222 serverPlayer) {
            // Send packet to open the Calculator screen
            TypeChartNetworking.sendOpenCalculatorPacket(serverPlayer);
            world.method_43128(null, serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(), Suoni.PAGINA, class_3419.field_15248, 1.0f, 1.0f);
            // Both branches hand back the same held stack; only the result kind differs between
            // method_22427 here and method_22430 below.
            return class_1271.method_22427(user.method_5998(hand));
        }
        return class_1271.method_22430(user.method_5998(hand));
    }
}
