// Stand-in for Cobblemon's own server-side setup: its commands join the server's dispatcher (Fabric's CommandRegistrationCallback),
// and a capture records the species as owned in the player's Pokédex.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.command.SpawnPokemonAt;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public final class CobblemonHooks {
    private CobblemonHooks() {}

    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> SpawnPokemonAt.register(dispatcher));
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.HIGHEST, event -> {
            if (event.getPlayer() != null) Cobblemon.playerDataManager.getPokedexData(event.getPlayer()).own(event.getPokemon());
        });
    }
}
