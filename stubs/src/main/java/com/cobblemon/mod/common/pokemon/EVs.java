// Stand-in for Cobblemon's EVs: effort values of one Pokémon.
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
    public static final int MAX_STAT_VALUE = 252;

    public EVs(int[] values) { super(values); }
}
