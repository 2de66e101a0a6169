// Stand-in for Cobblemon's Dexes: the national dex and the regional dexes, each the species of its region by national number
// (Kanto 1-151, Johto 152-251, Hoenn 252-386, Sinnoh 387-493, Unova 494-649, Kalos 650-721, Alola 722-809, Galar 810-905,
// Paldea 906-1025).
package com.cobblemon.mod.common.api.pokedex;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;

public final class Dexes {
    public static final Dexes INSTANCE = new Dexes();

    /** A dex: its id and its species. */
    public record DexDef(class_2960 id, List<class_2960> species) {}

    private Map<class_2960, DexDef> dexes;

    private Dexes() {}

    public synchronized Map<class_2960, DexDef> getDexEntryMap() {
        if (dexes == null) {
            dexes = new LinkedHashMap<>();
            add("national", 1, 1025);
            add("kanto", 1, 151);
            add("johto", 152, 251);
            add("hoenn", 252, 386);
            add("sinnoh", 387, 493);
            add("unova", 494, 649);
            add("kalos", 650, 721);
            add("alola", 722, 809);
            add("galar", 810, 905);
            add("paldea", 906, 1025);
        }
        return dexes;
    }

    private void add(String name, int from, int to) {
        List<class_2960> species = new ArrayList<>();
        for (Species s : PokemonSpecies.getSpecies()) {
            if (s.getNationalPokedexNumber() >= from && s.getNationalPokedexNumber() <= to) species.add(s.getResourceIdentifier());
        }
        class_2960 id = class_2960.method_60655("cobblemon", name);
        dexes.put(id, new DexDef(id, species));
    }
}
