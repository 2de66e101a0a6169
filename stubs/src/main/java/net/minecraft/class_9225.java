// Stand-in for Minecraft's ResourcePackPosition (net.minecraft.resource.ResourcePackPosition): whether a pack is required,
// and where it goes in the pack order.
package net.minecraft;

public record class_9225(boolean required, class_3288.class_3289 defaultPosition, boolean fixedPosition) {}
