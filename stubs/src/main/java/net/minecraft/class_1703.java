// Stand-in for Minecraft's ScreenHandler (net.minecraft.screen.ScreenHandler): the server side of an open menu: its slots and
// the stack on the cursor; a click on a slot picks up or puts down stacks as the game does (left: all, right: half / one).
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursor = class_1799.field_8037;
    private int revision;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() {
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public int slotCount() { return field_7761.size(); }

    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack == null ? class_1799.field_8037 : stack; }
    public int method_37421() { return revision; }

    public abstract class_1799 method_7601(class_1657 player, int slot);
    public abstract boolean method_7597(class_1657 player);

    public void method_7623() { revision++; }

    /** The menu closes: a stack left on the cursor goes back to the player. */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960()) {
            if (!player.method_31548().method_7394(cursor)) player.method_7328(cursor, false);
            cursor = class_1799.field_8037;
        }
    }

    public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) {
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        if (action == class_1713.field_7794) {
            method_7601(player, slotIndex);
        } else if (action == class_1713.field_7790) {
            class_1799 inSlot = slot.method_7677();
            if (cursor.method_7960()) {
                if (!inSlot.method_7960() && slot.method_7674(player)) {
                    int take = button == 1 ? (inSlot.method_7947() + 1) / 2 : inSlot.method_7947();
                    class_1799 taken = inSlot.method_7972();
                    taken.method_7939(take);
                    inSlot.method_7934(take);
                    slot.method_53512(inSlot.method_7960() ? class_1799.field_8037 : inSlot);
                    cursor = taken;
                }
            } else if (slot.method_7680(cursor)) {
                if (inSlot.method_7960()) {
                    int put = button == 1 ? 1 : cursor.method_7947();
                    class_1799 placed = cursor.method_7972();
                    placed.method_7939(put);
                    cursor.method_7934(put);
                    slot.method_53512(placed);
                    if (cursor.method_7960()) cursor = class_1799.field_8037;
                } else if (class_1799.method_31577(inSlot, cursor)) {
                    int put = Math.min(button == 1 ? 1 : cursor.method_7947(), inSlot.method_7914() - inSlot.method_7947());
                    inSlot.method_7939(inSlot.method_7947() + put);
                    cursor.method_7934(put);
                    slot.method_53512(inSlot);
                    if (cursor.method_7960()) cursor = class_1799.field_8037;
                } else if (slot.method_7674(player)) {
                    slot.method_53512(cursor);
                    cursor = inSlot;
                }
            }
        }
        method_7623();
    }

    /** Moves the stack into the slots [start, end), onto like stacks first, then into empty slots; true if anything moved. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 there = slot.method_7677();
                if (pass == 0 && !there.method_7960() && class_1799.method_31577(there, stack)) {
                    int put = Math.min(stack.method_7947(), there.method_7914() - there.method_7947());
                    if (put > 0) { there.method_7939(there.method_7947() + put); stack.method_7934(put); slot.method_7668(); moved = true; }
                } else if (pass == 1 && there.method_7960() && slot.method_7680(stack)) {
                    slot.method_53512(stack.method_7972());
                    stack.method_7939(0);
                    moved = true;
                }
            }
        }
        return moved;
    }

    // --- properties (PropertyDelegate): the server's values go to the client's copy of the menu each tick
    private final java.util.List<class_3913> properties = new java.util.ArrayList<>();

    protected void method_17360(class_3913 delegate) { properties.add(delegate); }

    /** The client's copy receives a property value (setProperty). */
    public void method_7606(int id, int value) {
        for (class_3913 d : properties) {
            if (id < d.method_17389()) { d.method_17391(id, value); return; }
            id -= d.method_17389();
        }
    }

    /** Host: the server menu sends its property values to the client's copy. */
    public void syncPropertiesTo(class_1703 clientCopy) {
        int id = 0;
        for (class_3913 d : properties) for (int i = 0; i < d.method_17389(); i++) clientCopy.method_7606(id++, d.method_17390(i));
    }
}
