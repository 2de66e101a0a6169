/*
 * Registers the mod's items under the cca namespace and places them in creative tabs. Static
 * fields register their items when the class is first initialized, which the call to
 * registerModItems triggers. That method then registers the Origin tools, adds tab listeners and
 * creates one lure item per LureType. LURE_ITEMS stores those lure items so getLure and the lure
 * tab can find them.
 */
package com.cobblemon.mdks.item;

import com.cobblemon.mdks.fabric.CCAMod;
import com.cobblemon.mdks.fabric.legendmythic.summons.AzureFluteItem;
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

public class ModItems
{
    /**
     * Each static field registers during class initialization in textual order, so these ids are
     * already in the item registry when registerModItems begins its body.
     */
    public static final class_1792 ORIGIN_FRAGMENT = registerItem("origin_fragment", new OriginFragmentItem(new class_1792.class_1793()));
    public static final class_1792 ORIGIN_ALLOY = registerItem("origin_alloy", new OriginAlloyItem(new class_1792.class_1793()));

    // Legend summoning items
    public static final class_1792 AZURE_FLUTE = registerItem("azure_flute", new AzureFluteItem(new class_1792.class_1793()));

    // Origin Tools Smithing Template
    public static final class_1792 ORIGIN_SMITHING_TEMPLATE = registerItem("origin_smithing_template", new OriginSmithingTemplateItem(new class_1792.class_1793()));

    // Charm items
    public static final class_1792 CATCHING_CHARM = registerItem("catching_charm", new CatchingCharmItem(new class_1792.class_1793()));
    public static final class_1792 EXP_CHARM = registerItem("exp_charm", new ExpCharmItem(new class_1792.class_1793()));
    public static final class_1792 SHINY_CHARM = registerItem("shiny_charm", new ShinyCharmItem(new class_1792.class_1793()));

    // Lure types
    public static final Map<LureType, class_1792> LURE_ITEMS = new EnumMap<>(LureType.class);

    /**
     * Registers the item in the item registry as cca:name and returns the same instance so it can
     * be stored in a field.
     */
    private static class_1792 registerItem(String name, class_1792 item)
    {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cca", name), item);
    }

    /**
     * Expected to run once during mod setup. It registers one fixed item id per lure type, so a
     * second call would try to register the same ids again.
     */
    public static void registerModItems()
    {
        CCAMod.LOGGER.info("Registering Mod Items for cca");

        // Register tools.
        OriginToolsMain.registerOriginTools();

        // Add to creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            entries.method_45421(ORIGIN_FRAGMENT);
            entries.method_45421(ORIGIN_ALLOY);
        });

        // Add to creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(ORIGIN_SMITHING_TEMPLATE);
            entries.method_45421(CATCHING_CHARM);
            entries.method_45421(EXP_CHARM);
            entries.method_45421(SHINY_CHARM);
        });

        // Register lure items
        for (LureType type : LureType.values()) {
            // Each lure stacks to 16 and receives a supplier rather than a holder, so LuresMain is
            // asked for the type's holder only when the item needs it, not during registration.
            class_1792 lureItem = registerItem(
                type.getItemId(),
                new LureItem(
                    new class_1792.class_1793().method_7889(16),
                    () -> LuresMain.getHolderForType(type),
                    type.getDisplayName(),
                    type.getColor()
                )
            );
            LURE_ITEMS.put(type, lureItem);
        }

        // Add all lure items to a creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41061).register(entries -> {
            for (class_1792 lureItem : LURE_ITEMS.values()) {
                entries.method_45421(lureItem);
            }
        });
    }

    /**
     * Get the lure item for a specific lure type
     */
    public static class_1792 getLure(LureType type) {
        return LURE_ITEMS.get(type);
    }

    // Alpha Lure
    public static final class_1792 ALPHA_LURE = registerItem("alpha_lure",
            new AlphaLureItem(
                    new class_1792.class_1793().method_7889(16)
            ));
}
