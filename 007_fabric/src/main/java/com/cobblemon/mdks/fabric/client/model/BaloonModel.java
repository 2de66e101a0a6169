/*
 * A GeckoLib model that always points the model, texture and animation at fixed mdks paths,
 * whatever entity instance is passed in.
 */
package com.cobblemon.mdks.fabric.client.model;

import com.cobblemon.mdks.fabric.entity.BaloonEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class BaloonModel extends GeoModel<BaloonEntity> {

    @Override
    public class_2960 getModelResource(BaloonEntity animatable) {
        return class_2960.method_60655("mdks", "geo/baloon.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BaloonEntity animatable) {
        return class_2960.method_60655("mdks", "textures/entity/baloon.png");
    }

    @Override
    public class_2960 getAnimationResource(BaloonEntity animatable) {
        return class_2960.method_60655("mdks", "animations/baloon.animation.json");
    }
}
