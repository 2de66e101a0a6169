// Stand-in for Minecraft's RegistryKey (net.minecraft.registry.RegistryKey): the id of a value in a given registry.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) { this.registry = registry; this.value = value; }

    /** Keys are interned, as in Minecraft, so the same key is the same object (code compares keys with ==). */
    private static final java.util.Map<class_5321<?>, class_5321<?>> INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_5321<T> key) { return (class_5321<T>) INSTANCES.computeIfAbsent(key, k -> k); }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return intern(new class_5321<>(registry.value, id));
    }

    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return intern(new class_5321<>(class_2960.method_60656("root"), registry));
    }

    public class_2960 method_29177() { return value; }
    public class_2960 method_41185() { return registry; }

    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value); }
    @Override public int hashCode() { return registry.hashCode() * 31 + value.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
