// Stand-in for Minecraft's PlacedFeature (net.minecraft.world.gen.feature.PlacedFeature): a world-generation feature with its
// placement (here only its id is held; terrain is not generated).
package net.minecraft;

public class class_6796 {}
