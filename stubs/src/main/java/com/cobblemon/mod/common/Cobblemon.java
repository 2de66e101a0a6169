// Stand-in for Cobblemon's Cobblemon object (Kotlin object: Java reaches it through INSTANCE).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    /** Kotlin @JvmField: reached statically (Cobblemon.playerDataManager) and through getPlayerDataManager(). */
    public static final PlayerInstancedDataStoreManager playerDataManager = new PlayerInstancedDataStoreManager();
    public static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("Cobblemon");
    private final com.cobblemon.mod.common.config.CobblemonConfig config = new com.cobblemon.mod.common.config.CobblemonConfig();
    private final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {}

    public PlayerInstancedDataStoreManager getPlayerDataManager() { return playerDataManager; }
    public PokemonStoreManager getStorage() { return storage; }

    public com.cobblemon.mod.common.config.CobblemonConfig getConfig() { return config; }
}
