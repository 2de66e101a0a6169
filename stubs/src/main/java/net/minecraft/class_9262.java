// Stand-in for Minecraft's RawFilteredPair (net.minecraft.text.RawFilteredPair): a text and its chat-filtered version.
package net.minecraft;

import java.util.Optional;

public record class_9262<T>(T raw, Optional<T> filtered) {
    public static <T> class_9262<T> method_57137(T raw) { return new class_9262<>(raw, Optional.empty()); }

    public T comp_2369() { return raw; }
}
