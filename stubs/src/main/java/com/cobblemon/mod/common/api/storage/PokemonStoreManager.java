// Stand-in for Cobblemon's PokemonStoreManager: each player's party.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new);
    }
}
