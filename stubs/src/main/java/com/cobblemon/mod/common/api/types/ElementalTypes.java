// Stand-in for Cobblemon's ElementalTypes: the eighteen types, found by name.
package com.cobblemon.mod.common.api.types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();
    private static final Map<String, ElementalType> ALL = new LinkedHashMap<>();

    static {
        for (String n : new String[] {"normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground",
                "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"}) {
            ALL.put(n, new ElementalType(n));
        }
    }

    private ElementalTypes() {}

    public ElementalType get(String name) { return ALL.get(name.toLowerCase()); }
    public Collection<ElementalType> all() { return new ArrayList<>(ALL.values()); }
}
