/*
 * Shows a three-row confirmation screen for one booster from the player's booster inventory, with
 * cancel on slot 11, info on slot 13 and confirm on slot 15. Confirming asks BoosterManager to
 * activate the booster and removes it from the inventory only if the manager then reports it as
 * the active one. A static, thread-safe map also holds one pending booster per player UUID,
 * written and drained through the two static methods.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.booster.BoosterManager;
import com.cobblemon.mdks.cobblepass.util.ItemsAdderUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

/**
 * Confirmación para activar un booster desde el inventario.
 */
public class BoosterUseConfirmationMenu extends BaseMenu {

    protected final class_1657 player;
    protected final Booster booster;
    protected final BoosterInventoryMenu parentMenu;

    /**
     * One slot per player: storing again for the same UUID replaces the earlier booster.
     */
    private static final Map<UUID, Booster> PENDING = new ConcurrentHashMap<>();

    /**
     * A null booster is ignored, so any existing pending entry for that player stays in place.
     */
    public static void setPendingBooster(UUID playerId, Booster booster) {
        if (booster != null) PENDING.put(playerId, booster);
    }

    /**
     * Removes and returns the entry, so a second call for the same player returns null.
     */
    public static Booster consumePendingBooster(UUID playerId) {
        return PENDING.remove(playerId);
    }

    // Menú de 3 filas. Si cambias a más filas,
    // recuerda ajustar también los slots utilizados en init().
    public BoosterUseConfirmationMenu(class_1657 player, Booster booster, BoosterInventoryMenu parentMenu) {
        super(3, player, "§2¿Activar este Booster?");
        this.player = player;
        this.booster = booster;
        this.parentMenu = parentMenu;
        init();
    }

    // Constructor que recibe el tipo de menú y el id de contenedor
    public BoosterUseConfirmationMenu(class_3917<?> menuType, int containerId, class_1657 player, Booster booster, BoosterInventoryMenu parentMenu) {
        super(menuType, containerId, 3, player, "§2¿Activar este Booster?");
        this.player = player;
        this.booster = booster;
        this.parentMenu = parentMenu;
        init();
    }

    @Override
    public void init() {
        // Fondo
        setBackground();

        // Without a booster only the error button is placed, and it returns the player to a fresh
        // inventory menu.
        if (booster == null) {
            // Si por alguna razón no hay booster, ofrecer volver
            class_1799 err = new class_1799(class_1802.field_8077);
            err.method_57379(class_9334.field_49631, class_2561.method_43470("§cError: booster inválido"));
            addButton(13, err, b -> {
                close();
                new BoosterInventoryMenu(player).open();
            });
            return;
        }

        // Información del booster en el centro (slot 13)
        class_1799 info = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:booster_info",
            class_1802.field_8287,
            "§bActivar: " + booster.getDisplayName(),
            "§7Tipo: §f" + booster.getType().getDisplayName(),
            "§7Multiplicador: §e×" + booster.getMultiplier(),
            "§7Duración: §b" + booster.getDurationMinutes() + " minutos",
            "§7¿Deseas activar este booster ahora?",
            "§8ID: " + booster.getId()
        );
        // Display only; the empty handler makes clicking the info slot do nothing.
        addButton(13, info, menuItem -> {});

        // Confirmar (slot 11)
        class_1799 confirm = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:confirm_green",
            class_1802.field_19057,
            "§a✓ Activar Booster",
            "§7Click para activar el booster",
            "§7Se aplicará inmediatamente"
        );
        // Activation happens before removal so that a rejected booster is never taken out of the
        // inventory.
        addButton(11, confirm, menuItem -> {
            BoosterManager boosterManager = CobblePass.getInstance().getBoosterManager();
            boosterManager.activateBooster(player.method_5667(), booster);
            // The check relies on Booster.equals: if the manager kept another booster active, the
            // click ends here and the confirmation menu stays open.
            if (!booster.equals(boosterManager.getActiveBooster(player.method_5667()))) return; // rechazado: sigue en el inventario
            boosterManager.removeBoosterFromInventory(player.method_5667(), booster);

            player.method_43496(class_2561.method_43470("§aBooster activado: " + booster.getDisplayName()));
            close();
            new BoosterInventoryMenu(player).open();
        });

        // Cancelar (slot 15)
        class_1799 cancel = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:cancel_red",
            class_1802.field_19058,
            "§c✗ Cancelar",
            "§7Click para cancelar",
            "§7Regresarás al inventario"
        );
        // Reopens the inventory menu that opened this one when it was provided, and otherwise
        // builds a new one.
        addButton(15, cancel, menuItem -> {
            close();
            if (parentMenu != null) parentMenu.open();
            else new BoosterInventoryMenu(player).open();
        });
    }
}
