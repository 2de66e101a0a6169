/*
 * An armor model shaped like a biped. createBodyLayer builds its mesh of thin plates on a 128x128
 * texture. The constructor looks up seven named parts from the baked root, so the mesh must define
 * every one of those names. method_2828 shifts the whole model by the stored offset and then
 * renders each part. copyPropertiesFrom copies part transforms from another class_572 so the armor
 * can follow that model's pose.
 */
package com.cobblemon.mdks.fabric.client.model;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;

public class CustomArmorModel<T extends class_1309> extends class_572<T> {
    public static final class_5601 LAYER_LOCATION = new class_5601(class_2960.method_60655("mdks", "custom_armor_model"), "main");

    public final class_630 head;
    public final class_630 body;
    public final class_630 right_arm;
    public final class_630 left_arm;
    public final class_630 right_leg;
    public final class_630 left_leg;
    public final class_630 hat;

    private class_2960 customTextureLocation;
    
    /**
     * A translation applied in method_2828 before any part renders. It persists across renders
     * until setGlobalOffset changes it.
     */
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;
    private float offsetZ = 0.0F;

    public CustomArmorModel(class_630 root) {
        super(root);

        this.head = root.method_32086("head");
        this.body = root.method_32086("body");
        this.right_arm = root.method_32086("right_arm");
        this.left_arm = root.method_32086("left_arm");
        this.right_leg = root.method_32086("right_leg");
        this.left_leg = root.method_32086("left_leg");
        this.hat = root.method_32086("hat");
    }
    
    public void setCustomTextureLocation(class_2960 location) {
        this.customTextureLocation = location;
    }

    public class_2960 getCustomTextureLocation() {
        return this.customTextureLocation;
    }
    
    public void setGlobalOffset(float x, float y, float z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    public static class_5607 createBodyLayer() {
        // Every cube uses this same class_5605 of 0.02, which grows each box slightly beyond its
        // given size.
        class_5605 armorDeformation = new class_5605(0.02F);

        class_5609 meshdefinition = new class_5609();
        class_5610 partdefinition = meshdefinition.method_32111();

        // method_32101 sets each cube's texture offset and method_32098 gives its corner and size.
        // The head is a shell of plates, for example 8x8x1 plates at z 4 and z -4 and a 10x1x10
        // cap at y -9.
        partdefinition.method_32117("head",
                class_5606.method_32108()
                        .method_32101(48, 14).method_32098(-4.0F, -8.0F, 4.0F, 8.0F, 8.0F, 1.0F, armorDeformation)
                        .method_32101(78, 0).method_32098(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 1.0F, armorDeformation)
                        .method_32101(0, 27).method_32098(4.0F, -8.0F, -4.0F, 1.0F, 8.0F, 9.0F, armorDeformation)
                        .method_32101(0, 0).method_32098(-5.0F, -9.0F, -5.0F, 10.0F, 1.0F, 10.0F, armorDeformation)
                        .method_32101(48, 23).method_32098(-5.0F, -8.0F, -5.0F, 10.0F, 2.0F, 1.0F, armorDeformation)
                        .method_32101(36, 44).method_32098(4.0F, -6.0F, -5.0F, 1.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(58, 45).method_32098(-5.0F, -6.0F, -5.0F, 1.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(0, 56).method_32098(-5.0F, -2.0F, -5.0F, 10.0F, 2.0F, 1.0F, armorDeformation)
                        .method_32101(20, 27).method_32098(-5.0F, -8.0F, -4.0F, 1.0F, 8.0F, 9.0F, armorDeformation),
                class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // Has no cubes, but it must exist because the constructor looks up hat by name.
        partdefinition.method_32117("hat",
                class_5606.method_32108(),
                class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // Front and back plates of 8x12x1, plus side plates from y 4 to 12.
        partdefinition.method_32117("body",
                class_5606.method_32108()
                        .method_32101(40, 27).method_32098(-4.0F, 0.0F, 2.0F, 8.0F, 12.0F, 1.0F, armorDeformation)
                        .method_32101(40, 40).method_32098(-4.0F, 0.0F, -3.0F, 8.0F, 12.0F, 1.0F, armorDeformation)
                        .method_32101(50, 53).method_32098(3.9F, 4.0F, -3.0F, 1.0F, 8.0F, 6.0F, armorDeformation)
                        .method_32101(36, 53).method_32098(-4.9F, 4.0F, -3.0F, 1.0F, 8.0F, 6.0F, armorDeformation),
                class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // The 11x14x0 cube at texture offset 25,13 has zero depth, so it is a flat panel. Its
        // pivot sits 5 to the right and 2 down.
        partdefinition.method_32117("right_arm",
                class_5606.method_32108()
                        .method_32101(66, 14).method_32098(-3.0F, -2.0F, -3.0F, 4.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(48, 7).method_32098(-5.0F, -3.0F, -3.0F, 5.0F, 1.0F, 6.0F, armorDeformation)
                        .method_32101(58, 26).method_32098(-4.0F, -2.0F, -3.0F, 1.0F, 4.0F, 6.0F, armorDeformation)
                        .method_32101(40, 67).method_32098(-3.0F, -2.0F, 2.0F, 4.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(25, 13).method_32098(-9.0F, -10.0F, 3.1F, 11.0F, 14.0F, 0.0F, armorDeformation)
                        .method_32101(84, 10).method_32098(-2.0F, -2.0F, -1.0F, 2.0F, 8.0F, 2.0F, armorDeformation),
                class_5603.method_32090(-5.0F, 2.0F, 0.0F));

        // Kept in a variable so that cube_r1 can be attached as its child.
        class_5610 left_arm = partdefinition.method_32117("left_arm",
                class_5606.method_32108()
                        .method_32101(20, 66).method_32098(-1.0F, -2.0F, -3.0F, 4.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(22, 56).method_32098(3.0F, -2.0F, -3.0F, 1.0F, 4.0F, 6.0F, armorDeformation)
                        .method_32101(40, 0).method_32098(0.0F, -3.0F, -3.0F, 5.0F, 1.0F, 6.0F, armorDeformation)
                        .method_32101(84, 10).method_32098(0.0F, -2.0F, -1.0F, 2.0F, 8.0F, 2.0F, armorDeformation)
                        .method_32101(30, 67).method_32098(-1.0F, -2.0F, 2.0F, 4.0F, 4.0F, 1.0F, armorDeformation),
                class_5603.method_32090(5.0F, 2.0F, 0.0F));

        // This uses the same texture offset 25,13 as the right arm's flat panel. It is rotated
        // 3.1416 about Y and sits at z -3.05 with a 0.1 pivot shift, so it lies near the same z as
        // the right arm's panel at 3.1 but facing the opposite way.
        left_arm.method_32117("cube_r1",
                class_5606.method_32108()
                        .method_32101(25, 13).method_32098(-9.0F, -10.0F, -3.05F, 11.0F, 14.0F, 0.0F, armorDeformation),
                class_5603.method_32091(0.0F, 0.0F, 0.1F, 0.0F, 3.1416F, 0.0F));

        // The leg pivots sit 12 down and ±1.9 to the side, and each leg has a band of plates from
        // y 8 to 12.
        partdefinition.method_32117("right_leg",
                class_5606.method_32108()
                        .method_32101(58, 36).method_32098(-2.0F, 0.0F, -3.0F, 4.0F, 8.0F, 1.0F, armorDeformation)
                        .method_32101(64, 59).method_32098(-3.0F, 8.0F, -4.0F, 5.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(64, 64).method_32098(-3.0F, 8.0F, 3.0F, 5.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(18, 44).method_32098(-4.0F, 8.0F, -4.0F, 1.0F, 4.0F, 8.0F, armorDeformation)
                        .method_32101(10, 59).method_32098(-2.0F, 0.0F, 2.0F, 4.0F, 8.0F, 1.0F, armorDeformation)
                        .method_32101(36, 53).method_32098(-3.0F, 0.0F, -3.0F, 1.0F, 8.0F, 6.0F, armorDeformation),
                class_5603.method_32090(-1.9F, 12.0F, 0.0F));

        partdefinition.method_32117("left_leg",
                class_5606.method_32108()
                        .method_32101(0, 59).method_32098(-2.0F, 0.0F, 2.0F, 4.0F, 8.0F, 1.0F, armorDeformation)
                        .method_32101(62, 0).method_32098(-2.0F, 8.0F, 3.0F, 5.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(64, 54).method_32098(-2.0F, 8.0F, -4.0F, 5.0F, 4.0F, 1.0F, armorDeformation)
                        .method_32101(0, 44).method_32098(3.0F, 8.0F, -4.0F, 1.0F, 4.0F, 8.0F, armorDeformation)
                        .method_32101(50, 53).method_32098(2.0F, 0.0F, -3.0F, 1.0F, 8.0F, 6.0F, armorDeformation)
                        .method_32101(64, 45).method_32098(-2.0F, 0.0F, -3.0F, 4.0F, 8.0F, 1.0F, armorDeformation),
                class_5603.method_32090(1.9F, 12.0F, 0.0F));

        // Each texture offset above is read against this 128x128 size.
        return class_5607.method_32110(meshdefinition, 128, 128);
    }

    @Override
    public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Runs after the superclass pose setup, so whatever value it gave field_3448 is
        // overwritten with false on every call.
        this.field_3448 = false;
    }

    @Override
    public void method_2828(class_4587 poseStack, class_4588 vertexConsumer, int light, int overlay, int color) {
        // The push and pop keep the offset from leaking into whatever the caller renders next.
        poseStack.method_22903();
        poseStack.method_46416(offsetX, offsetY, offsetZ);
        
        head.method_22699(poseStack, vertexConsumer, light, overlay, color);
        body.method_22699(poseStack, vertexConsumer, light, overlay, color);
        right_arm.method_22699(poseStack, vertexConsumer, light, overlay, color);
        left_arm.method_22699(poseStack, vertexConsumer, light, overlay, color);
        right_leg.method_22699(poseStack, vertexConsumer, light, overlay, color);
        left_leg.method_22699(poseStack, vertexConsumer, light, overlay, color);
        hat.method_22699(poseStack, vertexConsumer, light, overlay, color);

        poseStack.method_22909();
    }

    /**
     * Each part takes its transform from the field of model that this code pairs with it, for
     * example left_arm from field_27433. Null parts are skipped.
     */
    public void copyPropertiesFrom(class_572<class_1309> model) {
        if (this.head != null) this.head.method_17138(model.field_3398);
        if (this.body != null) this.body.method_17138(model.field_3391);
        if (this.right_arm != null) this.right_arm.method_17138(model.field_3401);
        if (this.left_arm != null) this.left_arm.method_17138(model.field_27433);
        if (this.right_leg != null) this.right_leg.method_17138(model.field_3392);
        if (this.left_leg != null) this.left_leg.method_17138(model.field_3397);
        if (this.hat != null) this.hat.method_17138(model.field_3394);
    }

    @Override
    public void method_2805(boolean visible) {
        // Sets field_3665 on all seven parts, skipping any that are null.
        if (this.head != null) this.head.field_3665 = visible;
        if (this.body != null) this.body.field_3665 = visible;
        if (this.right_arm != null) this.right_arm.field_3665 = visible;
        if (this.left_arm != null) this.left_arm.field_3665 = visible;
        if (this.right_leg != null) this.right_leg.field_3665 = visible;
        if (this.left_leg != null) this.left_leg.field_3665 = visible;
        if (this.hat != null) this.hat.field_3665 = visible;
    }
}
