// Stand-in for Minecraft's Slot (net.minecraft.screen.slot.Slot): one slot of a menu, showing a slot of an inventory.
package net.minecraft;

/**
 * The slot limit is a fixed 99 here, whereas Minecraft asks the inventory for its per-stack limit.
 */
public class class_1735 {
    private final int index;
    public final class_1263 field_7871;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public int getIndex() { return index; }
    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public boolean method_7681() { return !method_7677().method_7960(); }
    public void method_53512(class_1799 stack) { field_7871.method_5447(index, stack); method_7668(); }
    public void method_7668() { field_7871.method_5431(); }
    public boolean method_7680(class_1799 stack) { return true; }
    public boolean method_7674(class_1657 player) { return true; }
    public int method_7675() { return 99; }
}
