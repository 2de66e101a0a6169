// Stand-in for Minecraft's RegistryKeys (net.minecraft.registry.RegistryKeys): the keys of the registries.
package net.minecraft;

/**
 * Only five registry keys exist here, while Minecraft's RegistryKeys defines one for every
 * registry.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.method_29180(class_2960.method_60656("worldgen/biome")); // BIOME

    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60656("dimension")); // WORLD

    public static final class_5321<class_2378<class_3195>> field_41246 = class_5321.method_29180(class_2960.method_60656("worldgen/structure")); // STRUCTURE
    public static final class_5321<class_2378<class_6796>> field_41245 = class_5321.method_29180(class_2960.method_60656("worldgen/placed_feature")); // PLACED_FEATURE
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.method_29180(class_2960.method_60656("item_group")); // ITEM_GROUP

    private class_7924() {}
}
