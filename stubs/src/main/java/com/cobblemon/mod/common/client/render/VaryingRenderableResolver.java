// Stand-in for Cobblemon's VaryingRenderableResolver: a species' variations, in resolver order.
package com.cobblemon.mod.common.client.render;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;

/**
 * Only holds variations; unlike Cobblemon's, it resolves no model.
 */
public class VaryingRenderableResolver {
    private final class_2960 name;
    private final List<ModelAssetVariation> variations = new ArrayList<>();

    public VaryingRenderableResolver(class_2960 name) { this.name = name; }

    public class_2960 getName() { return name; }
    public List<ModelAssetVariation> getVariations() { return variations; }
}
