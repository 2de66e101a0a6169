package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Listener para tracking de movimiento de jugadores
 */
public class PlayerMoveListener {
    
    private static final Logger LOGGER = new Logger("CobblePass");
    
    // Almacenar última posición conocida de cada jugador
    private static final Map<UUID, class_243> lastPositions = new HashMap<>();
    
    // Almacenar distancia acumulada por jugador (en bloques)
    private static final Map<UUID, Double> totalDistances = new HashMap<>();
    
    // Contador para throttling (actualizar cada 20 ticks = 1 segundo)
    private static int tickCounter = 0;
    private static final int CHECK_INTERVAL = 20; // Verificar cada segundo
    
    /**
     * Registra el listener de movimiento
     */
    public static void register() {
        // Players are sampled only once every CHECK_INTERVAL ticks, so each distance is measured
        // between positions 20 ticks apart, not per tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            
            if (tickCounter >= CHECK_INTERVAL) {
                tickCounter = 0;
                
                for (class_3222 player : server.method_3760().method_14571()) {
                    trackPlayerMovement(player);
                }
            }
        });
        
        LOGGER.info("PlayerMoveListener registered successfully");
    }
    
    /**
     * Track movement for a specific player
     */
    private static void trackPlayerMovement(class_3222 player) {
        UUID playerId = player.method_5667();
        class_243 currentPos = player.method_19538();
        class_243 lastPos = lastPositions.get(playerId);
        
        // The first sample after a player appears only records a position. Nothing is counted
        // until a second sample exists.
        if (lastPos != null) {
            // Calcular distancia movida desde la última posición
            double distance = lastPos.method_1022(currentPos);
            
            // Solo contar movimiento si es significativo (> 0.1 bloques) y no un salto anómalo (teletransporte)
            if (distance > 0.1 && distance < 50.0) {
                // Jumps of 50 blocks or more in one interval are dropped, but the position is
                // still updated below, so the next interval measures from the new spot.
                double totalDistance = totalDistances.getOrDefault(playerId, 0.0);
                totalDistance += distance;
                totalDistances.put(playerId, totalDistance);
                
                // Verificar si se ha caminado 1+ bloques completos para actualizar progreso
                if (totalDistance >= 1.0) {
                    // Only whole blocks are reported and the fraction is kept. For example, 2.7
                    // accumulated sends 2 and stores 0.7 for later.
                    int blocksToAdd = (int) totalDistance;
                    totalDistances.put(playerId, totalDistance - blocksToAdd); // Guardar fracción
                    
                    // The whole blocks were already subtracted above, so blocks walked while the
                    // manager is null are never reported.
                    if (CobblePass.getInstance().getQuestManager() != null) {
                        try {
                            CobblePass.getInstance().getQuestManager()
                                .addMissionProgress(playerId, MissionType.WALK_DISTANCE, null, blocksToAdd);
                            LOGGER.debug("Updated walking distance for " + player.method_5477().getString() + 
                                ": +" + blocksToAdd + " blocks");
                        } catch (Exception e) {
                            // Errors are caught here so the tick loop still processes the
                            // remaining players.
                            LOGGER.error("Error updating mission progress for walking distance: " + e.getMessage());
                        }
                    }
                }
            }
        }
        
        // Actualizar última posición
        lastPositions.put(playerId, currentPos);
    }
    
    /**
     * Limpia los datos de un jugador al desconectarse
     */
    public static void onPlayerDisconnect(UUID playerId) {
        // Without this, the first sample after rejoining would measure from the position where the
        // player left.
        lastPositions.remove(playerId);
        totalDistances.remove(playerId);
    }
    
    /**
     * Obtiene la distancia acumulada pendiente de un jugador
     */
    public static double getTotalDistance(UUID playerId) {
        // After any update this is below 1.0, because whole blocks are removed. It is not a
        // lifetime total.
        return totalDistances.getOrDefault(playerId, 0.0);
    }
}
