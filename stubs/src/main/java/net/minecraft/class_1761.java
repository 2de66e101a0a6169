// Stand-in for Minecraft's ItemGroup (net.minecraft.item.ItemGroup): a creative tab with a name, an icon and entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entryCollector;

    class_1761(class_2561 displayName, Supplier<class_1799> icon, class_7914 entryCollector) {
        this.displayName = displayName;
        this.icon = icon;
        this.entryCollector = entryCollector;
    }

    public class_2561 method_7737() { return displayName; }
    public class_1799 method_7747() { return icon.get(); }

    /** The stacks the creative inventory shows in this tab, collected as the game does when the tab opens. */
    public List<class_1799> method_45414() {
        List<class_1799> stacks = new ArrayList<>();
        // The display context is null, unlike Minecraft, which passes enabled features, operator
        // status and registries, so a collector that reads it fails here.
        entryCollector.accept(null, (class_7704) (stack, visibility) -> stacks.add(stack));
        class_2960 id = class_7923.field_44687.method_10221(this);
        if (id != null) net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents.collect(id, stacks); // Fabric's modifyEntries listeners
        return stacks;
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entries = (context, e) -> {};

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47317(class_7914 entries) { this.entries = entries; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, icon, entries); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    public static final class class_8128 {}

    @FunctionalInterface
    public interface class_7704 {
        void method_45417(class_1799 stack, Object visibility);

        /**
         * Visibility is null here, unlike Minecraft, whose shortcuts show the stack in the parent
         * and search tabs.
         */
        default void method_45421(class_1935 item) { method_45417(new class_1799(item), null); }
        default void method_45420(class_1799 stack) { method_45417(stack, null); }
    }
}
