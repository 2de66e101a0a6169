// Stand-in for Fabric API's EntityModelLayerRegistry: hands a layer's model data to the client's model loader.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_5599;
import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    private EntityModelLayerRegistry() {}

    public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) {
        class_5599.register(layer, provider::createModelData);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider { class_5607 createModelData(); }
}
