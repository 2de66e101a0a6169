// Stand-in for Minecraft's ItemGroups (net.minecraft.item.ItemGroups): the keys of the vanilla creative tabs the project adds to.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    public static final class_5321<class_1761> field_40195 = key("building_blocks");
    public static final class_5321<class_1761> field_40197 = key("functional_blocks");
    public static final class_5321<class_1761> field_40743 = key("natural_blocks");
    public static final class_5321<class_1761> field_41060 = key("tools_and_utilities");
    public static final class_5321<class_1761> field_41061 = key("food_and_drinks");
    public static final class_5321<class_1761> field_41062 = key("ingredients");

    private static class_5321<class_1761> key(String path) { return class_5321.method_29179(class_7924.field_44688, class_2960.method_60656(path)); }
}
