/*
 * Tells GeckoLib where the generator block entity's geometry, texture and animation are, each as a
 * fixed path under the mdks namespace.
 */
package com.cobblemon.mdks.fabric.client.models;

import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class GeneratorBlockEntityModel extends GeoModel<GeneratorBlockEntity> {
    @Override
    public class_2960 getModelResource(GeneratorBlockEntity animatable) {
        // Every getter ignores the animatable argument, so all generators share one model, texture
        // and animation whatever their state.
        return class_2960.method_60655("mdks", "geo/generator.geo.json");
    }

    @Override
    public class_2960 getTextureResource(GeneratorBlockEntity animatable) {
        return class_2960.method_60655("mdks", "textures/block/generator.texture.png");
    }

    @Override
    public class_2960 getAnimationResource(GeneratorBlockEntity animatable) {
        return class_2960.method_60655("mdks", "animations/generator.animation.json");
    }
}
