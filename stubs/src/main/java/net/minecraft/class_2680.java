// Stand-in for Minecraft's BlockState (net.minecraft.block.BlockState): a block with its property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 block) { return this.block == block; }
    public boolean method_26215() { return block == class_2246.field_10124; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) value;
    }

    /**
     * A property the block lacks is added silently and a new object comes back each time;
     * BlockState.with throws IllegalArgumentException for it and returns a shared, pre-built
     * state.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    public boolean method_31709() { return block instanceof class_2343; }

    /** Host: AbstractBlockState.onUseWithItem / onUse, the block's own right-click hooks. */
    public class_9062 onUseWithItem(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        return block.method_55765(stack, this, world, hit.method_17777(), player, hand, hit);
    }
    public class_1269 onUse(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }

    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }

    /** Full opaque cube: any collidable block but air. */
    public boolean method_26225() { return !method_26215() && block.settings().collidable; }
    /** Solid: a block that stops movement. */
    public boolean method_51367() { return method_26225(); }
    public boolean method_26216(class_1922 world, class_2338 pos) { return method_26225(); }
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) { return method_26225(); }
    public class_265 method_26220(class_1922 world, class_2338 pos) { return method_26225() ? class_265.FULL : class_265.EMPTY; }
    public class_3610 method_26227() { return block.settings().liquid ? class_3610.WATER : class_3610.EMPTY; }

    /**
     * Compared by value because states here are not unique; Minecraft compares its single state
     * instances by identity.
     */
    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
