// Stand-in for Minecraft's RegistryWrapper (net.minecraft.registry.RegistryWrapper); WrapperLookup is handed to NBT writers.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
        /** Host: the lookup the server hands out (the stand-in registries are static, so it holds nothing). */
        class_7874 HOST = new class_7874() {};
    }
}
