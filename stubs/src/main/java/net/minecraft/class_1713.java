// Stand-in for Minecraft's SlotActionType (net.minecraft.screen.slot.SlotActionType): how a menu slot is clicked.
package net.minecraft;

public enum class_1713 {
    // PICKUP (left/right click), QUICK_MOVE (shift-click)
    field_7790, field_7794
}
