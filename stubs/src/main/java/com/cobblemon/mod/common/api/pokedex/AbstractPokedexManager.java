// Stand-in for Cobblemon's AbstractPokedexManager: species records by species id.
package com.cobblemon.mod.common.api.pokedex;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;

public abstract class AbstractPokedexManager {
    private final Map<class_2960, SpeciesDexRecord> speciesRecords = new HashMap<>();

    public Map<class_2960, SpeciesDexRecord> getSpeciesRecords() { return speciesRecords; }
}
