package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.util.Logger;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Listener para cuando jugadores se unen al servidor
 */
public class PlayerJoinListener {
    
    private static final Logger LOGGER = new Logger("CobblePass");
    
    /**
     * Maneja el evento de cuando un jugador se une
     */
    private static void onPlayerJoin(class_3222 player) {
        // The quest manager may not exist yet when a player joins. In that case the daily refresh
        // check is skipped for this join, not retried.
        if (CobblePass.getInstance().getQuestManager() != null) {
            // Verificar refresh diario (que incluye login diario)
            CobblePass.getInstance().getQuestManager().checkDailyRefresh(player);
        }
    }
    
    /**
     * Registra el listener de unión de jugadores
     */
    public static void register() {
        // Runs on every join, so checkDailyRefresh must itself decide whether a new day has
        // started.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> 
            onPlayerJoin(handler.method_32311()));
    }
}
