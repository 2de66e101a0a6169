// Stand-in for Cobblemon's Stats: the permanent stats (HP to Speed) and the battle-only ones.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public enum Stats implements Stat {
    HP("hp", "HP"), ATTACK("atk", "Attack"), DEFENCE("def", "Defence"), SPECIAL_ATTACK("spa", "Special Attack"),
    SPECIAL_DEFENCE("spd", "Special Defence"), SPEED("spe", "Speed"), EVASION("evasion", "Evasion"), ACCURACY("accuracy", "Accuracy");

    private final String showdownId;
    private final class_2960 id;

    Stats(String showdownId, String name) {
        this.showdownId = showdownId;
        this.id = class_2960.method_60655("cobblemon", name().toLowerCase());
        host.Lang.put("cobblemon.stat." + id.method_12832() + ".name", name);
    }

    /** The six stats that have IVs and EVs, in party order. */
    public static final Stats[] PERMANENT = {HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED};

    @Override public class_2960 getIdentifier() { return id; }
    @Override public class_2561 getDisplayName() { return class_2561.method_43471("cobblemon.stat." + id.method_12832() + ".name"); }
    @Override public String getShowdownId() { return showdownId; }
}
