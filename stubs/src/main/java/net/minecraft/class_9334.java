// Stand-in for Minecraft's DataComponentTypes (net.minecraft.component.DataComponentTypes): the vanilla component types the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_9334 {
    private class_9334() {}

    // CUSTOM_NAME: kept as its plain string
    public static final class_9331<class_2561> field_49631 = register("custom_name", class_9331.<class_2561>method_57873()
            .nbt(t -> class_2519.method_23256(t.getString()), e -> class_2561.method_43470(e.method_10714())));

    // LORE: kept as a list of plain strings
    public static final class_9331<class_9290> field_49632 = register("lore", class_9331.<class_9290>method_57873()
            .nbt(lore -> {
                class_2499 list = new class_2499();
                for (class_2561 line : lore.comp_2400()) list.add(class_2519.method_23256(line.getString()));
                return list;
            }, e -> {
                List<class_2561> lines = new ArrayList<>();
                for (class_2520 line : (class_2499) e) lines.add(class_2561.method_43470(line.method_10714()));
                return new class_9290(lines);
            }));

    // BLOCK_ENTITY_DATA
    public static final class_9331<class_9279> field_49611 = register("block_entity_data", class_9331.<class_9279>method_57873()
            .nbt(c -> c.method_57461(), e -> class_9279.method_57456((class_2487) e)));

    // a component CobblePass strips from its mission icons; neither the yarn table nor its use says which (no value is ever set)
    public static final class_9331<Object> field_50239 = register("field_50239", class_9331.<Object>method_57873());

    // WRITTEN_BOOK_CONTENT
    public static final class_9331<class_9302> field_49606 = register("written_book_content", class_9331.<class_9302>method_57873());

    private static <T> class_9331<T> register(String path, class_9331.class_9332<T> builder) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(path), builder.method_57880());
    }
}
