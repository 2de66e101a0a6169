/*
 * Holds booster settings with built-in defaults, overlays any keys found in a JSON object, and
 * writes them back under the same keys, so toJson output reloads unchanged. Durations use two
 * units: defaultDuration is in milliseconds and maxStackedDuration is in hours.
 */
package com.cobblemon.mdks.cobblepass.config;

import com.google.gson.JsonObject;

public class BoosterConfig {
    
    private double defaultMultiplier = 2.0;
    private long defaultDuration = 3600000L; // 1 hora en milisegundos
    private int maxStackedDuration = 24; // Máximo 24 horas de boosters apilados

    /**
     * Only keys present in the JSON replace the current values; absent keys keep their defaults. A
     * non-numeric value makes Gson's getAs call throw, and nothing here catches it.
     */
    public void loadFromJson(JsonObject json) {
        if (json.has("defaultMultiplier")) {
            defaultMultiplier = json.get("defaultMultiplier").getAsDouble();
        }
        if (json.has("defaultDuration")) {
            defaultDuration = json.get("defaultDuration").getAsLong();
        }
        if (json.has("maxStackedDuration")) {
            maxStackedDuration = json.get("maxStackedDuration").getAsInt();
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("defaultMultiplier", defaultMultiplier);
        json.addProperty("defaultDuration", defaultDuration);
        json.addProperty("maxStackedDuration", maxStackedDuration);
        return json;
    }

    // Getters
    public double getDefaultMultiplier() { return defaultMultiplier; }
    public long getDefaultDuration() { return defaultDuration; }
    public int getMaxStackedDuration() { return maxStackedDuration; }
    
    // Método para obtener duración máxima en milisegundos
    public long getMaxStackedDurationMillis() {
        // The long literal promotes the hour count before multiplying, so the product cannot
        // overflow int; 24 hours gives 86400000 ms.
        return maxStackedDuration * 3600000L; // Convertir horas a milisegundos
    }
    
    // Método para verificar si se puede apilar más tiempo
    public boolean canStackBooster(long currentDuration) {
        // With defaults, a current stack of 82800000 ms (23 h) plus 3600000 gives exactly
        // 86400000, so the result is true; at 23.5 h the sum passes the cap and the result is
        // false.
        return currentDuration + defaultDuration <= getMaxStackedDurationMillis();
    }
}
