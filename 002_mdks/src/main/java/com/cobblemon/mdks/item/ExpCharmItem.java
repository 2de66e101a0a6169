/*
 * Defines the EXP charm item, built like the catching charm: a server-side use passes the held
 * stack to ExpCharmUse.useCharm, and the tooltip shows three fixed lines.
 */
package com.cobblemon.mdks.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ExpCharmItem extends class_1792 {

    public ExpCharmItem(class_1792.class_1793 properties) {
        super(properties.method_7894(class_1814.field_8904));
    }

    /**
     * Clients skip the call, and only a server player's stack is handed over; the result wraps
     * that same stack, so any shrink made during the call is kept.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            ExpCharmUse.useCharm(serverPlayer, stack);
        }

        return class_1271.method_29237(stack, level.method_8608());
    }

    /**
     * Lines are added before the superclass call, so they appear ahead of anything it appends.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("Consumable item that permanently increases Pok\u00e9mon EXP gain by 25%.")
                .method_27692(class_124.field_1061));

        tooltip.add(class_2561.method_43470("Applies to EXP gained from defeating and catching Pok\u00e9mon.")
                .method_27692(class_124.field_1061));

        tooltip.add(class_2561.method_43470("Can only be used once.")
                .method_27692(class_124.field_1061));

        super.method_7851(stack, context, tooltip, flag);
    }
}
