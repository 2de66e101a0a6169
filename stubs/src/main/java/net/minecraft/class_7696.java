// Stand-in for Minecraft's FeatureFlag (net.minecraft.resource.featuretoggle.FeatureFlag): an experimental feature switch.
package net.minecraft;

public final class class_7696 {}
