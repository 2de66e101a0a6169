// Stand-in for Minecraft's FeatureFlags (net.minecraft.resource.featuretoggle.FeatureFlags).
package net.minecraft;

public final class class_7701 {
    private class_7701() {}

    // VANILLA_FEATURES
    public static final class_7699 field_40182 = new class_7699("vanilla");
}
