// Stand-in for Fabric API's ArmorRenderer: a renderer for the armour items it is registered for (nothing is drawn).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;

@FunctionalInterface
public interface ArmorRenderer {
    Map<class_1792, ArmorRenderer> RENDERERS = new HashMap<>();

    static void register(ArmorRenderer renderer, class_1935... items) {
        for (class_1935 item : items) {
            if (RENDERERS.putIfAbsent(item.method_8389(), renderer) != null) throw new IllegalArgumentException("Item " + item + " already has an armor renderer!");
        }
    }

    /**
     * This draws nothing, whereas Fabric API renders the model part with the given texture into
     * the vertex consumers.
     */
    static void renderPart(class_4587 matrices, class_4597 vertexConsumers, int light, class_1799 stack, class_572<?> model, class_2960 texture) {}

    void render(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack, class_1309 entity, class_1304 slot, int light, class_572<class_1309> contextModel);
}
