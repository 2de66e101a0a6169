/*
 * Registers the block entity types in the block-entity registry under the "cca" namespace. The
 * origin furnace type is registered in the static initializer, so it exists once this class loads,
 * which also pulls in ModBlocks for its block. The fragmented origin type exists only after
 * registerBlockEntities runs.
 */
package com.cobblemon.mdks.block;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {

    /**
     * The builder is handed null for the data-fixer type, and its valid block is
     * ModBlocks.ORIGIN_FURNACE.
     */
    public static final class_2591<OriginFurnaceBlockEntity> ORIGIN_FURNACE_ENTITY =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("cca", "origin_furnace"),
                    class_2591.class_2592.method_20528(
                            OriginFurnaceBlockEntity::new,
                            ModBlocks.ORIGIN_FURNACE
                    ).method_11034(null)
            );

    /**
     * Stays null until registerBlockEntities runs. The FragmentedOriginBlockEntity constructor
     * reads this field, so the method must run before any such entity is created.
     */
    public static class_2591<FragmentedOriginBlockEntity> FRAGMENTED_ORIGIN_BLOCK_ENTITY;

    public static void registerBlockEntities() {

        // Bound to ModBlocks.FRAGMENTED_ORIGIN_BLOCK, so only that block accepts this entity type.
        FRAGMENTED_ORIGIN_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("cca", "fragmented_origin_block_entity"),
                FabricBlockEntityTypeBuilder.create(FragmentedOriginBlockEntity::new, ModBlocks.FRAGMENTED_ORIGIN_BLOCK).build());
    }
}
