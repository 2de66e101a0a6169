// Stand-in for Minecraft's Dilation: how much a cuboid is grown on every side.
package net.minecraft;

public record class_5605(float radius) {}
