/*
 * Defines a smithing template item whose tooltip texts come from cca translation keys and whose
 * empty-slot icons reuse vanilla item textures. The constructor hands the superclass five
 * translatable texts, nine icons for the base slot (four armor pieces and five tools), one ingot
 * icon for the addition slot, and an empty array for its last argument.
 */
package com.cobblemon.mdks.fabric.origintools;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7696;
import net.minecraft.class_8052;

public class OriginSmithingTemplateItem extends class_8052 {
    /**
     * Every argument is fixed here, so callers supply only the item settings.
     */
    public OriginSmithingTemplateItem(class_1792.class_1793 settings) {
        super(
                class_2561.method_43471("item.cca.origin_smithing_template.applies_to"),
                class_2561.method_43471("item.cca.origin_smithing_template.ingredients"),
                class_2561.method_43471("item.cca.origin_smithing_template.title"),
                class_2561.method_43471("item.cca.origin_smithing_template.base_slot"),
                class_2561.method_43471("item.cca.origin_smithing_template.addition_slot"),
                List.of(
                        texture("empty_slot_helmet"),
                        texture("empty_slot_chestplate"),
                        texture("empty_slot_leggings"),
                        texture("empty_slot_boots"),
                        texture("empty_slot_hoe"),
                        texture("empty_slot_axe"),
                        texture("empty_slot_sword"),
                        texture("empty_slot_shovel"),
                        texture("empty_slot_pickaxe")
                ),
                List.of(texture("empty_slot_ingot")),
                new class_7696[0]
        );
    }

    /**
     * Resolves a short icon name to a vanilla item texture path; for example "empty_slot_ingot"
     * becomes minecraft:item/empty_slot_ingot.
     */
    private static class_2960 texture(String path) {
        return class_2960.method_60655("minecraft", "item/" + path);
    }
}
