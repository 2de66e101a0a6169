// Stand-in for Minecraft's LeveledCauldronBlock (net.minecraft.block.LeveledCauldronBlock): a cauldron holding 1-3 levels of water.
package net.minecraft;

public class class_5556 extends class_2248 {
    public static final class_2758 field_27206 = class_2758.method_11867("level", 1, 3);

    public class_5556(class_2251 settings) {
        super(settings);
        method_9590(new class_2680(this, new java.util.LinkedHashMap<>(java.util.Map.of(field_27206, 1))));
    }
}
