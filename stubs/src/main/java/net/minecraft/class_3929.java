// Stand-in for Minecraft's HandledScreens: the screen provider of each menu type; when the server opens a menu, the client
// makes its own copy of the menu through the type and opens the provider's screen for it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {}

    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
    }

    /** Host: the OpenScreen packet arrives (HandledScreens.open). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(class_3917<?> type, class_310 client, int syncId, class_2561 title) {
        class_3930 provider = PROVIDERS.get(type);
        if (provider == null) {
            host.Host.event("[screen] no screen is registered for menu type " + type);
            return;
        }
        class_1703 handler = type.method_17358(syncId, client.field_1724.method_31548());
        client.field_1724.field_7512 = handler;
        client.method_1507(provider.create(handler, client.field_1724.method_31548(), title));
    }

    /** HandledScreens.Provider. */
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 inventory, class_2561 title);
    }
}
