// Stand-in for Minecraft's PersistentState (net.minecraft.world.PersistentState): saved data of a world, written to
// world/data/<name>.dat when dirty.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public void method_80() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }

    /** Writes the state as { data: ..., DataVersion: 3955 } (gzip NBT) and clears the dirty flag. */
    public void save(Path file, class_7225.class_7874 registries) throws IOException {
        class_2487 root = new class_2487();
        root.method_10566("data", method_75(new class_2487(), registries));
        root.method_10569("DataVersion", 3955);
        class_2507.writeFile(root, file);
        setDirty(false);
    }

    /** How a kind of state is made new and read back from its saved NBT. */
    public record class_8645<T extends class_18>(Supplier<T> constructor, BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {}
}
