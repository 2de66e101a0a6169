// Stand-in for Minecraft's PlayerInventory (net.minecraft.entity.player.PlayerInventory): 36 main slots (0-8 the hotbar),
// 4 armour slots and the offhand, the selected hotbar slot, and inserting stacks where they fit.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public final List<class_2371<class_1799>> field_7543 = List.of(field_7547, field_7548, field_7544);
    public final class_1657 field_7546;
    public int field_7545;

    public class_1661(class_1657 player) { this.field_7546 = player; }

    @Override public int method_5439() { return field_7547.size() + field_7548.size() + field_7544.size(); }

    @Override public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> part : field_7543) {
            if (slot < part.size()) return part.get(slot);
            slot -= part.size();
        }
        return class_1799.field_8037;
    }

    @Override public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> part : field_7543) {
            if (slot < part.size()) { part.set(slot, stack); return; }
            slot -= part.size();
        }
    }

    @Override public boolean method_5443(class_1657 player) { return player == field_7546; }

    /** The stack in the selected hotbar slot (the main hand). */
    public class_1799 method_7391() { return field_7547.get(field_7545); }

    /**
     * Puts the stack where it fits: onto stacks of the same item with room (the selected slot and the offhand first), then into
     * empty main slots. The stack shrinks by what went in; true if anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        int count;
        do {
            count = stack.method_7947();
            int slot = slotWithRoomFor(stack);
            if (slot < 0) slot = emptySlot();
            if (slot < 0) break;
            class_1799 there = method_5438(slot);
            if (there.method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7914());
                class_1799 placed = stack.method_7972();
                placed.method_7939(moved);
                method_5447(slot, placed);
                stack.method_7934(moved);
            } else {
                int moved = Math.min(stack.method_7947(), there.method_7914() - there.method_7947());
                there.method_7939(there.method_7947() + moved);
                stack.method_7934(moved);
            }
        } while (!stack.method_7960() && stack.method_7947() < count);
        return stack.method_7947() < before;
    }

    private boolean hasRoomFor(class_1799 there, class_1799 stack) {
        return !there.method_7960() && class_1799.method_31577(there, stack) && there.method_7947() < there.method_7914();
    }

    private int slotWithRoomFor(class_1799 stack) {
        if (hasRoomFor(method_7391(), stack)) return field_7545;
        if (hasRoomFor(field_7544.get(0), stack)) return 40;
        for (int i = 0; i < field_7547.size(); i++) if (hasRoomFor(field_7547.get(i), stack)) return i;
        return -1;
    }

    private int emptySlot() {
        for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
        return -1;
    }
}
