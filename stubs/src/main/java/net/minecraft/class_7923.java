// Stand-in for Minecraft's Registries (net.minecraft.registry.Registries).
package net.minecraft;

import host.SimpleRegistry;

/**
 * This stub has only these registries, unlike Minecraft's Registries, which holds every vanilla
 * registry.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new SimpleRegistry<>("item");
    public static final class_2378<class_1761> field_44687 = new SimpleRegistry<>("item_group");
    public static final class_2378<class_3414> field_41172 = new SimpleRegistry<>("sound_event");
    public static final class_2378<class_2248> field_41175 = new SimpleRegistry<>("block");
    public static final class_2378<class_1291> field_41174 = new SimpleRegistry<>("mob_effect");
    public static final class_2378<class_2591<?>> field_41181 = new SimpleRegistry<>("block_entity_type");
    public static final class_2378<class_3917<?>> field_41187 = new SimpleRegistry<>("menu");

    public static final class_2378<class_9331<?>> field_49658 = new SimpleRegistry<>("data_component_type");

    public static final class_2378<class_1299<?>> field_41177 = new SimpleRegistry<>("entity_type");

    public static final class_2378<class_1741> field_48976 = new SimpleRegistry<>("armor_material");

    private class_7923() {}
}
