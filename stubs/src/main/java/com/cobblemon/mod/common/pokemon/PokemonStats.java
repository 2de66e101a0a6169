// Stand-in for Cobblemon's PokemonStats: a value for each of the six permanent stats.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

public abstract class PokemonStats {
    protected final int[] values;

    protected PokemonStats(int[] values) { this.values = values; }

    private static int index(Stat stat) {
        for (int i = 0; i < Stats.PERMANENT.length; i++) if (Stats.PERMANENT[i] == stat) return i;
        return -1;
    }

    /** The stat's value; null for a stat that is not kept (evasion, accuracy). */
    public Integer get(Stat stat) {
        int i = index(stat);
        return i < 0 ? null : values[i];
    }

    public void set(Stat stat, int value) {
        int i = index(stat);
        if (i >= 0) values[i] = value;
    }
}
