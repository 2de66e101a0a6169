// Stand-in for Minecraft's GenericContainerScreenHandler (net.minecraft.screen.GenericContainerScreenHandler): a chest-like
// menu of rows x 9 slots over an inventory, followed by the player's 27 main and 9 hotbar slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        this.rows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
        }
        int top = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + top));
        }
        for (int col = 0; col < 9; col++) method_7621(new class_1735(playerInventory, col, 8 + col * 18, 161 + top));
    }

    public class_1263 method_7629() { return inventory; }

    /** Shift-click: a stack moves from the chest to the player's inventory or the other way. */
    @Override public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 before = stack.method_7972();
        int size = rows * 9;
        if (index < size ? !method_7616(stack, size, field_7761.size(), true) : !method_7616(stack, 0, size, false)) return class_1799.field_8037;
        slot.method_53512(stack.method_7960() ? class_1799.field_8037 : stack);
        return before;
    }

    @Override public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }
}
