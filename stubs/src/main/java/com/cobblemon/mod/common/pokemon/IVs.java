// Stand-in for Cobblemon's IVs: individual values 0-31 of one Pokémon.
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
    public static final int MAX_VALUE = 31;

    public IVs(int[] values) { super(values); }

    public int getOrDefault(com.cobblemon.mod.common.api.pokemon.stats.Stat stat) { Integer v = get(stat); return v == null ? 0 : v; }
}
