// Stand-in for Cobblemon's CobblemonStatProvider (Kotlin object): the stats by id.
package com.cobblemon.mod.common.pokemon.stat;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import java.util.List;
import net.minecraft.class_2960;

public final class CobblemonStatProvider {
    public static final CobblemonStatProvider INSTANCE = new CobblemonStatProvider();

    private CobblemonStatProvider() {}

    public List<Stat> all() { return List.of(Stats.values()); }

    public Stat fromIdentifier(class_2960 id) {
        for (Stats s : Stats.values()) if (s.getIdentifier().equals(id)) return s;
        return null;
    }

    public Stat fromIdentifierOrThrow(class_2960 id) {
        Stat stat = fromIdentifier(id);
        if (stat == null) throw new IllegalArgumentException("No stat found with the identifier " + id);
        return stat;
    }
}
