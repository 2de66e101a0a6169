// Stand-in for Cobblemon's PartyPosition: a slot of the party.
package com.cobblemon.mod.common.api.storage.party;

public record PartyPosition(int slot) {
    public int getSlot() { return slot; }
}
