/*
 * Counts item uses toward battle-pass missions. register() hooks Fabric's UseItemCallback,
 * forwards the held stack to handleItemUse for class_3222 players, and returns a result carrying
 * that same stack. handleItemUse classifies the stack by its registry id string, so one use can
 * advance several mission types at once.
 */
package com.cobblemon.mdks.cobblepass.listeners;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Logger;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class ItemUseListener {

    private static final Logger LOGGER = new Logger("SudameriPass");

    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // The callback can fire for players that are not class_3222. Those uses are not
            // counted, but they still receive the same returned result.
            if (player instanceof class_3222 serverPlayer) handleItemUse(serverPlayer, player.method_5998(hand));
            return class_1271.method_22430(player.method_5998(hand));
        });
    }

    /**
     * Verifica si un item es de Cobblemon
     */
    private static boolean isCobblemonItem(class_1792 item) {
        // Looks the item up in the item registry and tests the namespace prefix with the colon
        // included. An id whose namespace merely begins with cobblemon, such as cobblemon_extra:x,
        // does not match.
        String itemId = class_7923.field_41178.method_10221(item).toString();
        return itemId.startsWith("cobblemon:");
    }

    /**
     * Maneja el uso de items
     */
    public static void handleItemUse(class_3222 player, class_1799 itemStack) {
        // Actualizar progreso en las misiones activas
        if (CobblePass.getInstance().getQuestManager() != null) {
            try {
                // The checks below are independent, not else-if. cobblemon:rare_candy adds
                // USE_RARE_CANDY and, because it contains candy, USE_ITEMS too, while a cobblemon
                // id containing potion adds both USE_POTIONS and USE_ITEMS.
                String itemId = class_7923.field_41178.method_10221(itemStack.method_7909()).toString();
                
                // Verificar si es un Rare Candy
                if (itemId.equals("cobblemon:rare_candy")) {
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_RARE_CANDY, null, 1);
                    LOGGER.debug("Updated Rare Candy usage progress for " + player.method_5477().getString());
                }
                
                // The namespace test matters here: a potion id outside the cobblemon namespace
                // contains potion but adds nothing.
                if (itemId.contains("potion") && isCobblemonItem(itemStack.method_7909())) {
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_POTIONS, null, 1);
                }

                // Verificar si es un item general
                if (isCobblemonItem(itemStack.method_7909()) && (itemId.contains("potion") || itemId.contains("berry") || itemId.contains("stone") || itemId.contains("candy"))) {
                    // USE_ITEMS relies on substring matching, so any cobblemon id containing berry
                    // or stone also counts here.
                    CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_ITEMS, null, 1);
                    LOGGER.debug("Updated item usage progress for " + player.method_5477().getString() + " - Item: " + itemId);
                }
            } catch (Exception e) {
                LOGGER.error("Error updating item use mission progress: " + e.getMessage());
            }
        }
    }
}
