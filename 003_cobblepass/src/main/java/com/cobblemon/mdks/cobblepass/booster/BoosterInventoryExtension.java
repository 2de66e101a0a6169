/*
 * Holds one player's stored boosters and converts them to and from a JSON object with a "boosters"
 * array of each Booster's own JSON form, under the extension name "booster_inventory". deserialize
 * does not fill the instance it is called on; it builds and returns a new one, so callers must use
 * the returned object. Entries are read one by one, so a broken entry is logged and skipped and
 * the others still load.
 */
package com.cobblemon.mdks.cobblepass.booster;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mod.common.api.storage.player.PlayerDataExtension;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa un inventario de boosters para un jugador usando PlayerDataExtension.
 */
public class BoosterInventoryExtension implements PlayerDataExtension {
    private static final String EXTENSION_NAME = "booster_inventory";
    private List<Booster> boosters;

    public BoosterInventoryExtension() {
        this.boosters = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later add or remove calls also change the
     * caller's list.
     */
    public BoosterInventoryExtension(List<Booster> boosters) {
        this.boosters = boosters;
    }

    /**
     * Returns the live list, so changes made through it appear in the next serialize call.
     */
    public List<Booster> getBoosters() {
        return boosters;
    }

    public void setBoosters(List<Booster> boosters) {
        this.boosters = boosters;
    }

    public void addBooster(Booster booster) {
        this.boosters.add(booster);
    }

    /**
     * Booster equality compares only the id, so this removes the first entry with the same id even
     * if its other fields differ.
     */
    public void removeBooster(Booster booster) {
        this.boosters.remove(booster);
    }

    @Override
    public String name() {
        return EXTENSION_NAME;
    }

    @Override
    public JsonObject serialize() {
        JsonObject json = new JsonObject();
        JsonArray arr = new JsonArray();
        for (Booster booster : boosters) {
            arr.add(booster.toJson());
        }
        json.add("boosters", arr);
        return json;
    }

    @Override
    public PlayerDataExtension deserialize(JsonObject json) {
        List<Booster> loaded = new ArrayList<>();

        if (json.has("boosters")) {
            JsonArray arr = json.getAsJsonArray("boosters");
            for (int i = 0; i < arr.size(); i++) {
                try {
                    JsonObject boosterJson = arr.get(i).getAsJsonObject();

                    // Verificar campos esenciales
                    if (!boosterJson.has("id") || !boosterJson.has("type") || !boosterJson.has("multiplier")) {
                        CobblePass.LOGGER.warn("Skipping booster with missing essential fields at index " + i);
                        continue;
                    }

                    String id = boosterJson.get("id").getAsString();
                    String type = boosterJson.get("type").getAsString();

                    if (id == null || id.trim().isEmpty() || type == null || type.trim().isEmpty()) {
                        CobblePass.LOGGER.warn("Skipping booster with empty ID or type at index " + i);
                        continue;
                    }

                    // Intentar crear el booster
                    Booster booster = Booster.fromJson(boosterJson);
                    if (booster != null) {
                        loaded.add(booster);
                    }

                } catch (Exception e) {
                    CobblePass.LOGGER.error("Error loading booster at index " + i + ", skipping: " + e.getMessage());
                    // Continuar con el siguiente booster
                }
            }
        }

        return new BoosterInventoryExtension(loaded);
    }
}
