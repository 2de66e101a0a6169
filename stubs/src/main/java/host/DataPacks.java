// Host: the data packs on the class path (data/<namespace>/...): the structures of worldgen/structure/*.json are registered in
// the world's structure registry. A structure file names the reach of the structure from its centre ("max_distance_from_center",
// default 16): placed, it fills a box that far in every direction. Terrain is not generated; /place structure puts one in a world.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_7924;

public final class DataPacks {
    private DataPacks() {}

    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        class_2378<class_3195> structures = Worldgen.registry(class_7924.field_41246);
        for (String file : files("data", "/worldgen/structure/")) {
            // data/<ns>/worldgen/structure/<path>.json
            String rest = file.substring("data/".length());
            String ns = rest.substring(0, rest.indexOf('/'));
            String path = rest.substring(rest.indexOf("/worldgen/structure/") + "/worldgen/structure/".length(), rest.length() - ".json".length());
            try (InputStream in = DataPacks.class.getClassLoader().getResourceAsStream(file)) {
                JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                int reach = json.has("max_distance_from_center") ? json.get("max_distance_from_center").getAsInt() : 16;
                class_2960 id = class_2960.method_60655(ns, path);
                if (!structures.method_10250(id)) class_2378.method_10230(structures, id, new class_3195(2 * reach + 1, 2 * reach + 1, 2 * reach + 1));
            } catch (Exception e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    /** The .json files under root whose path contains the part, on the class path (folders and jars). */
    static Set<String> files(String root, String part) {
        Set<String> names = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            try {
                if (file.isDirectory()) {
                    Path base = file.toPath();
                    Path dir = base.resolve(root);
                    if (!Files.isDirectory(dir)) continue;
                    try (var walk = Files.walk(dir)) {
                        walk.filter(Files::isRegularFile).map(p -> base.relativize(p).toString().replace(File.separatorChar, '/'))
                                .filter(n -> n.contains(part) && n.endsWith(".json")).forEach(names::add);
                    }
                } else if (file.isFile() && entry.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(file)) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(root + "/") && n.contains(part) && n.endsWith(".json")).forEach(names::add);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return names;
    }
}
