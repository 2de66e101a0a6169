// Stand-in for Minecraft's ComponentMap (net.minecraft.component.ComponentMap): the components a stack carries.
package net.minecraft;

import java.util.Map;

public record class_9323(Map<class_9331<?>, Object> values) {
    @SuppressWarnings("unchecked")
    public <T> T method_57829(class_9331<? extends T> type) { return (T) values.get(type); }

    public int method_57837() { return values.size(); }

    @Override public String toString() { return values.toString(); }
}
