/*
 * Credits hatching and breeding missions when a Cobblemon egg hatches. The HATCH_EGG_POST handler
 * adds one HATCH_EGGS unit, then calls triggerBreedingProgress with the egg's shiny flag and a
 * fixed false for perfect IVs. triggerBreedingProgress always adds BREED_POKEMON and adds
 * BREED_SHINY or BREED_PERFECT_IV only when the matching flag is true.
 */
package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;

import kotlin.Unit;

import net.minecraft.class_3222;

public class BreedPokemonListener {

    private static final Logger LOGGER = new Logger("CobblePass");

    public static void register() {
        // Un huevo criado eclosiona
        CobblemonEvents.HATCH_EGG_POST.subscribe(Priority.NORMAL, (HatchEggEvent.Post event) -> {
            CobblePass.getInstance().getQuestManager().addMissionProgress(event.getPlayer().method_5667(), MissionType.HATCH_EGGS, null, 1);
            // Boolean.TRUE.equals treats a null shiny value as false. Perfect IVs are never
            // reported from this event.
            triggerBreedingProgress(event.getPlayer(), Boolean.TRUE.equals(event.getEgg().getShiny()), false);
            return Unit.INSTANCE;
        });
        LOGGER.info("BreedPokemonListener registered (placeholder - waiting for Cobblemon breeding API)");
    }

    /**
     * Actualiza el progreso de las misiones de crianza
     */
    public static void triggerBreedingProgress(class_3222 player, boolean isShiny, boolean isPerfectIV) {
        // Actualizar progreso en las misiones activas
        if (CobblePass.getInstance().getQuestManager() != null) {
            // Example: a shiny hatch through register() ends with HATCH_EGGS, BREED_POKEMON and
            // BREED_SHINY each raised by 1, and BREED_PERFECT_IV untouched.
            try {
                // Actualizar misiones BREED_POKEMON
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.BREED_POKEMON, null, 1);
                
                if (isShiny) {
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.BREED_SHINY, null, 1);
                }
                
                if (isPerfectIV) {
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.BREED_PERFECT_IV, null, 1);
                }
                
                LOGGER.debug("Updated breeding mission progress for " + player.method_5477().getString());
            } catch (Exception e) {
                LOGGER.error("Error updating breeding mission progress: " + e.getMessage());
            }
        }
    }
}
