/*
 * Enum of booster kinds with one constant, XP_BOOST. It carries its display text, a default
 * multiplier of 2.0 and a duration of 60 minutes. These match the boosterMultiplier and
 * boosterDurationMinutes defaults that Config writes.
 */
package com.cobblemon.mdks.cobblepass.booster;

/**
 * Tipos de booster. Se guardan por nombre (name/valueOf).
 */
public enum BoosterType {
    /**
     * Saved data refers to this name, so renaming the constant makes valueOf throw on boosters
     * saved under the old name.
     */
    XP_BOOST("Booster de XP", "Multiplica la XP de las misiones", 2.0, 60);

    private final String displayName;
    private final String description;
    private final double defaultMultiplier;
    private final int defaultDuration;

    BoosterType(String displayName, String description, double defaultMultiplier, int defaultDuration) {
        this.displayName = displayName;
        this.description = description;
        this.defaultMultiplier = defaultMultiplier;
        this.defaultDuration = defaultDuration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public double getDefaultMultiplier() {
        return defaultMultiplier;
    }

    /** Duración por defecto en minutos. */
    public int getDefaultDuration() {
        return defaultDuration;
    }
}
