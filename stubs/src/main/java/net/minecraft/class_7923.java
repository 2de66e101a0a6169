// Stand-in for Minecraft's Registries (net.minecraft.registry.Registries).
package net.minecraft;

import host.SimpleRegistry;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new SimpleRegistry<>("item");
    public static final class_2378<class_1761> field_44687 = new SimpleRegistry<>("item_group");
    public static final class_2378<class_3414> field_41172 = new SimpleRegistry<>("sound_event");

    private class_7923() {}
}
