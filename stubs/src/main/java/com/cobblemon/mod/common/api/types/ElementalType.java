// Stand-in for Cobblemon's ElementalType: a Pokémon or move type, named in lower case.
package com.cobblemon.mod.common.api.types;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class ElementalType {
    private final String name;

    public ElementalType(String name) { this.name = name; }

    public String getName() { return name; }
    public String getShowdownId() { return name; }
    public String showdownId() { return name; }
    public class_5250 getDisplayName() { return class_2561.method_43471("cobblemon.type." + name); }

    @Override public String toString() { return name; }
}
