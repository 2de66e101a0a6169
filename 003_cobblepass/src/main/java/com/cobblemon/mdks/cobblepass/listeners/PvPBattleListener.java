package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import kotlin.Unit;

import net.minecraft.class_3222;

/**
 * Listener para detectar victorias en combates PvP (jugador vs jugador)
 */
public class PvPBattleListener {
    
    private static final Logger LOGGER = new Logger("CobblePass");
    
    /**
     * Registra todos los listeners de eventos relacionados con PvP
     */
    public static void register() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, PvPBattleListener::handleBattleVictory);
    }
    
    /**
     * Procesa las victorias de combate para detectar victorias PvP
     */
    private static Unit handleBattleVictory(BattleVictoryEvent event) {
        try {
            // Verificar si es una batalla PvP (ambos actores son jugadores)
            boolean isPlayerVsPlayer = false;
            class_3222 winner = null;
            
            // With two or more player actors, the winner gets WIN_PVP. Otherwise any winning
            // player gets DEFEAT_POKEMON. Battles won by no player add nothing.
            int playerCount = 0;
            // If several winning player actors exist, the last one seen overwrites the earlier
            // ones, so only that player receives progress.
            for (BattleActor actor : event.getBattle().getActors()) {
                if (actor instanceof PlayerBattleActor) {
                    PlayerBattleActor playerActor = (PlayerBattleActor) actor;
                    playerCount++;
                    class_3222 player = playerActor.getEntity();
                    if (player != null && event.getWinners().contains(actor)) {
                        winner = player;
                    }
                }
            }
            
            // Es PvP si hay 2+ jugadores en la batalla
            isPlayerVsPlayer = (playerCount >= 2);
            
            // Si el ganador es un jugador en batalla PvP, otorgar progreso de misión
            if (isPlayerVsPlayer && winner != null && CobblePass.getInstance().getQuestManager() != null) {
                // Intentar avanzar en todas las misiones de tipo WIN_PVP independientemente del objetivo
                CobblePass.getInstance().getQuestManager().addMissionProgress(winner.method_5667(), MissionType.WIN_PVP, null, 1);
            } else if (winner != null && CobblePass.getInstance().getQuestManager() != null) {
                // Victoria contra Pokémon salvajes
                CobblePass.getInstance().getQuestManager().addMissionProgress(winner.method_5667(), MissionType.DEFEAT_POKEMON, null, 1);
            }
            
        } catch (Exception e) {
            // Only the message is logged, without the stack trace. The event still returns
            // normally.
            LOGGER.error("Error handling PvP battle victory: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}
