// Stand-in for Minecraft's BipedEntityModel: the head, hat, body, arms and legs of a humanoid model, taken from its root.
package net.minecraft;

public class class_572<T extends class_1309> {
    public final class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;
    public boolean field_3448;

    public class_572(class_630 root) {
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    /**
     * Leaves every part as it is, unlike BipedEntityModel, which poses head and limbs from these
     * arguments.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {}

    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {}

    public void method_2805(boolean visible) {
        field_3398.field_3665 = visible; field_3394.field_3665 = visible; field_3391.field_3665 = visible;
        field_3401.field_3665 = visible; field_27433.field_3665 = visible; field_3392.field_3665 = visible; field_3397.field_3665 = visible;
    }
}
