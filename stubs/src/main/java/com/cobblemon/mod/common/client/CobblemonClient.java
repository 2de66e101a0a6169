// Stand-in for Cobblemon's CobblemonClient (a Kotlin object): the client's copy of the player's Pokémon storage.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final ClientStorageManager storage = new ClientStorageManager();

    private CobblemonClient() {}

    public ClientStorageManager getStorage() { return storage; }
}
