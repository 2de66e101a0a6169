/*
 * Creates the mod's items, registers them under the cca namespace and lists them in creative tabs.
 * The fixed items are registered by static field initializers, in declaration order, when the
 * class loads. registerModItems then registers the origin tools and adds tab entries. It also
 * registers one lure item for each LureType and stores each in LURE_ITEMS, which getLure reads.
 * registerModItems must have run before getLure can return anything, and a second call would
 * register the same lure ids again.
 */
package com.cobblemon.mdks.item;

import com.cobblemon.mdks.fabric.CCAMod;
import com.cobblemon.mdks.fabric.legendmythic.AzureFluteItem;
import com.cobblemon.mdks.fabric.lures.AlphaLureItem;
import com.cobblemon.mdks.fabric.lures.LureItem;
import com.cobblemon.mdks.fabric.lures.LureType;
import com.cobblemon.mdks.fabric.lures.LuresMain;
import com.cobblemon.mdks.fabric.origintools.OriginSmithingTemplateItem;
import com.cobblemon.mdks.fabric.origintools.OriginToolsMain;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {
    public static final class_1792 ORIGIN_FRAGMENT = registerItem("origin_fragment", new OriginFragmentItem(new class_1792.class_1793()));
    public static final class_1792 ORIGIN_ALLOY = registerItem("origin_alloy", new OriginAlloyItem(new class_1792.class_1793()));
    public static final class_1792 AZURE_FLUTE = registerItem("azure_flute",
            new AzureFluteItem(new class_1792.class_1793()));
    public static final class_1792 ORIGIN_SMITHING_TEMPLATE = registerItem("origin_smithing_template", new OriginSmithingTemplateItem(new class_1792.class_1793()));
    public static final class_1792 CATCHING_CHARM = registerItem("catching_charm", new CatchingCharmItem(new class_1792.class_1793()));
    public static final class_1792 EXP_CHARM = registerItem("exp_charm", new ExpCharmItem(new class_1792.class_1793()));
    public static final class_1792 SHINY_CHARM = registerItem("shiny_charm",
            new ShinyCharmItem(
                    new class_1792.class_1793()
            )
    );
//Lure items by type
    public static final Map<LureType, class_1792> LURE_ITEMS =
            new EnumMap<>(LureType.class);

    /**
     * Uses the same settings call with 16 as the per-type lures. Unlike them, it is registered at
     * class load and is not stored in LURE_ITEMS.
     */
    public static final class_1792 ALPHA_LURE =
            registerItem(
                    "alpha_lure",
                    new AlphaLureItem(
                            new class_1792.class_1793()
                                    .method_7889(16)
                    )
            );

    /**
     * The name becomes the path of an id such as cca:origin_fragment. The registered item is
     * returned so the static fields can hold it.
     */
    private static class_1792 registerItem(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cca", name), item);
    }

    public static void registerModItems() {
        CCAMod.LOGGER.info("Registering Mod Items for cca");

        OriginToolsMain.registerOriginTools();
        // These listeners only capture the static fields, which are already registered. Within a
        // tab, entries appear in the order they are added.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(itemGroup -> {
            itemGroup.method_45421(ORIGIN_FRAGMENT);
            itemGroup.method_45421(ORIGIN_ALLOY);
        });
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(itemGroup -> {
            itemGroup.method_45421(ORIGIN_SMITHING_TEMPLATE);
            itemGroup.method_45421(CATCHING_CHARM);
            itemGroup.method_45421(EXP_CHARM);
            itemGroup.method_45421(SHINY_CHARM);
        });
        
        for (LureType lureType :
                LureType.values()) {

            // lureType is captured fresh on each iteration, so each lure's supplier asks LuresMain
            // for the holder of its own type. The supplier is called only when the item asks for
            // the holder.
            class_1792 lure =
                    registerItem(
                            lureType.getItemId(),

                            new LureItem(
                                    new class_1792.class_1793()
                                            .method_7889(16),
//Resolve holder lazily
                                    () ->
                                            LuresMain.getHolderForType(
                                                    lureType
                                            ),

                                    lureType.getDisplayName(),

                                    lureType.getColor()
                            )
                    );

            LURE_ITEMS.put(
                    lureType,
                    lure
            );
        }
//Add lures to creative menu
        ItemGroupEvents.modifyEntriesEvent(
                class_7706.field_41061
        ).register(itemGroup -> {

            // LURE_ITEMS is an EnumMap, so the lures appear in LureType declaration order.
            for (class_1792 lure :
                    LURE_ITEMS.values()) {

                itemGroup.method_45421(lure);
            }
        });

    }
    /**
     * Returns null for a type with no entry, which covers every type before registerModItems has
     * run.
     */
    public static class_1792 getLure(
            LureType lureType
    ) {

        return LURE_ITEMS.get(
                lureType
        );
    }

}
