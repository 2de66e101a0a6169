/*
 * Turns Cobblemon apricorn harvests into battle-pass mission progress. register() subscribes a
 * handler to APRICORN_HARVESTED. That handler, or the public overload called directly with a
 * player and a block state, adds one unit each to COLLECT_APRICORNS and HARVEST_APRICORNS through
 * the quest manager. Progress updates are wrapped in try blocks so a failure is logged instead of
 * thrown. The test and debug methods only drive or inspect this flow.
 */
package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent;

import kotlin.Unit;

import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class ApricornListener {

    private static final Logger LOGGER = new Logger("CobblePass");

    /**
     * Subscription and the class-availability probe run inside one try. Any exception from
     * subscribe is logged and swallowed, and startup continues without the listener.
     */
    public static void register() {
        try {
            LOGGER.info("=== REGISTERING APRICORN LISTENER ===");
            
            // Registrar para eventos de recolección de apricorns
            CobblemonEvents.APRICORN_HARVESTED.subscribe(Priority.NORMAL, (ApricornHarvestEvent event) -> handleApricornHarvest(event));
            LOGGER.info("ApricornListener registered successfully with CobblemonEvents.APRICORN_HARVESTED");
            LOGGER.info("Testing if ApricornHarvestEvent is available...");
            
            // Verificar que la clase del evento esté disponible
            try {
                // This lookup runs after subscribing and only logs its outcome. The lambda above
                // already names the event type directly.
                Class.forName("com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent");
                LOGGER.info("ApricornHarvestEvent class is available");
            } catch (ClassNotFoundException e) {
                LOGGER.error("ApricornHarvestEvent class not found! This might be a version compatibility issue.");
            }
            
        } catch (Exception e) {
            LOGGER.error("Error registering ApricornListener: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maneja el evento de recolección de apricorns
     */
    private static Unit handleApricornHarvest(ApricornHarvestEvent event) {
        // Both returns hand back Unit.INSTANCE, because the Kotlin event API expects a
        // Unit-returning callback. The lambda in register() selects this overload through its
        // typed parameter.
        LOGGER.info("=== APRICORN HARVEST EVENT TRIGGERED ===");
        LOGGER.info("Event class: " + event.getClass().getName());
        
        try {
            // Obtener el jugador del evento
            class_3222 player = event.getPlayer();
            LOGGER.info("Player: " + (player != null ? player.method_5477().getString() : "NULL"));
            
            // Without a player there is no UUID to credit, so the event is dropped after logging.
            if (player == null) {
                LOGGER.error("Player is null in ApricornHarvestEvent!");
                return Unit.INSTANCE;
            }
            
            LOGGER.info("Apricorn type: " + (event.getApricorn() != null ? event.getApricorn().name() : "NULL"));
            
            // Actualizar progreso en las misiones activas
            if (CobblePass.getInstance().getQuestManager() != null) {
                // The inner try logs a progress failure with its own message, and the handler
                // still returns normally.
                try {
                    // One harvest adds 1 to both COLLECT_APRICORNS and HARVEST_APRICORNS, each
                    // with a null target argument. A single apricorn therefore advances missions
                    // of either type.
                    LOGGER.info("QuestManager is available, adding progress...");
                    // Actualizar misiones COLLECT_APRICORNS
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_APRICORNS, null, 1);
                    
                    // También actualizar misiones HARVEST_APRICORNS (misma funcionalidad)
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.HARVEST_APRICORNS, null, 1);
                    
                    LOGGER.info("Apricorn harvest progress updated successfully for " + player.method_5477().getString() + " - Apricorn: " + (event.getApricorn() != null ? event.getApricorn().name() : "unknown"));
                } catch (Exception e) {
                    LOGGER.error("Error updating apricorn harvest mission progress: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                LOGGER.error("QuestManager is null!");
            }
            
        } catch (Exception e) {
            LOGGER.error("Error in handleApricornHarvest: " + e.getMessage());
            e.printStackTrace();
        }
        
        return Unit.INSTANCE;
    }
    
    /**
     * Método manual para registrar la recolección de un apricorn
     */
    public static void handleApricornHarvest(class_3222 player, class_2680 state) {
        // Entry point for callers that detect harvests themselves. state may be null: the
        // ternaries log it as NULL and unknown, and the progress updates are the same two calls
        // the event handler makes.
        LOGGER.info("=== MANUAL APRICORN HARVEST DETECTED ===");
        LOGGER.info("Player: " + player.method_5477().getString());
        LOGGER.info("Block: " + (state != null ? state.method_26204().toString() : "NULL"));
        
        if (CobblePass.getInstance().getQuestManager() != null) {
            try {
                LOGGER.info("QuestManager is available, adding progress...");
                // Actualizar misiones COLLECT_APRICORNS
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_APRICORNS, null, 1);
                
                // También actualizar misiones HARVEST_APRICORNS (misma funcionalidad)
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.HARVEST_APRICORNS, null, 1);
                
                LOGGER.info("Manual apricorn harvest progress updated successfully for " + player.method_5477().getString() + " - Block: " + (state != null ? state.method_26204().toString() : "unknown"));
            } catch (Exception e) {
                LOGGER.error("Error updating manual apricorn harvest mission progress: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            LOGGER.error("QuestManager is null!");
        }
    }
    
    /**
     * Método para probar el listener manualmente
     */
    public static void testApricornHarvest(class_3222 player) {
        LOGGER.info("=== TESTING APRICORN HARVEST ===");
        // Passing a null block state exercises the manual path without a real block. Progress is
        // still added to the player's missions.
        handleApricornHarvest(player, null);
    }

    /**
     * Método para verificar que el listener está funcionando
     */
    public static void debugListenerStatus() {
        // Reports only whether the event class and the event field resolve. It subscribes nothing
        // and changes no state.
        LOGGER.info("=== APRICORN LISTENER DEBUG ===");
        LOGGER.info("Listener class loaded: " + ApricornListener.class.getName());
        LOGGER.info("CobblemonEvents.APRICORN_HARVESTED available: " + (CobblemonEvents.APRICORN_HARVESTED != null));
        
        // Verificar si la clase del evento está disponible
        try {
            Class.forName("com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent");
            LOGGER.info("ApricornHarvestEvent class is available");
        } catch (ClassNotFoundException e) {
            LOGGER.error("ApricornHarvestEvent class not found!");
        }
    }
}
