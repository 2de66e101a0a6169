package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7924;

/**
 * Listener para detectar cuando un jugador visita nuevos biomas
 * Monitorea el movimiento del jugador usando ticks del servidor
 */
public class BiomeVisitListener {
    
    /**
     * Both maps are private, in memory and filled only on the server tick. Each biome counts once
     * per player for as long as its entry stays in the map.
     */
    private static final Logger LOGGER = new Logger("CobblePass");
    
    // Mapa para tracking de biomas visitados por jugador
    // Formato: UUID -> Set<String> (nombres de biomas visitados)
    private static final Map<UUID, Set<String>> playerVisitedBiomes = new HashMap<>();
    
    // Mapa para tracking del último bioma del jugador
    // Formato: UUID -> String (último bioma donde estuvo)
    private static final Map<UUID, String> lastPlayerBiome = new HashMap<>();
    
    // Contador de ticks entre verificaciones
    private static int tickCounter = 0;
    /**
     * At 20 ticks per second, 60 ticks is 3 seconds. A biome crossed in less time than that may
     * never be sampled.
     */
    private static final int CHECK_INTERVAL = 60; // 3 segundos
    
    /**
     * Registra el listener
     */
    public static void register() {
        // One counter is shared by all players, so every online player is checked on the same
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            
            if (tickCounter >= CHECK_INTERVAL) {
                tickCounter = 0;
                
                // Verificar todos los jugadores online
                for (class_3222 player : server.method_3760().method_14571()) {
                    checkPlayerBiome(player);
                }
            }
        });
        
        LOGGER.info("BiomeVisitListener registered successfully");
    }
    
    /**
     * Verifica el bioma actual del jugador y actualiza misiones si es un bioma nuevo
     */
    private static void checkPlayerBiome(class_3222 player) {
        try {
            UUID playerId = player.method_5667();
            class_1937 world = player.method_37908();
            class_2338 playerPos = player.method_24515();
            
            // Obtener el bioma actual del jugador
            var biomeEntry = world.method_23753(playerPos);
            
            // Obtener el nombre del bioma
            var biomeRegistry = world.method_30349()
                .method_30530(class_7924.field_41236);
            
            class_1959 biome = (class_1959) biomeEntry.comp_349();
            class_2960 biomeKey = biomeRegistry.method_10221(biome);
            
            // A biome with no registry key is skipped and not recorded.
            if (biomeKey == null) {
                return;
            }
            
            String biomeName = biomeKey.toString();
            
            // Verificar si el jugador cambió de bioma
            String lastBiome = lastPlayerBiome.get(playerId);
            // This cheap comparison skips players who stay in one biome. Re-entering a biome
            // visited earlier updates the last biome but adds no progress.
            if (!biomeName.equals(lastBiome)) {
                // El jugador cambió de bioma
                lastPlayerBiome.put(playerId, biomeName);
                
                // Obtener el set de biomas visitados por este jugador
                Set<String> visitedBiomes = playerVisitedBiomes.computeIfAbsent(playerId, k -> new HashSet<>());
                
                // Si es un bioma nuevo, actualizar misiones
                if (!visitedBiomes.contains(biomeName)) {
                    // The biome is marked visited before progress is sent. If addMissionProgress
                    // throws, the biome still counts as visited and is not retried.
                    visitedBiomes.add(biomeName);
                    
                    // Actualizar progreso de misiones VISIT_BIOMES
                    if (CobblePass.getInstance().getQuestManager() != null) {
                        try {
                            CobblePass.getInstance().getQuestManager()
                                .addMissionProgress(playerId, MissionType.VISIT_BIOMES, null, 1);
                            
                            LOGGER.debug("Player " + player.method_5477().getString() + " visited new biome: " + biomeName + 
                                        " (Total: " + visitedBiomes.size() + ")");
                        } catch (Exception e) {
                            LOGGER.error("Error updating VISIT_BIOMES mission progress: " + e.getMessage());
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            LOGGER.error("Error checking player biome: " + e.getMessage());
        }
    }
    
    /**
     * Limpia los datos de un jugador
     */
    public static void clearVisitedBiomes(UUID playerUUID) {
        // After this, the player's next check counts every biome as new again.
        playerVisitedBiomes.remove(playerUUID);
        lastPlayerBiome.remove(playerUUID);
        LOGGER.info("Cleared visited biomes for player: " + playerUUID);
    }
    
    /**
     * Obtiene el número de biomas visitados por un jugador
     */
    public static int getBiomesVisited(UUID playerUUID) {
        Set<String> visited = playerVisitedBiomes.get(playerUUID);
        return visited != null ? visited.size() : 0;
    }
    
    /**
     * Obtiene el set de biomas visitados por un jugador
     */
    public static Set<String> getVisitedBiomes(UUID playerUUID) {
        // Returns the stored set when one exists, so changes to it reach the map. Otherwise it
        // returns a fresh empty set that is not stored.
        return playerVisitedBiomes.getOrDefault(playerUUID, new HashSet<>());
    }
    
    /**
     * Limpia los datos cuando un jugador se desconecta
     */
    public static void onPlayerDisconnect(UUID playerId) {
        // Visited biomes survive a disconnect, so rejoining does not award them again.
        lastPlayerBiome.remove(playerId);
        // Se conservan los biomas visitados del jugador
    }
}
