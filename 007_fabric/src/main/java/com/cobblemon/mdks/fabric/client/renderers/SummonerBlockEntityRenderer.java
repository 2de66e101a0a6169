/*
 * Renders the summoner block entity through GeckoLib with its model and one fixed texture, and
 * wraps each render in a save and restore of the pose stack.
 */
package com.cobblemon.mdks.fabric.client.renderers;

import com.cobblemon.mdks.fabric.block.entity.SummonerBlockEntity;
import com.cobblemon.mdks.fabric.client.models.SummonerBlockEntityModel;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class SummonerBlockEntityRenderer extends GeoBlockRenderer<SummonerBlockEntity> {
    public SummonerBlockEntityRenderer(class_5614.class_5615 context) {
        super(new SummonerBlockEntityModel());
    }

    @Override
    public class_2960 getTextureLocation(SummonerBlockEntity animatable) {
        // Unlike the generator's level-based choice, the texture does not depend on any block
        // entity state.
        return class_2960.method_60655("mdks", "textures/block/summoner.texture.png");
    }

    @Override
    public void method_3569(SummonerBlockEntity animatable, float partialTick, class_4587 poseStack,
                                 class_4597 bufferSource, int packedLight, int packedOverlay) {
        // Keep these two calls paired around the parent render so its transforms stay local to
        // this block.
        poseStack.method_22903();
        super.method_3569(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.method_22909();
    }
}
