/*
 * Credits COLLECT_BERRIES missions with one unit per berry harvest, either from Cobblemon's
 * BERRY_HARVEST event or from a direct call with a player and a block state. Both paths skip
 * silently when no quest manager exists, and they log any failure while adding progress instead of
 * throwing it.
 */
package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;

import kotlin.Unit;

import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class BerryListener {

    private static final Logger LOGGER = new Logger("CobblePass");

    public static void register() {
        // Registrar para eventos de cosecha de bayas
        CobblemonEvents.BERRY_HARVEST.subscribe(Priority.NORMAL, (BerryHarvestEvent event) -> handleBerryHarvest(event));
        LOGGER.info("BerryListener registered successfully");
    }

    /**
     * Maneja el evento de cosecha de bayas
     */
    private static Unit handleBerryHarvest(BerryHarvestEvent event) {
        // Obtener el jugador del evento
        class_3222 player = event.getPlayer();
        
        // Actualizar progreso en las misiones activas
        if (CobblePass.getInstance().getQuestManager() != null) {
            // The chat message is sent only after progress is added inside the same try. A failed
            // update therefore leaves the player without the message.
            try {
                // Actualizar misiones COLLECT_BERRIES
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_BERRIES, null, 1);
                LOGGER.debug("Updated berry harvest progress for " + player.method_5477().getString() + " - Berry harvested successfully");
                
                // Mensaje personalizado
                player.method_43496(class_2561.method_43470("\u00a7a\u2726 BAYA CULTIVADA! \u00a77Baya recolectada exitosamente"));
            } catch (Exception e) {
                LOGGER.error("Error updating berry harvest mission progress: " + e.getMessage());
            }
        }
        
        // Unit.INSTANCE satisfies the Kotlin callback's return type.
        return Unit.INSTANCE;
    }
    
    /**
     * Método manual para registrar la cosecha de una baya
     */
    public static void handleBerryHarvest(class_3222 player, class_2680 state) {
        // Actualizar progreso en las misiones activas
        if (CobblePass.getInstance().getQuestManager() != null) {
            // Unlike the event path, this overload sends no chat message. It only adds progress
            // and logs the block.
            try {
                // Actualizar misiones COLLECT_BERRIES
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_BERRIES, null, 1);
                LOGGER.debug("Updated berry harvest progress for " + player.method_5477().getString() + " - Block: " + state.method_26204().toString());
            } catch (Exception e) {
                LOGGER.error("Error updating berry harvest mission progress: " + e.getMessage());
            }
        }
    }
}
