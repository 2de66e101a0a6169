// Stand-in for Minecraft's Biome (net.minecraft.world.biome.Biome): a biome; its id is its key in the biome registry.
package net.minecraft;

public class class_1959 {}
