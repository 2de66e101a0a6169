// Host: the world's data-driven registries (biomes and the like, reached through DynamicRegistryManager.get) and where each
// biome lies: the overworld is laid out in bands 256 blocks wide along x, one biome each; the nether and the end have one biome.
package host;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class Worldgen {
    private static final Map<class_2960, SimpleRegistry<?>> REGISTRIES = new ConcurrentHashMap<>();
    private static final List<String> OVERWORLD = List.of("plains", "forest", "birch_forest", "taiga", "desert", "savanna",
            "jungle", "swamp", "snowy_plains", "badlands", "meadow", "dark_forest", "cherry_grove", "beach", "ocean", "mushroom_fields");

    static {
        class_2378<class_1959> biomes = registry(class_7924.field_41236);
        for (String name : OVERWORLD) class_2378.method_10230(biomes, class_2960.method_60656(name), new class_1959());
        class_2378.method_10230(biomes, class_2960.method_60656("nether_wastes"), new class_1959());
        class_2378.method_10230(biomes, class_2960.method_60656("the_end"), new class_1959());
    }

    private Worldgen() {}

    /** The registry of that key, empty until something is registered in it. */
    @SuppressWarnings("unchecked")
    public static <E> class_2378<E> registry(class_5321<?> key) {
        return (class_2378<E>) REGISTRIES.computeIfAbsent(key.method_29177(), id -> new SimpleRegistry<>(id.toString()));
    }

    public static class_1959 biomeAt(class_2960 dimension, class_2338 pos) {
        class_2378<class_1959> biomes = registry(class_7924.field_41236);
        String name = switch (dimension.method_12832()) {
            case "the_nether" -> "nether_wastes";
            case "the_end" -> "the_end";
            default -> OVERWORLD.get(Math.floorMod(Math.floorDiv(pos.method_10263(), 256), OVERWORLD.size()));
        };
        return biomes.method_10223(class_2960.method_60656(name));
    }
}
