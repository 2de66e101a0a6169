/*
 * Lays out five furnace slots plus the player's inventory, and exposes four synced integers that
 * the screen turns into flame and arrow sizes. On the client, the container comes from the block
 * entity at the sent position, and the data starts blank until the server fills it.
 */
package com.cobblemon.mdks.gui;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

public class OriginFurnaceMenu extends class_1703 {
    private final class_1263 container;
    private final class_3913 data;

    public OriginFurnaceMenu(int syncId, class_1661 playerInventory, class_2338 pos) {
        // A block entity of another type at pos makes this cast throw.
        this(syncId, playerInventory,
            (class_1263)playerInventory.field_7546.method_37908().method_8321(pos),
            new class_3919(4));
    }

    public OriginFurnaceMenu(int syncId, class_1661 playerInventory, class_1263 container, class_3913 data) {
        super(ModMenuTypes.ORIGIN_FURNACE_MENU, syncId);
        this.container = container;
        this.data = data;

        this.method_7621(new class_1735(container, 0, 22, 17));  // Left input
        this.method_7621(new class_1735(container, 1, 56, 17));  // Middle input
        this.method_7621(new class_1735(container, 2, 90, 17));  // Right input
        this.method_7621(new class_1735(container, 3, 56, 53));  // Fuel slot
        this.method_7621(new class_1735(container, 4, 124, 35)); // Output slot

        // The main inventory rows become slots 5-31; e.g. i=1, j=2 maps inventory index 20 to (44,
        // 102).
        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 9; ++j) {
                this.method_7621(new class_1735(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        // Hotbar slots 32-40 use inventory indices 0-8.
        for(int i = 0; i < 9; ++i) {
            this.method_7621(new class_1735(playerInventory, i, 8 + i * 18, 142));
        }

        this.method_17360(data);
    }

    public boolean isLit() {
        return this.data.method_17390(0) > 0;
    }

    /** Cooking progress scaled to the arrow width (0-24). */
    public int getBurnProgress() {
        // E.g. progress 100 of total 200 gives 12; a zero total returns 0 rather than dividing by
        // zero.
        int progress = this.data.method_17390(2);
        int total = this.data.method_17390(3);
        return total != 0 && progress != 0 ? progress * 24 / total : 0;
    }

    public int getFuelProgress() {
        int burnTime = this.data.method_17390(0);
        int fuelTime = this.data.method_17390(1);
        // E.g. 100 of 200 ticks gives 6 pixels, and the floor of 1 keeps the flame visible while
        // any burn time remains.
        if (fuelTime != 0 && burnTime != 0) {
            return Math.max(1, burnTime * 13 / fuelTime);
        }
        return 0;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return this.container.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 itemStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);

        if (slot != null && slot.method_7681()) {
            class_1799 stackInSlot = slot.method_7677();
            itemStack = stackInSlot.method_7972();

            // Slots 0-4 belong to the furnace; the end bound 41 is exclusive, so furnace items go
            // to slots 5-40.
            if (index < 5) { // Furnace to player inventory
                if (!this.method_7616(stackInSlot, 5, 41, true)) {
                    return class_1799.field_8037;
                }
            } else { // Player inventory to furnace slots 0-3
                // The end bound 4 excludes the output slot, so shift-clicked items can land only
                // in an input or the fuel slot.
                if (!this.method_7616(stackInSlot, 0, 4, false)) {
                    return class_1799.field_8037;
                }
            }

            // An emptied source slot is set to the empty stack; otherwise it is only marked as
            // changed.
            if (stackInSlot.method_7960()) {
                slot.method_53512(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }
        return itemStack;
    }
}
