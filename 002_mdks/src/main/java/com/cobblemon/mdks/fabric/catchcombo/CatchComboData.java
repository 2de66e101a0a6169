/*
 * Holds the species currently being chained and how many catches of it are in a row; a new combo
 * always starts at 1, never 0.
 */
package com.cobblemon.mdks.fabric.catchcombo;

public class CatchComboData {
    private String speciesName;
    private int count;

    public CatchComboData(String speciesName) {
        this.speciesName = speciesName;
        this.count = 1; // Starts at 1 on first catch
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        // No upper bound is applied; the count keeps growing for as long as the same species is
        // caught.
        this.count++;
    }

    public void reset(String newSpecies) {
        // Switching to another species restarts the chain at 1, counting the catch that caused the
        // switch.
        this.speciesName = newSpecies;
        this.count = 1;
    }
}
