/*
 * Tracks a time-limited multiplier with wall-clock milliseconds: remaining time is duration minus
 * the time since construction, floored at zero, and extend lengthens duration. fromJson starts a
 * new clock at load time and sets duration to what was left when loaded. Example: a saved duration
 * of 3,600,000 ms with a startTime 600,000 ms ago gives a booster with 3,000,000 ms left, measured
 * from now.
 */
package com.cobblemon.mdks.cobblepass.booster;

import com.google.gson.JsonObject;

public class XPBooster {
    private final double multiplier; // Ejemplo: 2.0 = doble XP
    private final long startTime;
    /**
     * Not final because extend and fromJson change it after construction.
     */
    private long duration; // En milisegundos

    public XPBooster(double multiplier, long duration) {
        this.multiplier = multiplier;
        this.startTime = System.currentTimeMillis();
        this.duration = duration;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public long getTimeRemaining() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Floored at zero, so hasExpired becomes true once duration milliseconds have passed.
        return Math.max(0, duration - elapsed);
    }

    public boolean hasExpired() {
        return getTimeRemaining() <= 0;
    }

    public void extend(long additionalDuration) {
        this.duration += additionalDuration;
    }

    // Para serializar a JSON
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("multiplier", multiplier);
        json.addProperty("startTime", startTime);
        json.addProperty("duration", duration);
        return json;
    }

    // Para deserializar desde JSON
    public static XPBooster fromJson(JsonObject json) {
        double multiplier = json.get("multiplier").getAsDouble();
        long startTime = json.get("startTime").getAsLong();
        long duration = json.get("duration").getAsLong();

        // Crear booster y ajustar duración restante
        XPBooster booster = new XPBooster(multiplier, duration);
        long elapsed = System.currentTimeMillis() - startTime;
        // A booster whose time ran out while saved gets duration 0 and is expired as soon as it
        // loads.
        booster.duration = Math.max(0, duration - elapsed);

        return booster;
    }
}
