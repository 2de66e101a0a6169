/*
 * Registers the mod's blocks, each with an item under the same identifier in the CCAMod.MOD_ID
 * namespace. Registration happens in static field initializers, which run when the class is first
 * used, for example by the call to registerModBlocks. The helpers differ only in the item class
 * they pair with the block: a plain block item, an OriginFurnaceItem or a
 * FragmentedOriginBlockItem. registerModBlocks then places the ore and fragmented origin items in
 * two creative item groups.
 */
package com.cobblemon.mdks.block;

import com.cobblemon.mdks.fabric.CCAMod;
import com.cobblemon.mdks.item.FragmentedOriginBlockItem;
import com.cobblemon.mdks.item.OriginFurnaceItem;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2431;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_6019;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModBlocks {
    /**
     * An experience-dropping ore with an integer experience range of 3 to 7 inclusive, needing a
     * tool, with strength and resistance both 3.0.
     */
    public static final class_2248 ORIGIN_ORE = registerBlock("origin_ore",
            new class_2431(class_6019.method_35017(3, 7),
                    class_4970.class_2251.method_9637().method_31710(class_3620.field_16023)
                            .method_29292()
                            .method_9629(3.0f, 3.0f)
                            .method_9626(class_2498.field_11544)));

    /**
     * Same range as ORIGIN_ORE, but with strength 4.5 instead of 3.0 and a different map colour
     * and sound group.
     */
    public static final class_2248 DEEPSLATE_ORIGIN_ORE = registerBlock("deepslate_origin_ore",
            new class_2431(class_6019.method_35017(3, 7),
                    class_4970.class_2251.method_9637().method_31710(class_3620.field_33532)
                            .method_29292()
                            .method_9629(4.5f, 3.0f)
                            .method_9626(class_2498.field_29033)));

    /**
     * method_9632 sets one strength value, 3.5, used for both hardness and resistance.
     */
    public static final class_2248 ORIGIN_FURNACE = registerFurnaceBlock("origin_furnace",
            new OriginFurnaceBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009)
                    .method_29292()
                    .method_9632(3.5f)));

    /**
     * Goes through registerBlockCustomItem, so its item is a FragmentedOriginBlockItem rather than
     * a plain block item.
     */
    public static final class_2248 FRAGMENTED_ORIGIN_BLOCK = registerBlockCustomItem("fragmented_origin_block",
            new FragmentedOriginBlock());


    /**
     * The item is registered first and holds the same block instance that is then registered as a
     * block under the same identifier.
     */
    private static class_2248 registerFurnaceBlock(String name, class_2248 block) {
        class_2378.method_10230(class_7923.field_41178,
                class_2960.method_60655(CCAMod.MOD_ID, name),
                new OriginFurnaceItem(
                        block,
                        new class_1792.class_1793()
                ));

        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(CCAMod.MOD_ID, name), block);
    }

    /**
     * Item, then block, both under CCAMod.MOD_ID plus the given name; the registered block is
     * returned so the static field holds the registry's value.
     */
    private static class_2248 registerBlock(String name, class_2248 block) {
        registerBlockItem(name, block);
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(CCAMod.MOD_ID, name), block);
    }
    private static class_2248 registerBlockCustomItem(String name, class_2248 block) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(CCAMod.MOD_ID, name),
                new FragmentedOriginBlockItem(block, new class_1792.class_1793()));

        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(CCAMod.MOD_ID, name), block);
    }

    private static void registerBlockItem(String name, class_2248 block) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(CCAMod.MOD_ID, name),
                new class_1747(block, new class_1792.class_1793()));
    }

    /**
     * Calling this forces class initialization, so every static block above is already registered
     * before the item-group listeners are added.
     */
    public static void registerModBlocks() {
        CCAMod.LOGGER.info("Registering Mod Blocks for " + CCAMod.MOD_ID);
        // The listeners run when the item group's entries are built, not at registration time.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> {
            entries.method_45421(FRAGMENTED_ORIGIN_BLOCK);
        });

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40743).register(entries -> {
            entries.method_45421(ORIGIN_ORE);
            entries.method_45421(DEEPSLATE_ORIGIN_ORE);
        });
    }
}
