// Stand-in for Raid Dens' RaidJoinEvent: a player is about to join a raid; cancelling keeps them out.
package com.necro.raid.dens.common.events;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import net.minecraft.class_3222;

public class RaidJoinEvent extends Cancelable {
    private final class_3222 player;
    private final RaidBoss raidBoss;

    public RaidJoinEvent(class_3222 player, RaidBoss raidBoss) {
        this.player = player;
        this.raidBoss = raidBoss;
    }

    public class_3222 getPlayer() { return player; }
    public RaidBoss getRaidBoss() { return raidBoss; }
}
