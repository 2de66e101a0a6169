/*
 * Block item for the furnace block. It shows the block's name with different styling and adds
 * three tooltip lines above the parent's.
 */
package com.cobblemon.mdks.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

public class OriginFurnaceItem extends class_1747 {
    public OriginFurnaceItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Takes the name the parent produces and changes only its formatting, so the wording still
        // comes from the parent class.
        return super.method_7864(stack).method_27661().method_27692(class_124.field_1064);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The first two lines are one sentence split across two tooltip lines. The text describes
        // recipes and fuel, but nothing in this class checks either.
        tooltip.add(class_2561.method_43470("An extremely powerful furnace capable of turning Origin fragments").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("into a rare alloy when combined with ancient debris and diamonds.").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("It's fueled with magma blocks.").method_27692(class_124.field_1061));

        super.method_7851(stack, context, tooltip, type);
    }
}
