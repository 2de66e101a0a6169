// Stand-in for Minecraft's Inventory (net.minecraft.inventory.Inventory): numbered slots of item stacks.
package net.minecraft;

public interface class_1263 {
    int method_5439();
    class_1799 method_5438(int slot);
    void method_5447(int slot, class_1799 stack);

    default void method_5431() {}
    /** isEmpty: no slot holds anything. */
    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }
    /** removeStack(slot, amount): takes up to amount items out of a slot. */
    default class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 split = stack.method_7972();
        split.method_7939(Math.min(amount, stack.method_7947()));
        stack.method_7934(split.method_7947());
        return split;
    }
    /** removeStack(slot): empties a slot, giving back what it held. */
    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }
    /** Empties every slot (Clearable.clear). */
    default void method_5448() { for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037); }
    /**
     * Every player may use every inventory in this stub; in Minecraft each inventory makes its own
     * check.
     */
    default boolean method_5443(class_1657 player) { return true; }

    default int method_18861(class_1792 item) {
        int count = 0;
        for (int i = 0; i < method_5439(); i++) if (method_5438(i).method_31574(item)) count += method_5438(i).method_7947();
        return count;
    }
}
