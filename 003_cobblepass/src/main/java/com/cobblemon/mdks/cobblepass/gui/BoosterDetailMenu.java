/*
 * Builds a six-row booster screen for one player: slot 13 shows the current booster, slot 22 is a
 * header with the stored count, slots 28–34 list up to seven stored boosters that lead to a
 * confirmation menu, and slots 48 and 50 go to the shop and back to the simpler booster menu. init
 * paints the background, then fills these sections in that order. Booster data is read from the
 * plugin-wide BoosterManager, and each section logs its own failures where it can.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.booster.BoosterManager;

import java.util.ArrayList;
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
 * Menú detallado de gestión de boosters en CobbleVerse.
 */
public class BoosterDetailMenu extends BaseMenu {
    
    /**
     * Looked up once per menu instance and may be null; every section checks for null and then
     * shows no active booster and an empty inventory.
     */
    private final BoosterManager boosterManager = CobblePass.getInstance().getBoosterManager();
    
    public BoosterDetailMenu(class_1657 player) {
        // Six rows give slots 0–53, which covers the navigation buttons at 48 and 50.
        super(6, player, "§2✦ Gestión Detallada de Boosters ✦");
        initializeMenu();
    }
    
    /**
     * Builds the same layout when the caller already supplies a menu type and sync id.
     */
    public BoosterDetailMenu(class_3917<?> type, int syncId, class_1657 player) {
        super(type, syncId, 6, player, "§2✦ Gestión Detallada de Boosters ✦");
        initializeMenu();
    }
    
    @Override
    public void init() {
        setBackground();
        addDetailedItems();
    }
    
    @Override
    public class_3917<?> method_17358() {
        return class_3917.field_17327;
    }
    
    /**
     * Only addNavigationButtons can let an exception reach this catch, because the other two
     * sections catch their own; the fallback tile then goes to slot 22, the slot the inventory
     * header also uses.
     */
    private void addDetailedItems() {
        try {
            addActiveBoosterSection();
            addInventorySection();
            addNavigationButtons();
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error in BoosterDetailMenu.addDetailedItems()", e);
            addErrorFallback();
        }
    }
    
    /**
     * Reads the active booster keyed by player.method_5667() and renders it as a display-only tile
     * in slot 13, so the click handler does nothing.
     */
    private void addActiveBoosterSection() {
        try {
            Booster activeBooster = null;
            if (boosterManager != null) {
                activeBooster = boosterManager.getActiveBooster(player.method_5667());
            }
            
            class_1799 activeItem;
            
            // An expired booster that the manager still returns is shown as if none were active.
            // The multiplier uses one decimal, so 1.5 prints as ×1.5 and 2 as ×2.0.
            if (activeBooster != null && !activeBooster.hasExpired()) {
                activeItem = new class_1799(class_1802.field_8287);
                activeItem.method_57379(class_9334.field_49631, class_2561.method_43470("§a✦ Booster Activo ✦"));
            
                List<class_2561> lore = new ArrayList<>();
                lore.add(class_2561.method_43470(""));
                lore.add(class_2561.method_43470("§7Multiplicador: §e×" + String.format("%.1f", activeBooster.getMultiplier())));
                lore.add(class_2561.method_43470("§7Tiempo restante: §b" + activeBooster.getMinutesRemaining() + " min"));
                lore.add(class_2561.method_43470(""));
                lore.add(class_2561.method_43470("§a¡Activo y funcionando!"));
                
                activeItem.method_57379(class_9334.field_49632, new class_9290(lore));
            } else {
                activeItem = new class_1799(class_1802.field_8469);
                activeItem.method_57379(class_9334.field_49631, class_2561.method_43470("§7Sin Booster Activo"));
                activeItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
                    class_2561.method_43470(""),
                    class_2561.method_43470("§7No tienes ningún booster activo"),
                    class_2561.method_43470("§7Activa uno desde tu inventario")
                )));
            }
            
            // Slot central para el booster activo
            addButton(13, activeItem, button -> {
                // No hacer nada, es informativo
            });
        } catch (Exception e) {
            // Only logs, so slot 13 gets no button while the inventory and navigation sections are
            // still built.
            CobblePass.LOGGER.error("Error adding active booster section", e);
        }
    }
    
    /**
     * Starts from an empty list, so a null manager or a null inventory gives a count of 0 and
     * seven empty slots instead of a NullPointerException.
     */
    private void addInventorySection() {
        try {
            List<Booster> inventoryBoosters = new ArrayList<>();
            if (boosterManager != null) {
                List<Booster> inventory = boosterManager.getInventoryBoosters(player.method_5667());
                if (inventory != null) {
                    inventoryBoosters = inventory;
                }
            }
        
        // Título de la sección
            class_1799 titleItem = new class_1799(class_1802.field_8106);
        titleItem.method_57379(class_9334.field_49631, class_2561.method_43470("§6Inventario de Boosters"));
        titleItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Boosters disponibles: §e" + inventoryBoosters.size()),
            class_2561.method_43470("§7Click en un booster para activarlo")
        )));
        // Slot 22 sits in the row above the booster slots, directly over the middle slot 31.
        addButton(22, titleItem, button -> {
            // No hacer nada, es informativo
        });
        
            // Slots para boosters individuales (máximo 7 boosters visibles)
            int[] boosterSlots = {28, 29, 30, 31, 32, 33, 34};
            
        // Only the first seven boosters get slots. With ten stored, indexes 0–6 map to slots
        // 28–34, and the other three appear only in the header count.
        for (int i = 0; i < Math.min(inventoryBoosters.size(), boosterSlots.length); i++) {
                // A separate try for each booster means one entry that fails to render leaves only
                // its own slot empty, and the loop goes on to the next.
                try {
            Booster booster = inventoryBoosters.get(i);
            int slot = boosterSlots[i];
            
                    class_1799 boosterItem = new class_1799(class_1802.field_8574);
            boosterItem.method_57379(class_9334.field_49631, class_2561.method_43470("§b✦ Booster ×" + String.format("%.1f", booster.getMultiplier()) + " ✦"));
            
            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470(""));
            lore.add(class_2561.method_43470("§7Multiplicador: §e×" + String.format("%.1f", booster.getMultiplier())));
            lore.add(class_2561.method_43470("§7Duración: §b" + booster.getDurationMinutes() + " minutos"));
                    lore.add(class_2561.method_43470(""));
                    lore.add(class_2561.method_43470("§a▸ Click para activar"));
                    lore.add(class_2561.method_43470("§7Se pedirá confirmación"));
            
            boosterItem.method_57379(class_9334.field_49632, new class_9290(lore));
            
                    // Añadir botón para activar booster
            addButton(slot, boosterItem, button -> {
                        // Cerrar menú actual y abrir confirmación
                        this.close();
                        // The menu closes before the booster is recorded as pending for this
                        // player and the confirmation opens. The lambda captures the Booster read
                        // when this menu was built, so a click acts on that instance even if the
                        // inventory changed afterwards.
                        BoosterUseConfirmationMenu.setPendingBooster(player.method_5667(), booster);
                new BoosterUseConfirmationMenu(player, booster, null).open();
                    });
                } catch (Exception e) {
                    CobblePass.LOGGER.error("Error adding booster at index " + i, e);
                }
            }
            
            // Slots vacíos si no hay suficientes boosters
            for (int i = inventoryBoosters.size(); i < boosterSlots.length; i++) {
                // Fills the slots after the listed boosters. With 3 boosters, indexes 3–6 (slots
                // 31–34) get placeholders. With seven or more, the loop does not run.
                class_1799 emptySlot = new class_1799(class_1802.field_8871);
                emptySlot.method_57379(class_9334.field_49631, class_2561.method_43470("§7Slot vacío"));
                addButton(boosterSlots[i], emptySlot, button -> {
                    // No hacer nada
                });
            }
        } catch (Exception e) {
            // Logs only, so any header or booster slots already added stay in place.
            CobblePass.LOGGER.error("Error adding inventory section", e);
        }
    }
    
    /**
     * Has no try of its own, so an exception here goes up to addDetailedItems and triggers the
     * error tile.
     */
    private void addNavigationButtons() {
        // Botón para comprar más boosters
        class_1799 shopItem = new class_1799(class_1802.field_8687);
        shopItem.method_57379(class_9334.field_49631, class_2561.method_43470("§a✦ Tienda ✦"));
        shopItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Compra más boosters")
        )));
        
        // The shop is opened by passing a new BoosterShopMenu to player.method_17355, while the
        // other buttons call open() on the next menu.
        addButton(48, shopItem, button -> {
            this.close();
            BoosterShopMenu shopMenu = new BoosterShopMenu(player);
            player.method_17355(shopMenu);
        });
        
        // Botón de regreso
        class_1799 backItem = new class_1799(class_1802.field_8107);
        backItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e← Volver"));
        // Returns to BoosterInventoryMenu, whose status tile opens this menu again, so the two
        // screens link to each other.
        addButton(50, backItem, button -> {
            this.close();
            BoosterInventoryMenu inventoryMenu = new BoosterInventoryMenu(player);
            player.method_17355(inventoryMenu);
        });
    }
    
    /**
     * Clicking the error tile closes this menu and reopens the simpler booster menu, where the
     * player can try again.
     */
    private void addErrorFallback() {
        class_1799 errorItem = new class_1799(class_1802.field_8077);
        errorItem.method_57379(class_9334.field_49631, class_2561.method_43470("§cError al cargar"));
        errorItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Error al cargar los boosters"),
            class_2561.method_43470("§7Intenta de nuevo más tarde")
        )));
        addButton(22, errorItem, button -> {
            this.close();
            new BoosterInventoryMenu(player).open();
        });
    }
}
