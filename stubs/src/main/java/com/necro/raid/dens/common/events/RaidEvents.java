// Stand-in for Raid Dens' RaidEvents: its events, subscribed as Cobblemon's are.
package com.necro.raid.dens.common.events;

import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class RaidEvents {
    private RaidEvents() {}

    public static final EventObservable<RaidJoinEvent> RAID_JOIN = new EventObservable<>();
}
