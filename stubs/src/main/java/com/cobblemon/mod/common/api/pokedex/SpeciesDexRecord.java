// Stand-in for Cobblemon's SpeciesDexRecord: a player's knowledge of one species.
package com.cobblemon.mod.common.api.pokedex;

public class SpeciesDexRecord {
    private PokedexEntryProgress knowledge = PokedexEntryProgress.NONE;

    public PokedexEntryProgress getKnowledge() { return knowledge; }

    public boolean hasAtLeast(PokedexEntryProgress progress) { return knowledge.ordinal() >= progress.ordinal(); }

    public void raise(PokedexEntryProgress progress) {
        if (progress.ordinal() > knowledge.ordinal()) knowledge = progress;
    }
}
