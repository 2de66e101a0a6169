// Stand-in for Minecraft's TooltipData (net.minecraft.item.tooltip.TooltipData): extra content of an item tooltip.
package net.minecraft;

public interface class_5632 {}
