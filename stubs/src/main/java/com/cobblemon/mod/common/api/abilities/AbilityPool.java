// Stand-in for Cobblemon's AbilityPool: the abilities a species may have, the hidden one last.
package com.cobblemon.mod.common.api.abilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbilityPool implements Iterable<PotentialAbility> {
    private final List<PotentialAbility> abilities = new ArrayList<>();

    public void add(PotentialAbility ability) { abilities.add(ability); }

    @Override public Iterator<PotentialAbility> iterator() { return abilities.iterator(); }

    /** The pool by priority: normal abilities, then the hidden one (low). */
    public java.util.Map<com.cobblemon.mod.common.api.Priority, List<PotentialAbility>> getMapping() {
        java.util.Map<com.cobblemon.mod.common.api.Priority, List<PotentialAbility>> map = new java.util.EnumMap<>(com.cobblemon.mod.common.api.Priority.class);
        for (PotentialAbility a : abilities) {
            var p = a instanceof com.cobblemon.mod.common.pokemon.abilities.HiddenAbility h ? h.getPriority() : com.cobblemon.mod.common.api.Priority.NORMAL;
            map.computeIfAbsent(p, k -> new ArrayList<>()).add(a);
        }
        return map;
    }
}
