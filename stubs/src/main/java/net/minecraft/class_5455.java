// Stand-in for Minecraft's DynamicRegistryManager (net.minecraft.registry.DynamicRegistryManager): the registries of a running
// game; the stand-in registries are static (class_7923), so the one instance holds nothing else.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    class_5455 HOST = new class_5455() {};

    /** The registry of that key (biomes and the like). */
    /** The registry of that key, if it exists. */
    default <E> java.util.Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) { return java.util.Optional.of(method_30530(key)); }

    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) { return host.Worldgen.registry(key); }
}
