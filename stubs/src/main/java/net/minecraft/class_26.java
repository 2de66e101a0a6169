// Stand-in for Minecraft's PersistentStateManager (net.minecraft.world.PersistentStateManager): a world's saved data by name,
// read from <world dir>/data/<name>.dat on first use and written back when dirty (at stop and autosave).
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loaded = new LinkedHashMap<>();
    private final Path directory;

    public class_26(Path directory) { this.directory = directory; }

    private Path file(String id) { return directory.resolve(id + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = file(id);
            if (Files.exists(file)) {
                try {
                    // Reads the data as stored; Minecraft first updates old data with its data
                    // fixer.
                    state = type.deserializer().apply(class_2507.readFile(file).method_10562("data"), class_7225.class_7874.HOST);
                } catch (IOException e) {
                    host.Host.event("[host] could not read saved data " + file + ": " + e);
                }
            }
            if (state == null) state = type.constructor().get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes every dirty state to its file. */
    public void saveAll() {
        loaded.forEach((id, state) -> {
            if (!state.isDirty()) return;
            try {
                state.save(file(id), class_7225.class_7874.HOST);
            } catch (IOException e) {
                host.Host.event("[host] could not save data " + id + ": " + e);
            }
        });
    }
}
