// Stand-in for Minecraft's ComponentType (net.minecraft.component.ComponentType): a registered kind of item stack data.
// Host: each type says how its value is kept in NBT (for ItemStack.encode/fromNbt); a value of another kind is not saved.
package net.minecraft;

import java.util.function.Function;

public class class_9331<T> {
    final Function<T, class_2520> toNbt;
    final Function<class_2520, T> fromNbt;

    class_9331(Function<T, class_2520> toNbt, Function<class_2520, T> fromNbt) {
        this.toNbt = toNbt;
        this.fromNbt = fromNbt;
    }

    public static <T> class_9332<T> method_57873() { return new class_9332<>(); }

    @Override public String toString() {
        class_2960 id = class_7923.field_49658.method_10221(this);
        return id == null ? "component" : id.toString();
    }

    /** ComponentType.Builder. */
    public static class class_9332<T> {
        private Function<T, class_2520> toNbt;
        private Function<class_2520, T> fromNbt;

        public class_9332<T> method_57881(com.mojang.serialization.Codec<T> codec) { return this; }
        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) { return this; }

        /** Host: how the value is kept in NBT. */
        public class_9332<T> nbt(Function<T, class_2520> toNbt, Function<class_2520, T> fromNbt) {
            this.toNbt = toNbt;
            this.fromNbt = fromNbt;
            return this;
        }

        @SuppressWarnings("unchecked")
        public class_9331<T> method_57880() {
            if (toNbt == null) { // a value that is an NBT element itself is kept as it is
                toNbt = v -> v instanceof class_2520 e ? e.method_10707() : null;
                fromNbt = e -> (T) e.method_10707();
            }
            return new class_9331<>(toNbt, fromNbt);
        }
    }
}
