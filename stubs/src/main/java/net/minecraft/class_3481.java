// Stand-in for Minecraft's BlockTags (net.minecraft.registry.tag.BlockTags): the block tags the project names.
package net.minecraft;

public final class class_3481 {
    private class_3481() {}

    // the "incorrect for <material> tool" tag a tool material names as the blocks it cannot mine (here the netherite one)
    public static final class_6862<class_2248> field_49925 = class_6862.method_40092(class_5321.method_29180(class_2960.method_60656("block")),
            class_2960.method_60656("incorrect_for_netherite_tool"));
}
