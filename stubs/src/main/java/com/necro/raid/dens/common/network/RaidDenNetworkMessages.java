// Stand-in for Raid Dens' RaidDenNetworkMessages: messages the server sends a player's client (JOIN_RAID: whether the player is
// in the raid, which the client's raid screen shows).
package com.necro.raid.dens.common.network;

import java.util.function.BiConsumer;
import net.minecraft.class_3222;

public final class RaidDenNetworkMessages {
    private RaidDenNetworkMessages() {}

    public static final BiConsumer<class_3222, Boolean> JOIN_RAID =
            (player, joined) -> host.Host.show(player, "[payload] raid_dens:join_raid " + joined);
}
