// Stand-in for Minecraft's EntityData (net.minecraft.entity.EntityData): data shared by a group of mobs spawned together.
package net.minecraft;

public interface class_1315 {}
