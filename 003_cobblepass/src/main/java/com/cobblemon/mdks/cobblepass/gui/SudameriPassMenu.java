/*
 * Builds the main season menu for one player's battle pass. Each constructor rejects a null pass,
 * stores it and then calls initializeMenu(). init() fills fixed slots with icons whose click
 * handlers either print pass details to chat or close this menu and open a sub-menu. Icon text is
 * computed once when init() runs, while the click handlers re-read the pass and config, so chat
 * output shows the values at click time. The same PlayerBattlePass instance is handed to the
 * daily, weekly, seasonal and rewards menus, while the premium and booster menus receive only the
 * player.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.util.ItemsAdderUtil;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;

/**
 * Menú principal de la temporada SudameriPass
 */
public class SudameriPassMenu extends BaseMenu {

    /**
     * Held for the menu's lifetime and shared with the sub-menus opened from it. It is never null
     * once a constructor returns, because both constructors throw before assigning it otherwise.
     */
    private final PlayerBattlePass playerPass;

    /**
     * The null check runs before the field is assigned and before initializeMenu(). A null pass
     * therefore fails fast with IllegalArgumentException instead of surfacing later, when a
     * handler reads it.
     */
    public SudameriPassMenu(class_1657 player, PlayerBattlePass playerPass) {
        super(3, player, "\u00a72\u2726 SudameriPass \u2726");
        if (playerPass == null) {
            CobblePass.LOGGER.error("PlayerBattlePass es null en SudameriPassMenu constructor");
            throw new IllegalArgumentException("PlayerBattlePass no puede ser null");
        }
        // Assigned ahead of initializeMenu() so that anything that call triggers already sees the
        // pass.
        this.playerPass = playerPass;
        initializeMenu();
    }
    
    /**
     * Variant taking an explicit menu type and container id, which are passed through to the base
     * class. It applies the same null rule and the same assign-then-initialize order as the other
     * constructor.
     */
    public SudameriPassMenu(class_3917<?> menuType, int containerId, class_1657 player, PlayerBattlePass playerPass) {
        super(menuType, containerId, 3, player, "\u00a72\u2726 SudameriPass \u2726");
        if (playerPass == null) {
            CobblePass.LOGGER.error("PlayerBattlePass es null en SudameriPassMenu constructor (MenuType)");
            throw new IllegalArgumentException("PlayerBattlePass no puede ser null");
        }
        this.playerPass = playerPass;
        initializeMenu();
    }
    
    /**
     * Obtiene el PlayerBattlePass
     */
    public PlayerBattlePass getPlayerPass() {
        return playerPass;
    }

    /**
     * Places icons with addButton(slot, stack, handler). The handler lambdas ignore their own
     * argument and use the captured player and pass.
     */
    @Override
    public void init() {
        // Verificar que playerPass no sea null antes de continuar
        if (playerPass == null) {
            CobblePass.LOGGER.error("PlayerBattlePass es null en SudameriPassMenu.init() - esto no deber\u00eda pasar");
            return;
        }
        
        // Fondo decorativo
        setBackground();
        
        // ===== INFORMACIÓN DE LA TEMPORADA =====
        class_1799 infoItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:info_book",
            class_1802.field_8529,
            "\u00a7b\ud83d\udcd6 Informaci\u00f3n del SudameriPass", 
            "\u00a77Nivel actual: \u00a7e" + playerPass.getLevel(),
            "\u00a77XP actual: \u00a7e" + playerPass.getXp() + "\u00a77/\u00a7e" + playerPass.getRequiredXp(),
            "\u00a77Temporada: \u00a7e" + CobblePass.getInstance().getConfig().getCurrentSeasonName(),
            "\u00a77Estado: \u00a7a" + (CobblePass.getInstance().getConfig().isSeasonActive() ? "Activa" : "Inactiva")
        );
        // The lines above were frozen when init() ran. This handler re-reads level, XP and season
        // state, so the chat lines can differ from the icon if progress changed while the menu was
        // open.
        addButton(3, infoItem, p -> {
            player.method_43496(class_2561.method_43470("\u00a7b\u2726 Informaci\u00f3n del SudameriPass \u2726"));
            player.method_43496(class_2561.method_43470("\u00a77Nivel: \u00a7e" + playerPass.getLevel()));
            player.method_43496(class_2561.method_43470("\u00a77XP: \u00a7e" + playerPass.getXp() + "\u00a77/\u00a7e" + playerPass.getRequiredXp()));
            player.method_43496(class_2561.method_43470("\u00a77Temporada: \u00a7e" + CobblePass.getInstance().getConfig().getCurrentSeasonName()));
            player.method_43496(class_2561.method_43470("\u00a77Estado: \u00a7e" + (CobblePass.getInstance().getConfig().isSeasonActive() ? "Activa" : "Inactiva")));
        });
        
        // ===== PREMIUM BUY =====
        class_1799 premiumItem;
        // The icon variant is picked once, from the premium flag at build time.
        if (playerPass.hasPremium()) {
            premiumItem = ItemsAdderUtil.createItemsAdderIcon(
                "itemsadder:premium_active",
                class_1802.field_8463,
                "\u00a76\u2726 Premium Activo \u2726", 
                "\u00a77\u00a1Tienes acceso premium!",
                "\u00a77Puedes reclamar recompensas premium",
                "\u00a77y acceder a contenido exclusivo"
            );
        } else {
            premiumItem = ItemsAdderUtil.createItemsAdderIcon(
                "itemsadder:premium_inactive",
                class_1802.field_8279,
                "\u00a77\u2726 Premium Inactivo \u2726", 
                "\u00a77No tienes acceso premium",
                "\u00a77Compra premium para desbloquear",
                "\u00a77recompensas exclusivas"
            );
        }
        // The click re-checks hasPremium() instead of trusting the icon. A player who gained
        // premium after the menu was built gets the chat notice instead of the purchase menu.
        addButton(4, premiumItem, p -> {
            if (!playerPass.hasPremium()) {
                // This menu is closed before the purchase menu is created and opened. The
                // navigation buttons below use the same close-then-open order.
                close();
                // Abrir menú de compra de premium
                new PremiumBuyMenu(player).open();
            } else {
                player.method_43496(class_2561.method_43470("\u00a76\u00a1Ya tienes acceso premium!"));
            }
        });
        
        // ===== MISIONES DIARIAS =====
        class_1799 dailyMissionsItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:daily_quests",
            class_1802.field_8557,
            "\u00a7a\ud83d\udcc5 Misiones Diarias", 
            "\u00a77Completa misiones diarias",
            "\u00a77para ganar XP y recompensas",
            "\u00a77Resetean cada d\u00eda a las 00:00"
        );
        // Hands the same PlayerBattlePass reference to the daily menu.
        addButton(5, dailyMissionsItem, p -> {
            close();
            new DailyMissionsMenu(player, playerPass).open();
        });
        
        // Segunda fila (misiones y recompensas)
        // ===== MISIONES DE TEMPORADA =====
        class_1799 seasonalMissionsItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:seasonal_quests",
            class_1802.field_8477,
            "\u00a76\ud83d\udc8e Misiones de Temporada", 
            "\u00a77Misiones especiales de temporada",
            "\u00a77con recompensas \u00fanicas",
            "\u00a77Disponibles durante toda la temporada"
        );
        // Slots 3-5, 12-14 and 21-23 are each nine apart, so these buttons line up in columns when
        // rows are nine slots wide.
        addButton(12, seasonalMissionsItem, p -> {
            close();
            new SeasonalMissionsMenu(player, playerPass).open();
        });
        
        // ===== MISIONES SEMANALES =====
        class_1799 weeklyMissionsItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:weekly_quests",
            class_1802.field_8557,
            "\u00a7b\ud83d\udcc6 Misiones Semanales", 
            "\u00a77Completa misiones semanales",
            "\u00a77para ganar XP extra",
            "\u00a77Resetean cada lunes"
        );
        addButton(13, weeklyMissionsItem, p -> {
            close();
            new WeeklyMissionsMenu(player, playerPass).open();
        });
        
        // ===== RECOMPENSAS =====
        class_1799 rewardsItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:rewards",
            class_1802.field_8106,
            "\u00a7e\ud83c\udf81 Recompensas", 
            "\u00a77Reclama tus recompensas",
            "\u00a77del nivel actual",
            "\u00a77Gratuitas y premium"
        );
        addButton(14, rewardsItem, p -> {
            close();
            new RewardsMenu(player, playerPass).open();
        });
        
        // ===== PROGRESO DE XP =====
        class_1799 xpItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:xp_bottle",
            class_1802.field_8287,
            "\u00a7a\u2728 XP: " + playerPass.getXp() + "/" + playerPass.getRequiredXp(),
            "\u00a77Progreso al siguiente nivel",
            "\u00a77Completa misiones para ganar XP",
            "\u00a77y subir de nivel"
        );
        addButton(21, xpItem, p -> {
            player.method_43496(class_2561.method_43470("\u00a7aXP actual: \u00a7e" + playerPass.getXp() + "\u00a77/\u00a7e" + playerPass.getRequiredXp()));
            // Remaining XP is required minus current, with no clamping. For example, 40 of 100
            // prints 60, and if current exceeded required the figure would be negative.
            player.method_43496(class_2561.method_43470("\u00a77Faltan \u00a7e" + (playerPass.getRequiredXp() - playerPass.getXp()) + "\u00a77 XP para el siguiente nivel"));
        });
        
        // ===== BOOSTERS =====
        class_1799 boosterItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:booster",
            class_1802.field_8137,
            "\u00a7d\u2b50 Gesti\u00f3n de Boosters", 
            "\u00a77Activa boosters para multiplicar",
            "\u00a77tu ganancia de XP",
            "\u00a77\u00a1Solo uno activo a la vez!"
        );
        addButton(22, boosterItem, p -> {
            // Abrir menú de inventario de boosters
            close();
            // Unlike the mission and reward menus, the booster menu is built from the player
            // alone, not from playerPass.
            new BoosterInventoryMenu(player).open();
        });
        
        // ===== ESTADÍSTICAS =====
        class_1799 statsItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:stats",
            class_1802.field_8575,
            "\u00a7c\ud83d\udcca Estad\u00edsticas", 
            "\u00a77Ver tus estad\u00edsticas",
            "\u00a77de misiones completadas",
            "\u00a77y progreso general"
        );
        // Statistics are only printed to chat. No sub-menu opens, and since close() is not called,
        // this menu stays open.
        addButton(23, statsItem, p -> {
            player.method_43496(class_2561.method_43470("\u00a7c\u2726 Estad\u00edsticas del SudameriPass \u2726"));
            player.method_43496(class_2561.method_43470("\u00a77Nivel: \u00a7e" + playerPass.getLevel()));
            player.method_43496(class_2561.method_43470("\u00a77XP actual: \u00a7e" + playerPass.getXp()));
            player.method_43496(class_2561.method_43470("\u00a77Premium: \u00a7e" + (playerPass.hasPremium() ? "S\u00ed" : "No")));
        });
        
        // ===== CERRAR =====
        class_1799 closeItem = ItemsAdderUtil.createItemsAdderIcon(
            "itemsadder:close",
            class_1802.field_8077,
            "\u00a7c\u274c Cerrar", 
            "\u00a77Cerrar el men\u00fa"
        );
        addButton(26, closeItem, p -> close());
    }
}
