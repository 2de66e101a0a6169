// Stand-in for Cobblemon's BerryHarvestEvent: a player harvested the berries of a berry bush.
package com.cobblemon.mod.common.api.events.berry;

import net.minecraft.class_3222;

public class BerryHarvestEvent {
    private final class_3222 player;

    public BerryHarvestEvent(class_3222 player) { this.player = player; }

    public class_3222 getPlayer() { return player; }
}
