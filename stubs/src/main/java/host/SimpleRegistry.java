// Host: the registry implementation behind every Registries.* stand-in.
package host;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class SimpleRegistry<T> implements class_2378<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();

    public SimpleRegistry(String name) { this.name = name; }

    public void add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " id: " + id);
        byId.put(id, value);
        // A value added twice is not rejected here, unlike Minecraft's registry, which throws; ids
        // then maps it to the later id.
        ids.put(value, id);
    }

    @Override public T method_10223(class_2960 id) { return id == null ? null : byId.get(id); }
    @Override public class_2960 method_10221(T value) { return ids.get(value); }
    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    @Override public Set<class_2960> method_10235() { return byId.keySet(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
    @Override public String toString() { return "Registry[" + name + "]"; }
}
