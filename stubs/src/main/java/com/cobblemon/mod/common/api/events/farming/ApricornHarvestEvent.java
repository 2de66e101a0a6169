// Stand-in for Cobblemon's ApricornHarvestEvent: a player picked a ripe apricorn from a tree.
package com.cobblemon.mod.common.api.events.farming;

import com.cobblemon.mod.common.api.apricorn.Apricorn;
import net.minecraft.class_3222;

public class ApricornHarvestEvent {
    private final class_3222 player;
    private final Apricorn apricorn;

    public ApricornHarvestEvent(class_3222 player, Apricorn apricorn) {
        this.player = player;
        this.apricorn = apricorn;
    }

    public class_3222 getPlayer() { return player; }
    public Apricorn getApricorn() { return apricorn; }
}
