package com.cobblemon.mdks.cobblepass.gui;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * Hueco de menú que solo muestra: no admite meter ni sacar ítems.
 */
public class ReadOnlySlot extends class_1735 {
    public ReadOnlySlot(class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        return false;
    }

    @Override
    public boolean method_7674(class_1657 player) {
        return false;
    }
}
