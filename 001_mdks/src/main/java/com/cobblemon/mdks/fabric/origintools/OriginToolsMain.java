/*
 * Creates five tool items from OriginToolMaterial and registers them in the item registry under
 * the "cca" namespace. The static fields are assigned in declaration order when the class first
 * initializes, so the registry calls run before any other code in this class. registerOriginTools
 * then adds the five items to a creative item group.
 */
package com.cobblemon.mdks.fabric.origintools;

import com.cobblemon.mdks.fabric.CCAMod;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1810;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class OriginToolsMain {

    private OriginToolsMain() {}

    /**
     * Registers the item and returns that same item, so each field both triggers registration and
     * keeps the instance; for example, "origin_pickaxe" becomes cca:origin_pickaxe.
     */
    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178,
                class_2960.method_60655("cca", name), item);
    }

    /**
     * The two numbers are the attack-damage bonus added to the material's own damage and the
     * attack-speed modifier. Against the player's base speed of 4, -2.8 leaves 1.2 swings per
     * second.
     */
    public static final class_1792 ORIGIN_PICKAXE = register("origin_pickaxe",
            new class_1810(OriginToolMaterial.INSTANCE,
                    new class_1792.class_1793()
                            .method_57348(class_1810.method_57346(OriginToolMaterial.INSTANCE, 6.0f, -2.8f))));

    public static final class_1792 ORIGIN_AXE = register("origin_axe",
            new class_1743(OriginToolMaterial.INSTANCE,
                    new class_1792.class_1793()
                            .method_57348(class_1743.method_57346(OriginToolMaterial.INSTANCE, 10.0f, -3.0f))));

    public static final class_1792 ORIGIN_SHOVEL = register("origin_shovel",
            new class_1821(OriginToolMaterial.INSTANCE,
                    new class_1792.class_1793()
                            .method_57348(class_1821.method_57346(OriginToolMaterial.INSTANCE, 3.5f, -3.0f))));

    public static final class_1792 ORIGIN_HOE = register("origin_hoe",
            new class_1794(OriginToolMaterial.INSTANCE,
                    new class_1792.class_1793()
                            .method_57348(class_1794.method_57346(OriginToolMaterial.INSTANCE, 2.0f, -2.0f))));

    /**
     * The sword's attribute helper takes its damage bonus as an int, unlike the float-based
     * helpers used for the other tools.
     */
    public static final class_1792 ORIGIN_SWORD = register("origin_sword",
            new class_1829(OriginToolMaterial.INSTANCE,
                    new class_1792.class_1793()
                            .method_57348(class_1829.method_57394(OriginToolMaterial.INSTANCE, 8,
                                    -2.4f))));

    /**
     * Calling this static method first initializes the class, so all five items are registered
     * before the listener is attached.
     */
    public static void registerOriginTools() {
        CCAMod.LOGGER.info("Registering Origin Tools for cca");

        // The listener runs each time this group's entries are built and appends the tools in this
        // order.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(ORIGIN_PICKAXE);
            entries.method_45421(ORIGIN_AXE);
            entries.method_45421(ORIGIN_SHOVEL);
            entries.method_45421(ORIGIN_HOE);
            entries.method_45421(ORIGIN_SWORD);
        });
    }
}
