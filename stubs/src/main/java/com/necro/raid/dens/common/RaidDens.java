// Stand-in for Raid Dens' own behaviour that the console drives: a player steps into a raid den of some tier; RAID_JOIN is posted
// and, unless a subscriber cancelled it, the player joins the raid.
package com.necro.raid.dens.common;

import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.necro.raid.dens.common.data.raid.RaidTier;
import com.necro.raid.dens.common.events.RaidEvents;
import com.necro.raid.dens.common.events.RaidJoinEvent;
import com.necro.raid.dens.common.network.RaidDenNetworkMessages;
import net.minecraft.class_3222;

public final class RaidDens {
    private RaidDens() {}

    public static boolean join(class_3222 player, RaidTier tier, String species) {
        RaidJoinEvent event = new RaidJoinEvent(player, new RaidBoss(species, tier));
        RaidEvents.RAID_JOIN.post(event);
        if (event.isCanceled()) return false;
        RaidDenNetworkMessages.JOIN_RAID.accept(player, true);
        host.Host.show(player, "[raid] joined the " + tier.name().toLowerCase().replace("tier_", "") + "-star raid against " + species);
        return true;
    }
}
