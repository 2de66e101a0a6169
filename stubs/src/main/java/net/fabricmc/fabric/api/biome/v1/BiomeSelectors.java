// Stand-in for Fabric API's BiomeSelectors: which biomes a modification applies to.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

public final class BiomeSelectors {
    private BiomeSelectors() {}

    /** The biomes of the overworld (a selection context names its dimension). */
    public static Predicate<BiomeModifications.BiomeSelectionContext> foundInOverworld() {
        return context -> context.dimension().equals("minecraft:overworld");
    }
}
