// Stand-in for Minecraft's StatusEffects (net.minecraft.entity.effect.StatusEffects): the vanilla effects the mod uses, registered.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    // GLOWING
    public static final class_6880<class_1291> field_5912 = register("glowing", new class_1291(class_4081.field_18273, 0x94A061) {});

    private static class_6880<class_1291> register(String path, class_1291 effect) {
        return class_6880.method_40223(class_2378.method_10230(class_7923.field_41174, class_2960.method_60656(path), effect));
    }
}
