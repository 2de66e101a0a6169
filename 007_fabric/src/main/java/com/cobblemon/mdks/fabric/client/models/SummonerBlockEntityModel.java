/*
 * Supplies GeckoLib with the summoner block entity's geometry, texture and animation, each a fixed
 * path under the mdks namespace.
 */
package com.cobblemon.mdks.fabric.client.models;

import com.cobblemon.mdks.fabric.block.entity.SummonerBlockEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class SummonerBlockEntityModel extends GeoModel<SummonerBlockEntity> {
    @Override
    public class_2960 getModelResource(SummonerBlockEntity animatable) {
        // No getter reads the animatable argument, so every summoner renders with the same assets
        // whatever its data.
        return class_2960.method_60655("mdks", "geo/summoner.geo.json");
    }

    @Override
    public class_2960 getTextureResource(SummonerBlockEntity animatable) {
        return class_2960.method_60655("mdks", "textures/block/summoner.texture.png");
    }

    @Override
    public class_2960 getAnimationResource(SummonerBlockEntity animatable) {
        return class_2960.method_60655("mdks", "animations/summoner.animation.json");
    }
}
