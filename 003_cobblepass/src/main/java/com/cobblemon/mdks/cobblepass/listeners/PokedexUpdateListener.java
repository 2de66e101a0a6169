package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_3222;

public class PokedexUpdateListener {
    private static final Map<UUID, Set<String>> playerCapturedSpecies = new HashMap<>();

    public static void register() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, PokedexUpdateListener::onPokemonCaptured);
    }

    private static Unit onPokemonCaptured(PokemonCapturedEvent event) {
        try {
            if (!(event.getPlayer() instanceof class_3222)) {
                return Unit.INSTANCE;
            }
            
            class_3222 player = (class_3222) event.getPlayer();
            UUID playerUUID = player.method_5667();
            String speciesName = event.getPokemon().getSpecies().getName().toLowerCase();
            
            Set<String> capturedSpecies = playerCapturedSpecies.computeIfAbsent(playerUUID, k -> new HashSet<>());
            
            if (!capturedSpecies.contains(speciesName)) {
                capturedSpecies.add(speciesName);
                
                // Actualizar misiones de progreso de Pokédex
                if (CobblePass.getInstance().getQuestManager() != null) {
                    // Incrementar progreso de misiones de Pokédex
                    CobblePass.getInstance().getQuestManager()
                        .addMissionProgress(playerUUID, MissionType.POKEDEX_ENTRIES, null, 1);
                }
            }
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error procesando nueva entrada de Pokédx", e);
        }
        
        return Unit.INSTANCE;
    }
    
    private static String getPokemonPrimaryType(Pokemon pokemon) {
        return null;
    }

    public static void clearPlayerData(UUID playerUUID) {
        playerCapturedSpecies.remove(playerUUID);
    }

    public static int getCapturedSpeciesCount(UUID playerUUID) {
        Set<String> species = playerCapturedSpecies.get(playerUUID);
        return species != null ? species.size() : 0;
    }
}
