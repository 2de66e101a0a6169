// Stand-in for Cobblemon's PokemonStoreManager: each player's party.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();
    private final Map<UUID, com.cobblemon.mod.common.api.storage.pc.PCStore> pcs = new ConcurrentHashMap<>();

    public com.cobblemon.mod.common.api.storage.pc.PCStore getPC(class_3222 player) {
        return pcs.computeIfAbsent(player.method_5667(), com.cobblemon.mod.common.api.storage.pc.PCStore::new);
    }

    /**
     * Kept only in memory here and made on first request; Cobblemon loads saved parties.
     */
    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new);
    }
}
