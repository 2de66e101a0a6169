/*
 * Holds one catch streak: the species and form being chained, and how many catches in a row
 * matched them. The constructor, setters and reset turn a null species into an empty string and a
 * null form into "normal", so the getters and matches never see null fields.
 */
package com.cobblemon.mdks.fabric.catchcombo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Mutable state used for catch streaks.
 */
public class CatchComboData {

    private volatile String speciesName;
    private volatile String formName;

    /**
     * Atomic so that increment reads and bumps the streak in one step and returns the new value;
     * it starts at 1 in the constructor and after reset.
     */
    private final AtomicInteger count;

    public CatchComboData(final String speciesName, final String formName) {
        this.speciesName = speciesName != null ? speciesName : "";
        this.formName = formName != null ? formName : "normal";

        this.count = new AtomicInteger(1);
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public void setSpeciesName(final String speciesName) {
        this.speciesName = speciesName != null ? speciesName : "";
    }

    public String getFormName() {
        return formName != null ? formName : "normal";
    }

    public void setFormName(final String formName) {
        this.formName = formName != null ? formName : "normal";
    }

    public int getCount() {
        return this.count.get();
    }

    public void setCount(final int newCount) {
        this.count.set(newCount);
    }

    public int increment() {
        return count.incrementAndGet();
    }

    public void reset(final String species, final String form) {
        this.speciesName = species != null ? species : "";
        this.formName = form != null ? form : "normal";

        this.count.set(1);
    }

    /**
     * Compares case-insensitively and treats a null or blank form on either side as "normal", so a
     * stored "Normal" matches a null form argument; a null species argument never matches.
     */
    public boolean matches(final String species, final String form) {
        var name = this.formName;
        var argumentAsName = form;

        if (name == null || name.isBlank()) {
            name = "normal";
        }

        if (form == null || form.isBlank()) {
            argumentAsName = "normal";
        }

        return this.speciesName.equalsIgnoreCase(species)
                && name.equalsIgnoreCase(argumentAsName);
    }
}
