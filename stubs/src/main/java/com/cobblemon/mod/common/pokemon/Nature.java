// Stand-in for Cobblemon's Nature: one of the 25 natures, by id, with its translation key.
package com.cobblemon.mod.common.pokemon;

import java.util.List;
import net.minecraft.class_2960;

public class Nature {
    public static final List<String> NAMES = List.of("hardy", "lonely", "brave", "adamant", "naughty", "bold", "docile", "relaxed",
            "impish", "lax", "timid", "hasty", "serious", "jolly", "naive", "modest", "mild", "quiet", "bashful", "rash", "calm",
            "gentle", "sassy", "careful", "quirky");

    private final class_2960 name;

    /**
     * This nature raises and lowers no stat, unlike Cobblemon's natures.
     */
    public Nature(String name) {
        this.name = class_2960.method_60655("cobblemon", name);
        host.Lang.put(getDisplayName(), Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    public class_2960 getName() { return name; }
    public String getDisplayName() { return "cobblemon.nature." + name.method_12832(); }

    @Override public String toString() { return name.toString(); }
}
