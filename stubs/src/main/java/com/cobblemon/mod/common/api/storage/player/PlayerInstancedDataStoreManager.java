// Stand-in for Cobblemon's PlayerInstancedDataStoreManager: per-player data such as the Pokédex.
package com.cobblemon.mod.common.api.storage.player;

import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;

public class PlayerInstancedDataStoreManager {
    private final Map<UUID, PokedexManager> pokedex = new ConcurrentHashMap<>();

    public PokedexManager getPokedexData(class_3222 player) {
        return getPokedexData(player.method_5667());
    }

    public PokedexManager getPokedexData(UUID uuid) {
        // Kept only in memory here; Cobblemon loads saved Pokédex data.
        return pokedex.computeIfAbsent(uuid, PokedexManager::new);
    }
}
