/*
 * Decides whether a species can be shown with a given skin aspect in a given floating state, by
 * checking Cobblemon's varying model repository. It gathers evidence across every variation that
 * fits the state. It returns false when the species has no resolver or when reading the variations
 * throws.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mod.common.client.render.ModelAssetVariation;
import com.cobblemon.mod.common.client.render.SpriteType;
import com.cobblemon.mod.common.client.render.VaryingRenderableResolver;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;

import net.minecraft.class_2960;

public final class SkinPreviewAvailability {
    private SkinPreviewAvailability() {
    }

    public static boolean canRender(class_2960 species, String skinAspect, FloatingState state) {
        VaryingModelRepository repository = VaryingModelRepository.INSTANCE;
        VaryingRenderableResolver resolver = repository.getVariations().get(species);
        if (resolver == null) {
            return false;
        }

        // Each flag is OR-ed over all fitting variations, so the pieces may come from different
        // ones. For example, say variation A fits and lists the aspect but has only a texture, and
        // variation B fits with a registered poser and model. Then hasSkinVariation, hasPoser,
        // hasModel and hasTexture all end true, and the method returns true.
        boolean hasSkinVariation = false;
        boolean hasPoser = false;
        boolean hasModel = false;
        boolean hasTexture = false;
        boolean hasSprite = false;

        try {
            for (ModelAssetVariation variation : resolver.getVariations()) {
                if (!variation.fits(state)) {
                    continue;
                }

                hasSkinVariation |= variation.getAspects().contains(skinAspect);
                hasPoser |= variation.getPoser() != null && repository.getPosers().containsKey(variation.getPoser());
                hasModel |= variation.getModel() != null && repository.getTexturedModels().containsKey(variation.getModel());
                hasTexture |= variation.getTexture() != null;
                hasSprite |= variation.getSprites() != null && variation.getSprites().containsKey(SpriteType.PROFILE);
            }
        } catch (RuntimeException exception) {
            return false;
        }

        // Renderable either as a profile sprite or as a full posed, textured model
        return hasSkinVariation && (hasSprite || (hasPoser && hasModel && hasTexture));
    }
}
