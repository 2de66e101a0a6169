// Stand-in for Minecraft's BlockEntityRendererFactories: the renderer factory of each block entity type.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

    private class_5616() {}

    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) { FACTORIES.put(type, factory); }

    /** Host: the factory registered for a type, or null. */
    public static class_5614<?> factory(class_2591<?> type) { return FACTORIES.get(type); }
}
