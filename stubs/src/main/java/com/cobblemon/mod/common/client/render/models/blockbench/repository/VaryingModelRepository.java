// Stand-in for Cobblemon's VaryingModelRepository (the Pokémon model repository, a Kotlin object): reads the species
// resolvers (bedrock/pokemon/resolvers/**.json: {"species", "variations": [{"aspects", "poser", "model", "texture"}]}),
// posers (bedrock/pokemon/posers) and models (bedrock/pokemon/models) of the client's resource packs.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.client.render.ModelAssetVariation;
import com.cobblemon.mod.common.client.render.SpriteType;
import com.cobblemon.mod.common.client.render.VaryingRenderableResolver;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public final class VaryingModelRepository {
    public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();

    private final Map<class_2960, VaryingRenderableResolver> variations = new LinkedHashMap<>();
    private final Map<class_2960, Function1<Bone, PosableModel>> posers = new LinkedHashMap<>();
    private final Map<class_2960, Bone> texturedModels = new LinkedHashMap<>();

    private VaryingModelRepository() {}

    public Map<class_2960, VaryingRenderableResolver> getVariations() { return variations; }
    public Map<class_2960, Function1<Bone, PosableModel>> getPosers() { return posers; }
    public Map<class_2960, Bone> getTexturedModels() { return texturedModels; }
    public List<String> getAnimationDirectories() { return List.of("bedrock/pokemon/animations"); }

    public void reload(class_3300 manager) {
        variations.clear();
        posers.clear();
        texturedModels.clear();
        // A poser file's contents are ignored here: its id just maps to a bare PosableModel with
        // no poses or animations, whereas Cobblemon builds those from the poser JSON.
        manager.find("bedrock/pokemon/posers", ".json").keySet().forEach(id -> posers.put(strip(id, ".json"), PosableModel::new));
        manager.find("bedrock/pokemon/models", ".geo.json").keySet().forEach(id -> texturedModels.put(strip(id, ".geo.json"), new Bone(id)));
        Set<String> aspects = new TreeSet<>();
        for (byte[] file : manager.find("bedrock/pokemon/resolvers", ".json").values()) {
            JsonObject json = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
            class_2960 species = class_2960.method_60654(json.get("species").getAsString());
            VaryingRenderableResolver resolver = variations.computeIfAbsent(species, VaryingRenderableResolver::new);
            for (JsonElement element : json.getAsJsonArray("variations")) {
                JsonObject variation = element.getAsJsonObject();
                Set<String> variationAspects = new LinkedHashSet<>();
                if (variation.has("aspects")) variation.getAsJsonArray("aspects").forEach(a -> variationAspects.add(a.getAsString()));
                aspects.addAll(variationAspects);
                Map<SpriteType, class_2960> sprites = new EnumMap<>(SpriteType.class);
                resolver.getVariations().add(new ModelAssetVariation(variationAspects, id(variation, "poser"), id(variation, "model"), id(variation, "texture"), sprites));
            }
        }
        host.Host.event("[resources] Cobblemon models reloaded: " + variations.size() + " species" + (aspects.isEmpty() ? "" : ", aspects " + aspects));
    }

    private static class_2960 id(JsonObject json, String key) {
        return json.has(key) ? class_2960.method_60654(json.get(key).getAsString()) : null;
    }

    // cobblemon:bedrock/pokemon/posers/litten.json -> cobblemon:litten
    private static class_2960 strip(class_2960 id, String suffix) {
        String path = id.method_12832();
        path = path.substring(path.lastIndexOf('/') + 1, path.length() - suffix.length());
        return class_2960.method_60655(id.method_12836(), path);
    }
}
