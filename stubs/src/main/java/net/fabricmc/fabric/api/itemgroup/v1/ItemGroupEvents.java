// Stand-in for Fabric API's ItemGroupEvents: listeners that add entries to a creative tab (by its registry key) when it is
// collected; a tab named by key is registered the first time a mod asks for it (the vanilla tabs).
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class ItemGroupEvents {
    private ItemGroupEvents() {}

    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new ConcurrentHashMap<>();

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        if (!class_7923.field_44687.method_10250(key.method_29177())) {
            String path = key.method_29177().method_12832();
            String name = java.util.Arrays.stream(path.split("_")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1))
                    .reduce((a, b) -> a + " " + b).orElse(path);
            class_2378.method_10230(class_7923.field_44687, key.method_29177(), FabricItemGroup.builder()
                    .method_47321(net.minecraft.class_2561.method_43470(name)).method_47324());
        }
        return EVENTS.computeIfAbsent(key, k -> EventFactory.createArrayBacked(ModifyEntries.class, ls -> entries -> {
            for (ModifyEntries l : ls) l.modifyEntries(entries);
        }));
    }

    /** Host: the entries the listeners add to the tab with that id. */
    public static void collect(net.minecraft.class_2960 tabId, List<class_1799> stacks) {
        for (var e : EVENTS.entrySet()) {
            if (e.getKey().method_29177().equals(tabId)) e.getValue().invoker().modifyEntries(new FabricItemGroupEntries(stacks));
        }
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
