// Stand-in for Cobblemon's CaughtCount: the number of a dex's species the player has caught.
package com.cobblemon.mod.common.api.pokedex;

import net.minecraft.class_2960;

public final class CaughtCount implements PokedexManager.CalculatedValue<Integer> {
    public static final CaughtCount INSTANCE = new CaughtCount();

    private CaughtCount() {}

    @Override public Integer calculate(PokedexManager pokedex, class_2960 dexId) {
        var dex = Dexes.INSTANCE.getDexEntryMap().get(dexId);
        if (dex == null) return 0;
        int count = 0;
        for (class_2960 species : dex.species()) {
            SpeciesDexRecord record = pokedex.getSpeciesRecords().get(species);
            if (record != null && record.hasAtLeast(PokedexEntryProgress.CAUGHT)) count++;
        }
        return count;
    }
}
