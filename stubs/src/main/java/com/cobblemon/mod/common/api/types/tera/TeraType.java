// Stand-in for Cobblemon's TeraType: a Tera type (the eighteen elemental ones and Stellar).
package com.cobblemon.mod.common.api.types.tera;

public class TeraType {
    private final String name;

    public TeraType(String name) { this.name = name; }

    public String showdownId() { return name; }
    public String getName() { return name; }

    @Override public String toString() { return name; }
}
