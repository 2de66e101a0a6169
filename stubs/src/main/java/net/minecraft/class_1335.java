// Stand-in for Minecraft's MoveControl (net.minecraft.entity.ai.control.MoveControl): how a mob moves toward where its AI wants.
package net.minecraft;

public class class_1335 {
    protected final class_1308 field_6371;

    public class_1335(class_1308 entity) { this.field_6371 = entity; }
}
