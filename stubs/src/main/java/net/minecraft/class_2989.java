// Stand-in for Minecraft's ServerAdvancementLoader (net.minecraft.server.ServerAdvancementLoader): the advancements of the data
// packs on the class path (data/<namespace>/advancement/<path>.json), each with its criteria and its display title.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class class_2989 {
    private final Map<class_2960, Optional<class_8779>> loaded = new ConcurrentHashMap<>();

    /** The advancement with that id, or null when no data pack has it. */
    public class_8779 method_12896(class_2960 id) {
        // Advancements are read from the class path at the first lookup, and misses are cached
        // too; Minecraft loads them all from the resource manager at reload.
        return loaded.computeIfAbsent(id, k -> Optional.ofNullable(read(k))).orElse(null);
    }

    private static class_8779 read(class_2960 id) {
        String path = "data/" + id.method_12836() + "/advancement/" + id.method_12832() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, Object> criteria = new java.util.LinkedHashMap<>();
            if (json.has("criteria")) for (String c : json.getAsJsonObject("criteria").keySet()) criteria.put(c, json.getAsJsonObject("criteria").get(c));
            Optional<class_185> display = Optional.empty();
            if (json.has("display")) {
                JsonObject d = json.getAsJsonObject("display");
                display = Optional.of(new class_185(class_1799.field_8037, text(d.get("title")), text(d.get("description")), Optional.empty(),
                        null, true, true, false));
            }
            Optional<class_2960> parent = json.has("parent") ? Optional.of(class_2960.method_60654(json.get("parent").getAsString())) : Optional.empty();
            return new class_8779(id, new class_161(parent, display, class_170.field_1167, criteria, class_8782.field_46084, false));
        } catch (Exception e) {
            // A malformed file throws here, whereas Minecraft logs the error and skips that
            // advancement.
            throw new IllegalStateException("Could not read advancement " + path, e);
        }
    }

    private static class_2561 text(com.google.gson.JsonElement e) {
        if (e == null) return class_2561.method_43473();
        if (e.isJsonPrimitive()) return class_2561.method_43470(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        return o.has("translate") ? class_2561.method_43471(o.get("translate").getAsString()) : class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
    }
}
