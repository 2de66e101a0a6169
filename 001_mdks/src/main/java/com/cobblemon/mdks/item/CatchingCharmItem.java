/*
 * Defines a consumable item whose server-side right-click hands the held stack to
 * CharmsUse.useCharm and whose tooltip shows the catch-rate bonus derived from
 * CharmsUse.CATCHING_CHARM_MULTIPLIER.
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

public class CatchingCharmItem extends class_1792 {

    public CatchingCharmItem(class_1792.class_1793 settings) {
        // The settings get a fixed class_1814 value through method_7894 before being passed up.
        super(settings.method_7894(class_1814.field_8904));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Only the server-side player path calls useCharm; on the client the method falls through
        // to the success-style result without any check.
        if (!world.method_8608() && user instanceof class_3222 serverPlayer) {
            boolean success = CharmsUse.useCharm(serverPlayer, stack);

            if (!success) {
                // A refused use (already used, or an empty stack) returns the fail-style result
                // with the stack unchanged.
                return class_1271.method_22431(stack);
            }
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // With a multiplier of 1.5 this is round(0.5 * 100) = 50, so the tooltip stays in step
        // with the value applied to catches.
        int percentBonus = Math.round((CharmsUse.CATCHING_CHARM_MULTIPLIER - 1.0f) * 100.0f);

        tooltip.add(
                class_2561.method_43470("Consumable item that permanently increases your catch rate for all Pokémon by " + percentBonus + "%.")
                        .method_27692(class_124.field_1065)
        );

        tooltip.add(
                class_2561.method_43470("Can only be used once.")
                        .method_27692(class_124.field_1061)
        );

        super.method_7851(stack, context, tooltip, type);
    }
}
