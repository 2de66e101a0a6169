// Stand-in for Minecraft's ActionResult (net.minecraft.util.ActionResult).
package net.minecraft;

public enum class_1269 {
    // SUCCESS, CONSUME, CONSUME_PARTIAL, SUCCESS_NO_ITEM_USED, PASS, FAIL
    field_5812, field_21466, field_21467, field_52422, field_5811, field_5814;

    /** SUCCESS on the client, CONSUME on the server. */
    public static class_1269 method_29236(boolean swingHand) { return swingHand ? field_5812 : field_21466; }

    public boolean method_23665() { return this == field_5812 || this == field_21466 || this == field_21467 || this == field_52422; }
}
