// Stand-in for Fabric API's BiomeModifications: features added to biomes; the stand-in world keeps the list (terrain is not
// generated, so the features are only named).
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public final class BiomeModifications {
    private BiomeModifications() {}

    public record BiomeSelectionContext(String dimension) {}

    public record AddedFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> feature) {}

    public static final List<AddedFeature> FEATURES = new CopyOnWriteArrayList<>();

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> feature) {
        FEATURES.add(new AddedFeature(selector, step, feature));
    }
}
