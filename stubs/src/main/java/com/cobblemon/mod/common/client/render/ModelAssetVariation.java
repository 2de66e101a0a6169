// Stand-in for Cobblemon's ModelAssetVariation: one variation of a species resolver, chosen when the model's aspects
// include all of its aspects; it names the poser, model, texture and sprites to use.
package com.cobblemon.mod.common.client.render;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2960;

public class ModelAssetVariation {
    private final Set<String> aspects;
    private final class_2960 poser;
    private final class_2960 model;
    private final class_2960 texture;
    private final Map<SpriteType, class_2960> sprites;

    public ModelAssetVariation(Set<String> aspects, class_2960 poser, class_2960 model, class_2960 texture, Map<SpriteType, class_2960> sprites) {
        this.aspects = Set.copyOf(aspects);
        this.poser = poser;
        this.model = model;
        this.texture = texture;
        this.sprites = sprites;
    }

    public Set<String> getAspects() { return aspects; }
    public class_2960 getPoser() { return poser; }
    public class_2960 getModel() { return model; }
    public class_2960 getTexture() { return texture; }
    public Map<SpriteType, class_2960> getSprites() { return sprites; }

    public boolean fits(FloatingState state) { return state.getCurrentAspects().containsAll(aspects); }
}
