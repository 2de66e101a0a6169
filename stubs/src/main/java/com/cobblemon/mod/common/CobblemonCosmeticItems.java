// Stand-in for Cobblemon's CobblemonCosmeticItems: the cosmetic items the server's data packs declare, in
// data/<namespace>/cosmetic_items/*.json: {"pokemon": ["litten", ...], "cosmeticItems": [{"consumedItem": "minecraft:red_wool",
// "aspects": ["cafe_litten"]}]}. Loaded when the data packs load (server start and /reload).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.class_1799;
import net.minecraft.class_3300;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

public final class CobblemonCosmeticItems {
    private record Assignment(List<String> pokemon, CosmeticItemDefinition item) {}

    private static final List<Assignment> ASSIGNMENTS = new ArrayList<>();

    private CobblemonCosmeticItems() {}

    public static void reload(class_3300 data) {
        ASSIGNMENTS.clear();
        for (byte[] file : data.find("cosmetic_items", ".json").values()) {
            JsonObject json = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
            List<String> pokemon = new ArrayList<>();
            json.getAsJsonArray("pokemon").forEach(e -> pokemon.add(e.getAsString().toLowerCase(Locale.ROOT)));
            for (JsonElement element : json.getAsJsonArray("cosmeticItems")) {
                JsonObject item = element.getAsJsonObject();
                List<String> aspects = new ArrayList<>();
                item.getAsJsonArray("aspects").forEach(e -> aspects.add(e.getAsString()));
                ASSIGNMENTS.add(new Assignment(pokemon, new CosmeticItemDefinition(item.get("consumedItem").getAsString(), aspects)));
            }
        }
    }

    /** The cosmetic item this stack is for this Pokémon's species, or null. */
    public static CosmeticItemDefinition findValidCosmeticForPokemonAndItem(class_5455 registries, Pokemon pokemon, class_1799 stack) {
        if (stack.method_7960()) return null;
        String itemId = String.valueOf(class_7923.field_41178.method_10221(stack.method_7909()));
        String species = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        for (Assignment assignment : ASSIGNMENTS) {
            if (assignment.item().getConsumedItem().equals(itemId)
                    && (assignment.pokemon().contains(species) || assignment.pokemon().contains("cobblemon:" + species))) {
                return assignment.item();
            }
        }
        return null;
    }
}
