// Stand-in for Minecraft's TooltipType (net.minecraft.item.tooltip.TooltipType).
package net.minecraft;

public interface class_1836 {
    class_1836 field_41326 = () -> false;
    class_1836 field_41327 = () -> true;

    boolean method_8035();
}
