// Stand-in for Minecraft's Inventories (net.minecraft.inventory.Inventories): slot helpers for a list of item stacks.
package net.minecraft;

public final class class_1262 {
    private class_1262() {}

    /** splitStack: takes up to amount items out of a slot. */
    public static class_1799 method_5430(java.util.List<class_1799> stacks, int slot, int amount) {
        if (slot < 0 || slot >= stacks.size() || stacks.get(slot).method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 stack = stacks.get(slot);
        int taken = Math.min(amount, stack.method_7947());
        class_1799 split = stack.method_7972();
        split.method_7939(taken);
        stack.method_7934(taken);
        return split;
    }

    /** removeStack: empties a slot, giving back what it held. */
    public static class_1799 method_5428(java.util.List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    /** writeNbt: the non-empty slots as an "Items" list of stacks with their "Slot". */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).method_7960()) continue;
            class_2487 entry = (class_2487) stacks.get(i).method_57358(registries);
            entry.method_10569("Slot", i);
            list.add(entry);
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    /** readNbt: fills the slots from the "Items" list. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // Slot is written and read as an int in this stub; Minecraft stores a byte and reads
            // it as 0 to 255.
            int slot = entry.method_10550("Slot");
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_57360(registries, entry).orElse(class_1799.field_8037));
        }
    }
}
