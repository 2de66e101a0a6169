// Stand-in for Minecraft's ItemStack (net.minecraft.item.ItemStack): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private final java.util.Map<class_9331<?>, Object> components = new java.util.LinkedHashMap<>();

    // OPTIONAL_PACKET_CODEC: count (0 = empty), then the item id and the components as NBT
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56437((buf, stack) -> {
        buf.method_10804(stack.method_7947());
        if (stack.method_7960()) return;
        // Writes the item as an id string and every component as NBT, unlike Minecraft, which
        // writes the numeric registry id and only changes from the defaults.
        buf.method_10814(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
        buf.method_10794(stack.componentsNbt());
    }, buf -> {
        int count = buf.method_10816();
        if (count <= 0) return field_8037;
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(buf.method_19772()));
        class_1799 stack = new class_1799(item, count);
        stack.readComponents(buf.method_10798());
        return stack;
    });

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        if (this.item != null) components.putAll(this.item.defaultComponents()); // the item's default components
    }

    /**
     * Gives null for EMPTY and the held item even at count zero, unlike Minecraft, which gives air
     * for any empty stack.
     */
    public class_1792 method_7909() { return item; }
    public int method_7947() { return isEmptyStack() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { this.count -= amount; }
    public boolean method_7960() { return isEmptyStack(); }
    public boolean method_31574(class_1792 item) { return !isEmptyStack() && this.item == item; }
    /** Whether two stacks are of the same item with the same components (they may stack together). */
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && a.components.equals(b.components); }

    public int method_7914() { return item == null ? 64 : item.getMaxCount(); }

    public class_1799 method_7972() {
        if (isEmptyStack()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) { return (T) components.remove(type); }

    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    public class_9323 method_57353() { return new class_9323(java.util.Collections.unmodifiableMap(components)); }

    /** ItemStack.encode: {id, count, components} (an empty stack cannot be encoded). */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        if (isEmptyStack()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(item)));
        nbt.method_10569("count", count);
        // Includes the item's default components, unlike Minecraft, which saves only the changes.
        class_2487 c = componentsNbt();
        if (!c.method_33133()) nbt.method_10566("components", c);
        return nbt;
    }

    /** ItemStack.fromNbt: the stack an encoded compound holds; empty when the id names no item. */
    public static java.util.Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 element) {
        if (!(element instanceof class_2487 nbt) || !nbt.method_10545("id")) return java.util.Optional.empty();
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null) return java.util.Optional.empty();
        class_1799 stack = new class_1799(item, nbt.method_10545("count") ? nbt.method_10550("count") : 1);
        stack.readComponents(nbt.method_10562("components"));
        return java.util.Optional.of(stack);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class_2487 componentsNbt() {
        class_2487 nbt = new class_2487();
        for (var e : components.entrySet()) {
            class_2520 value = (class_2520) ((class_9331) e.getKey()).toNbt.apply(e.getValue());
            if (value != null) nbt.method_10566(String.valueOf(e.getKey()), value);
        }
        return nbt;
    }

    private void readComponents(class_2487 nbt) {
        for (String key : nbt.method_10541()) {
            class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(key));
            if (type != null) components.put(type, type.fromNbt.apply(nbt.method_10580(key)));
        }
    }

    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        if (custom != null) return custom;
        // A literal "Air", unlike Minecraft, which gives air's translatable name.
        return item == null ? class_2561.method_43470("Air") : item.method_7864(this);
    }

    /** No item here carries extra tooltip content (bundle contents, maps). */
    public java.util.Optional<class_5632> method_32347() { return java.util.Optional.empty(); }

    private boolean isEmptyStack() { return item == null || count <= 0; }

    @Override public String toString() { return isEmptyStack() ? "empty" : count + " " + item; }
}
