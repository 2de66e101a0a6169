// Stand-in for Cobblemon's ItemDropEntry: a drop of an item by id (and quantity).
package com.cobblemon.mod.common.api.drop;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ItemDropEntry implements DropEntry {
    private class_2960 item = class_2960.method_60656("air");
    private int quantity = 1;

    public class_2960 getItem() { return item; }
    public void setItem(class_2960 item) { this.item = item; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }

    @Override public class_1799 stack() {
        var registered = class_7923.field_41178.method_10223(item);
        return registered == null ? class_1799.field_8037 : new class_1799(registered, quantity);
    }
}
