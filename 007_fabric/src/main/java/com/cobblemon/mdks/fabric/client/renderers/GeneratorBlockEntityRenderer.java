/*
 * Renders the generator block entity through GeckoLib, picking a texture from the block entity's
 * level and wrapping each render in a save and restore of the pose stack.
 */
package com.cobblemon.mdks.fabric.client.renderers;

import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.client.models.GeneratorBlockEntityModel;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class GeneratorBlockEntityRenderer extends GeoBlockRenderer<GeneratorBlockEntity> {
    public GeneratorBlockEntityRenderer(class_5614.class_5615 context) {
        super(new GeneratorBlockEntityModel());
    }

    @Override
    public class_2960 getTextureLocation(GeneratorBlockEntity animatable) {
        int level = animatable.getGeneratorLevel();
        // Level 0 uses the base texture. Any other level is spliced into the path as it is, so
        // level 2 gives "mdks:textures/block/generator.texture.lvl2.png".
        if (level == 0) {
            return class_2960.method_60655("mdks", "textures/block/generator.texture.png");
        }
        return class_2960.method_60655("mdks", "textures/block/generator.texture.lvl" + level + ".png");
    }

    @Override
    public void method_3569(GeneratorBlockEntity animatable, float partialTick, class_4587 poseStack,
                                 class_4597 bufferSource, int packedLight, int packedOverlay) {
        // The call before and the call after must stay paired, so transforms made during the
        // parent render do not carry over into later renders.
        poseStack.method_22903();
        super.method_3569(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.method_22909();
    }

}
