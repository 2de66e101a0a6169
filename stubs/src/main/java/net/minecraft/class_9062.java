// Stand-in for Minecraft's ItemActionResult (net.minecraft.util.ItemActionResult): the result of using an item on a block.
package net.minecraft;

public enum class_9062 {
    // SUCCESS, CONSUME, CONSUME_PARTIAL, PASS_TO_DEFAULT_BLOCK_ACTION, SKIP_DEFAULT_BLOCK_INTERACTION, FAIL
    field_47728, field_47729, field_47730, field_47731, field_47732, field_47733;

    public boolean method_55643() { return this == field_47728 || this == field_47729 || this == field_47730; }
}
