/*
 * Builds a three-row summary screen with three tiles: a status tile showing the active booster and
 * the stored count, a shop button and a back button. The status tile opens BoosterDetailMenu, the
 * shop tile opens BoosterShopMenu, and the back tile opens SudameriPassMenu when a battle pass
 * record exists for the player. Booster data comes from the plugin-wide BoosterManager, and lookup
 * errors become error text on the status tile rather than a missing tile.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.BattlePassManager;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.booster.BoosterManager;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Menú simplificado de gestión de boosters.
 */
public class BoosterInventoryMenu extends BaseMenu {
    
    /**
     * May be null. In that case both status lines keep their "Cargando..." text, because the
     * lookup block is skipped.
     */
    private final BoosterManager boosterManager = CobblePass.getInstance().getBoosterManager();
    
    public BoosterInventoryMenu(class_1657 player) {
        // Three rows give slots 0–26, and the tiles at 10, 13 and 16 are spaced evenly across the
        // middle row.
        super(3, player, "§2✦ Boosters ✦");
        initializeMenu();
    }
    
    public BoosterInventoryMenu(class_3917<?> type, int syncId, class_1657 player) {
        super(type, syncId, 3, player, "§2✦ Boosters ✦");
        initializeMenu();
    }
    
    @Override
    public void init() {
        setBackground();
        addSimpleItems();
    }
    
    private void addSimpleItems() {
        try {
            // Información básica del booster
            class_1799 statusItem = new class_1799(class_1802.field_8287);
            statusItem.method_57379(class_9334.field_49631, class_2561.method_43470("§6Estado de Boosters"));
            
            // These placeholder strings are what the tile shows when the manager is null.
            String statusInfo = "§7Cargando...";
            String inventoryInfo = "§7Cargando...";
            
            // A separate try keeps a failed lookup from dropping the whole tile. Both lines switch
            // to error text and the tile is still added.
            try {
                if (boosterManager != null) {
                    Booster activeBooster = boosterManager.getActiveBooster(player.method_5667());
                    // An expired booster that is still returned counts as no active booster.
                    if (activeBooster != null && !activeBooster.hasExpired()) {
                        statusInfo = "§a✓ Booster activo: ×" + String.format("%.1f", activeBooster.getMultiplier());
                    } else {
                        statusInfo = "§7Sin booster activo";
                    }
                    
                    List<Booster> inventory = boosterManager.getInventoryBoosters(player.method_5667());
                    // A null list shows the "Sin boosters" text, while an empty list shows a count
                    // of 0.
                    if (inventory != null) {
                        inventoryInfo = "§7Boosters disponibles: §e" + inventory.size();
                    } else {
                    inventoryInfo = "§7Sin boosters en inventario";
                }
                }
            } catch (Exception e) {
                statusInfo = "§cError al cargar estado";
                inventoryInfo = "§cError al cargar inventario";
                CobblePass.LOGGER.error("Error loading booster status safely", e);
            }
            
            statusItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470(statusInfo),
                class_2561.method_43470(inventoryInfo),
                class_2561.method_43470(""),
                class_2561.method_43470("§7Click para gestionar boosters")
            )));
            
            // Closes this menu before opening the detailed view for the same player.
            addButton(10, statusItem, button -> {
                this.close();
                new BoosterDetailMenu(player).open();
            });
            
            // Botón para ir a la tienda
            class_1799 shopItem = new class_1799(class_1802.field_8687);
            shopItem.method_57379(class_9334.field_49631, class_2561.method_43470("§a✦ Tienda ✦"));
            shopItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470("§7Compra boosters aquí"),
                class_2561.method_43470("§a▸ Click para abrir")
            )));
            
            addButton(13, shopItem, button -> {
                this.close();
                BoosterShopMenu boosterShop = new BoosterShopMenu(player);
                player.method_17355(boosterShop);
            });
            
            // Botón de regreso
            class_1799 backItem = new class_1799(class_1802.field_8107);
            backItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e← Volver"));
            // The menu closes before the lookup, so if the battle pass manager or the player's
            // pass is null, no other menu opens.
            addButton(16, backItem, button -> {
                this.close();
                BattlePassManager battlePassManager = 
                    CobblePass.getInstance().getBattlePassManager();
                if (battlePassManager != null) {
                    PlayerBattlePass playerPass = 
                        battlePassManager.getPlayerPass(player.method_5667());
                    if (playerPass != null) {
                        new SudameriPassMenu(player, playerPass).open();
                    }
                }
            });
        } catch (Exception e) {
            // All three tiles are added in this one try, so an error on one tile skips the tiles
            // after it.
            CobblePass.LOGGER.error("Error in BoosterInventoryMenu.addSimpleItems()", e);
        }
    }
}
