/*
 * Plain item with a fixed rarity and three fixed tooltip lines shown above whatever the parent
 * class contributes.
 */
package com.cobblemon.mdks.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class OriginFragmentItem extends class_1792 {
    public OriginFragmentItem(class_1792.class_1793 settings) {
        // Applies the rarity to the caller's settings, replacing any rarity already set there,
        // before passing them on.
        super(settings.method_7894(class_1814.field_8904));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The three lines are added before super is called, so they come first in the tooltip.
        tooltip.add(class_2561.method_43470("A fragment of time that broke off long ago.").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("It contains an immense amount of power.").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("If repaired, it's capable of creating items of great power.").method_27692(class_124.field_1061));

        super.method_7851(stack, context, tooltip, type);
    }
}
