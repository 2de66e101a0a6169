// Stand-in for Cobblemon's own setup: its commands join the server's dispatcher (Fabric's CommandRegistrationCallback), a capture
// records the species as owned in the player's Pokédex, and its Snowstorm effect packet is a payload the client's handler shows.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.client.net.effect.SpawnSnowstormEntityParticleHandler;
import com.cobblemon.mod.common.command.SpawnPokemonAt;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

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
        PayloadTypeRegistry.playS2C().register(SpawnSnowstormEntityParticlePacket.ID, SpawnSnowstormEntityParticlePacket.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(SpawnSnowstormEntityParticlePacket.ID,
                (packet, context) -> context.client().execute(() -> SpawnSnowstormEntityParticleHandler.INSTANCE.handle(packet, context.client())));
    }
}
