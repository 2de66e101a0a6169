/*
 * Consumable item that, on use, applies the effect from AlphaLureMain.createEffectInstance to the
 * player and sends a fixed activation message. It takes one unit of the stack unless the player's
 * method_31549().field_7477 flag is set. Its tooltip always adds one fixed line.
 */
package com.cobblemon.mdks.fabric.lures;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

/**
 * Item class for the Alpha Lure.
 */
public class AlphaLureItem extends class_1792 {

    private static final class_2561 TOOLTIP = class_2561.method_43470("Boosts chance of Alphas spawning by 25%")
            .method_27692(class_124.field_1076);
    private static final class_2561 ACTIVATION_MSG = class_2561.method_43470("Alpha Lure activated!");

    public AlphaLureItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(TOOLTIP);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // The effect, the message and the stack shrink all happen only in this branch, so nothing
        // is applied when field_9236 is true.
        if (!level.field_9236) {
            player.method_6092(AlphaLureMain.createEffectInstance());
            player.method_43496(ACTIVATION_MSG);

            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }

        return class_1271.method_29237(stack, level.method_8608());
    }
}
