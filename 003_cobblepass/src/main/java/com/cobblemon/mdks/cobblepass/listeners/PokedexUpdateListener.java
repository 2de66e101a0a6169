/*
 * Turns Cobblemon capture, evolution, level-up and trade events into mission progress for the
 * player involved, all routed through progress, which does nothing when the UUID or quest manager
 * is null. Captures also feed a per-player set of lowercase species names, loaded from the
 * player's data file on first need and cached in a static map. A species not yet in the set is
 * added, the whole set is saved as JSON, and one Pokédex-entries unit is granted. register must
 * run before any events are counted.
 */
package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.TradeEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_3222;

public class PokedexUpdateListener {
    private static final String SPECIES_FILE = "pokedex_species.json";
    /**
     * Entries are created only in onPokemonCaptured and removed only by clearPlayerData.
     */
    private static final Map<UUID, Set<String>> playerCapturedSpecies = new HashMap<>();

    public static void register() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, PokedexUpdateListener::onPokemonCaptured);
        // Otras misiones de Pokémon: evolucionar, subir de nivel e intercambiar
        CobblemonEvents.EVOLUTION_COMPLETE.subscribe(Priority.NORMAL, (EvolutionCompleteEvent event) -> progress(event.getPokemon().getOwnerUUID(), MissionType.EVOLVE_POKEMON, null, 1));
        // Amount is the level difference, so going from level 10 to 13 in one event adds 3.
        CobblemonEvents.LEVEL_UP_EVENT.subscribe(Priority.NORMAL, (LevelUpEvent event) -> progress(event.getPokemon().getOwnerUUID(), MissionType.LEVEL_UP_POKEMON, null, event.getNewLevel() - event.getOldLevel()));
        CobblemonEvents.TRADE_EVENT_POST.subscribe(Priority.NORMAL, (TradeEvent.Post event) -> {
            progress(event.getTradeParticipant1().getUuid(), MissionType.TRADE_POKEMON, null, 1);
            // Each trader gets one unit; only the second call's Unit is returned, since the
            // handler must return one value.
            return progress(event.getTradeParticipant2().getUuid(), MissionType.TRADE_POKEMON, null, 1);
        });
    }

    /**
     * Returns Unit so lambdas and method references can use it directly as an event handler
     * result.
     */
    private static Unit progress(UUID playerUUID, MissionType type, String target, int amount) {
        if (playerUUID != null && CobblePass.getInstance().getQuestManager() != null) {
            CobblePass.getInstance().getQuestManager().addMissionProgress(playerUUID, type, target, amount);
        }
        return Unit.INSTANCE;
    }

    private static Unit onPokemonCaptured(PokemonCapturedEvent event) {
        try {
            // Captures not made by a server player are ignored and give no progress at all.
            if (!(event.getPlayer() instanceof class_3222)) {
                return Unit.INSTANCE;
            }
            
            class_3222 player = (class_3222) event.getPlayer();
            UUID playerUUID = player.method_5667();
            // Lowercased so the species is matched and stored in one casing across captures and
            // the saved file.
            String speciesName = event.getPokemon().getSpecies().getName().toLowerCase();
            // Misiones de captura (con su objetivo: shiny, legendary, tipo principal)
            progress(playerUUID, MissionType.CATCH_POKEMON, null, 1);
            if (event.getPokemon().getShiny()) progress(playerUUID, MissionType.CATCH_SHINY, "shiny", 1);
            if (event.getPokemon().getSpecies().getLabels().contains("legendary")) progress(playerUUID, MissionType.CATCH_LEGENDARY, "legendary", 1);
            // The target is the primary type's name as returned by the type, without lowercasing.
            progress(playerUUID, MissionType.CATCH_TYPE, getPokemonPrimaryType(event.getPokemon()), 1);
            
            // The first capture after a restart or clearPlayerData reads the file; later captures
            // reuse the cached set.
            Set<String> capturedSpecies = playerCapturedSpecies.computeIfAbsent(playerUUID, PokedexUpdateListener::loadCapturedSpecies);
            
            if (!capturedSpecies.contains(speciesName)) {
                capturedSpecies.add(speciesName);
                // The full set is rewritten whenever a new species appears, keeping the file equal
                // to the cache.
                CobblePass.getInstance().getConfig().savePlayerData(playerUUID, SPECIES_FILE, new Gson().toJson(capturedSpecies));
                
                // Actualizar misiones de progreso de Pokédex
                if (CobblePass.getInstance().getQuestManager() != null) {
                    // Incrementar progreso de misiones de Pokédex
                    CobblePass.getInstance().getQuestManager()
                        .addMissionProgress(playerUUID, MissionType.POKEDEX_ENTRIES, null, 1);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so progress granted before the failure is kept.
            CobblePass.LOGGER.error("Error procesando nueva entrada de Pokédx", e);
        }
        
        return Unit.INSTANCE;
    }
    
    // Las especies ya registradas se guardan en el archivo del jugador, para que sigan tras reiniciar
    private static Set<String> loadCapturedSpecies(UUID playerUUID) {
        String content = CobblePass.getInstance().getConfig().readPlayerData(playerUUID, SPECIES_FILE);
        // A missing file yields an empty set; the content must be a JSON array of strings.
        return content == null ? new HashSet<>() : new Gson().fromJson(content, new TypeToken<HashSet<String>>() {}.getType());
    }

    private static String getPokemonPrimaryType(Pokemon pokemon) {
        return pokemon.getSpecies().getPrimaryType().getName();
    }

    public static void clearPlayerData(UUID playerUUID) {
        playerCapturedSpecies.remove(playerUUID);
    }

    public static int getCapturedSpeciesCount(UUID playerUUID) {
        Set<String> species = playerCapturedSpecies.get(playerUUID);
        // Gives 0 for players whose set was never loaded, even if their file already lists
        // species.
        return species != null ? species.size() : 0;
    }
}
