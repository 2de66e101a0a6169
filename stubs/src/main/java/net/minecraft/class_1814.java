// Stand-in for Minecraft's Rarity (net.minecraft.util.Rarity): the colour of an item's name.
package net.minecraft;

public enum class_1814 {
    // COMMON, UNCOMMON, RARE, EPIC
    field_8906(class_124.field_1068), field_8907(class_124.field_1054), field_8903(class_124.field_1075), field_8904(class_124.field_1076);

    public final class_124 field_8908;

    class_1814(class_124 formatting) { this.field_8908 = formatting; }
}
