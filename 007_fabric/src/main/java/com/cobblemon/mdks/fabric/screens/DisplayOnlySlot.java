package com.cobblemon.mdks.fabric.screens;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * A slot that refuses both taking and placing by the player. The overrides act only on player
 * interaction through this slot, not on the container itself.
 */
public class DisplayOnlySlot extends class_1735 {

    /**
     * Constructor for DisplayOnlySlot.
     *
     * @param container The Container this slot belongs to.
     * @param slotIndex The index of the slot within that container.
     * @param x         The X position of the slot in the GUI.
     * @param y         The Y position of the slot in the GUI.
     */
    public DisplayOnlySlot(class_1263 container, int slotIndex, int x, int y) {
        super(container, slotIndex, x, y);
    }

    /**
     * Prevents players from taking items out of this slot.
     * @param player The player attempting to take the item.
     * @return false, meaning items cannot be taken.
     */
    @Override
    public boolean method_7674(class_1657 player) {
        return false; // Players cannot pick up items from this slot.
    }

    /**
     * Prevents players from placing items into this slot.
     * This is crucial for preventing item duplication in slots that are purely for display.
     * @param stack The ItemStack the player is trying to place.
     * @return false, meaning items cannot be placed.
     */
    @Override
    public boolean method_7680(class_1799 stack) {
        return false; // Players cannot place items into this slot.
    }
}
