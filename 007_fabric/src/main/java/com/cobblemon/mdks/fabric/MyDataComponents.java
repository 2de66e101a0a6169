/*
 * Registers one data component type under the id "mdks:pokemon_nbt" whose value is a class_2487,
 * with one codec for saving and one for network sync. Registration runs in the static initializer
 * when the class is first loaded.
 */
package com.cobblemon.mdks.fabric;

import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public class MyDataComponents {

    public static final class_9331<class_2487> POKEMON_NBT = class_2378.method_10230(
            class_7923.field_49658,
            class_2960.method_60655("mdks", "pokemon_nbt"),
            class_9331.<class_2487>method_57873()
                    .method_57881(class_2487.field_25128)
                    .method_57882(class_9135.field_48556)
                    .method_57880()
    );

    /**
     * Only logs a line. Calling this static method forces the class to initialize, and that is
     * what registers POKEMON_NBT. It must be called before the component is used.
     */
    public static void registerComponents() {
        System.out.println("DEBUG: Rejestrowanie MyDataComponents...");
    }
}
