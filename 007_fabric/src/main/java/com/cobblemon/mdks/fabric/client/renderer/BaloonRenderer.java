/*
 * Draws the balloon entity with GeckoLib's entity renderer, handing it a new balloon model that
 * supplies the geometry and animations.
 */
package com.cobblemon.mdks.fabric.client.renderer;

import com.cobblemon.mdks.fabric.client.model.BaloonModel;
import com.cobblemon.mdks.fabric.entity.BaloonEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BaloonRenderer extends GeoEntityRenderer<BaloonEntity> {
    public BaloonRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new BaloonModel());
    }
}
