// Stand-in for Cobblemon's ClientParty: the client's copy of its player's six party slots (empty slots are null). In
// single-player the copy is kept in step with the server's party, so here it reads the current player's party.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;

public class ClientParty {
    public List<Pokemon> getSlots() { return Cobblemon.INSTANCE.getStorage().getParty(host.Host.player()).toGappyList(); }

    public Pokemon get(int slot) { return slot >= 0 && slot < getSlots().size() ? getSlots().get(slot) : null; }
}
