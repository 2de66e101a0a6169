// Stand-in for Minecraft's EntityAttributes (net.minecraft.entity.attribute.EntityAttributes).
package net.minecraft;

/**
 * Only three of Minecraft's entity attributes exist in this stub.
 */
public final class class_5134 {
    private class_5134() {}

    // MAX_HEALTH, MOVEMENT_SPEED, FLYING_SPEED
    public static final class_6880<class_1320> field_23716 = class_6880.method_40223(new class_1320("generic.max_health", 20.0));
    public static final class_6880<class_1320> field_23719 = class_6880.method_40223(new class_1320("generic.movement_speed", 0.7));
    public static final class_6880<class_1320> field_23720 = class_6880.method_40223(new class_1320("generic.flying_speed", 0.4));
}
