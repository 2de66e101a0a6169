// Stand-in for Minecraft's FeatureSet (net.minecraft.resource.featuretoggle.FeatureSet): the feature flags content needs.
package net.minecraft;

public final class class_7699 {
    private final String name;

    public class_7699(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
