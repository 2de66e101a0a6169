/*
 * Registers one armor material and four armor items under the mdks namespace. Each item adds the
 * same two set lines to its tooltip before the base tooltip runs. All registration happens in
 * static field initializers, so it takes place when the class is first initialized.
 * registerArmorItems triggers that by reading the four fields. The material field comes first
 * because every item wraps it with class_6880.method_40223.
 */
package com.cobblemon.mdks.fabric.items;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class CustomArmor {
    /**
     * The remaining arguments follow registerArmorMaterial's parameters: enchantability 20, equip
     * sound, a repair ingredient supplier, one layer id mdks:custom_armor_layer, toughness 3.0f
     * and knockbackResistance 0.1f.
     */
    public static final class_1741 CUSTOM_ARMOR_MATERIAL = registerArmorMaterial(
            "custom_armor_material",
            new EnumMap<class_1738.class_8051, Integer>(class_1738.class_8051.class) {{
                put(class_1738.class_8051.field_41937, 5);
                put(class_1738.class_8051.field_41936, 8);
                put(class_1738.class_8051.field_41935, 10);
                put(class_1738.class_8051.field_41934, 5);
            }},
            20,
            class_3417.field_21866,
            () -> class_1856.method_35226(),
            Arrays.asList(new class_1741.class_9196(class_2960.method_60655("mdks", "custom_armor_layer"))),
            3.0f,
            0.1f
    );

    /**
     * Each item is an anonymous class_1738 subclass so it can override the tooltip method; the
     * helmet uses field_41934.
     */
    public static final class_1792 CUSTOM_HELMET = registerItem("custom_helmet",
            new class_1738(class_6880.method_40223(CUSTOM_ARMOR_MATERIAL), class_1738.class_8051.field_41934, new class_1792.class_1793()) {
                @Override
                public void method_7851(class_1799 itemStack, class_1792.class_9635 tooltipContext, List<class_2561> list, class_1836 tooltipFlag) {
                    // The set lines are added before super runs, so they come first in the list.
                    addCustomArmorTooltip(itemStack, tooltipContext, list, tooltipFlag);
                    super.method_7851(itemStack, tooltipContext, list, tooltipFlag);
                }
            }
    );

    /**
     * Same pattern for the field_41935 slot, which the defense map sets to 10.
     */
    public static final class_1792 CUSTOM_CHESTPLATE = registerItem("custom_chestplate",
            new class_1738(class_6880.method_40223(CUSTOM_ARMOR_MATERIAL), class_1738.class_8051.field_41935, new class_1792.class_1793()) {
                @Override
                public void method_7851(class_1799 itemStack, class_1792.class_9635 tooltipContext, List<class_2561> list, class_1836 tooltipFlag) {
                    addCustomArmorTooltip(itemStack, tooltipContext, list, tooltipFlag);
                    super.method_7851(itemStack, tooltipContext, list, tooltipFlag);
                }
            }
    );

    /**
     * Same pattern for the field_41936 slot, which has defense 8.
     */
    public static final class_1792 CUSTOM_LEGGINGS = registerItem("custom_leggings",
            new class_1738(class_6880.method_40223(CUSTOM_ARMOR_MATERIAL), class_1738.class_8051.field_41936, new class_1792.class_1793()) {
                @Override
                public void method_7851(class_1799 itemStack, class_1792.class_9635 tooltipContext, List<class_2561> list, class_1836 tooltipFlag) {
                    addCustomArmorTooltip(itemStack, tooltipContext, list, tooltipFlag);
                    super.method_7851(itemStack, tooltipContext, list, tooltipFlag);
                }
            }
    );

    /**
     * Same pattern for the field_41937 slot, which has defense 5.
     */
    public static final class_1792 CUSTOM_BOOTS = registerItem("custom_boots",
            new class_1738(class_6880.method_40223(CUSTOM_ARMOR_MATERIAL), class_1738.class_8051.field_41937, new class_1792.class_1793()) {
                @Override
                public void method_7851(class_1799 itemStack, class_1792.class_9635 tooltipContext, List<class_2561> list, class_1836 tooltipFlag) {
                    addCustomArmorTooltip(itemStack, tooltipContext, list, tooltipFlag);
                    super.method_7851(itemStack, tooltipContext, list, tooltipFlag);
                }
            }
    );

    private static class_1741 registerArmorMaterial(String name, Map<class_1738.class_8051, Integer> defense, int enchantability, class_6880<class_3414> equipSound, Supplier<class_1856> repairIngredient, List<class_1741.class_9196> layers, float toughness, float knockbackResistance) {
        // Builds a new class_1741 from the arguments and registers it as mdks:name in field_48976;
        // the value returned by method_10230 becomes the constant.
        return class_2378.method_10230(class_7923.field_48976, class_2960.method_60655("mdks", name), new class_1741(defense, enchantability, equipSound, repairIngredient, layers, toughness, knockbackResistance));
    }

    private static class_1792 registerItem(String name, class_1792 item) {
        // Registers the item as mdks:name in field_41178 and returns it.
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("mdks", name), item);
    }

    public static void addCustomArmorTooltip(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // The § codes are Minecraft formatting codes: §7 is gray, §b is aqua, §l is bold and §a is
        // green.
        tooltip.add(class_2561.method_43470("§7Part of the set: §b§lComic Hero Armor"));
        tooltip.add(class_2561.method_43470("§a§l[SET BONUS] Grants ability to fly!"));
    }

    public static void registerArmorItems() {
        // Reading each static field ensures CustomArmor's static initializers have run, and those
        // initializers perform the registrations.
        System.out.println("Registering Custom Armor Items...");
        class_1792 helmet = CUSTOM_HELMET;
        class_1792 chestplate = CUSTOM_CHESTPLATE;
        class_1792 leggings = CUSTOM_LEGGINGS;
        class_1792 boots = CUSTOM_BOOTS;
        System.out.println("Custom Armor Items registered!");
    }
}
