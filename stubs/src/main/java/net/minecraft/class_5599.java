// Stand-in for Minecraft's EntityModelLoader: builds the model part registered for an entity model layer.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_5599 {
    private static final Map<class_5601, Supplier<class_5607>> LAYERS = new HashMap<>();

    /** Host: a layer's model data, as Fabric's EntityModelLayerRegistry hands it over. */
    public static void register(class_5601 layer, Supplier<class_5607> provider) { LAYERS.put(layer, provider); }

    public class_630 method_32072(class_5601 layer) {
        Supplier<class_5607> data = LAYERS.get(layer);
        if (data == null) throw new IllegalArgumentException("No model for layer " + layer);
        return data.get().createModel();
    }
}
