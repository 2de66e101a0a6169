// Stand-in for Minecraft's Registry (net.minecraft.registry.Registry): values stored and found by id.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((host.SimpleRegistry<V>) registry).add(id, value);
        return value;
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, String id, T value) {
        return method_10230(registry, class_2960.method_60654(id), value);
    }

    /** Registers the value and returns its registry entry (Registry.registerReference). */
    static <T> class_6880<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        // Wraps the value in a direct entry, unlike Minecraft, which returns the registry's
        // reference entry for the id.
        return class_6880.method_40223(method_10230(registry, id, value));
    }

    T method_10223(class_2960 id);
    default T method_29107(class_5321<T> key) { return method_10223(key.method_29177()); }
    class_2960 method_10221(T value);
    boolean method_10250(class_2960 id);
    Set<class_2960> method_10235();

    default Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(method_10223(id)); }
}
