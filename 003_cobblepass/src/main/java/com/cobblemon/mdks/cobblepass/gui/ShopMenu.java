/*
 * Builds a three-row shop menu with a back button in slot 0, a premium-pass purchase in slot 11
 * and a level-skip purchase in slot 15. Each purchase first checks the Pokegemas balance through
 * CommandExecutor and then takes the gems. The battle pass is changed and saved only when taking
 * the gems succeeds, and after that the main SudameriPass menu is reopened with the updated pass.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.booster.BoosterManager;
import com.cobblemon.mdks.cobblepass.util.CommandExecutor;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

public class ShopMenu extends BaseMenu {
    private final class_1657 player;
    private final BoosterManager boosterManager;

    public ShopMenu(class_1657 player) {
        super(3, player, "§2Tienda"); // 3 filas por defecto
        this.player = player;
        this.boosterManager = CobblePass.getInstance().getBoosterManager();
        // init runs only after both fields are assigned, because the buttons it builds capture and
        // read this class's own player field.
        init();
    }
    
    /**
     * Constructor con tipo específico de menú
     */
    public ShopMenu(class_3917<?> menuType, int containerId, class_1657 player) {
        super(menuType, containerId, 3, player, "§2Tienda"); // 3 filas por defecto
        this.player = player;
        this.boosterManager = CobblePass.getInstance().getBoosterManager();
        init();
    }
    
    @Override
    public void init() {
        setBackground();
        
        // Botón de volver
        class_1799 backItem = new class_1799(class_1802.field_8107);
        backItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e← Volver"));
        // The pass is looked up again when the button is clicked, so the main menu opens with the
        // player's current pass rather than one captured when the shop was built.
        addButton(0, backItem, button -> {
            close();
            new SudameriPassMenu(player, CobblePass.getInstance().getBattlePassManager().getPlayerPass(player.method_5667())).open();
        });
        
        // Premium pass (si no lo tiene)
        if (!CobblePass.getInstance().getBattlePassManager().getPlayerPass(player.method_5667()).hasPremium()) {
            class_1799 premiumItem = new class_1799(class_1802.field_8463);
            premiumItem.method_57379(class_9334.field_49631, class_2561.method_43470("§6Pase Premium"));
            MenuItem premiumButton = new MenuItem(premiumItem, button -> {
                purchasePremium();
            });
            premiumButton.setLore(new String[]{"§7Comprar Pase Premium", "§7Costo: §6300 Pokegemas", "", "§eClick para comprar"});
            addButton(11, premiumButton);
        }
        
        // Item de skip de nivel
        class_1799 skipItem = new class_1799(class_1802.field_8598);
        skipItem.method_57379(class_9334.field_49631, class_2561.method_43470("§bSaltar Nivel"));
        MenuItem skipButton = new MenuItem(skipItem, button -> {
            purchaseLevelSkip();
        });
        skipButton.setLore(new String[]{"§7Saltar un nivel", "§7Costo: §6100 Pokegemas", "", "§eClick para comprar"});
        addButton(15, skipButton);
    }
    
    private void purchasePremium() {
        player.method_5477().getString();
        PlayerBattlePass playerPass = 
            CobblePass.getInstance().getBattlePassManager().getPlayerPass(player.method_5667());
        
        // Verificar si ya tiene premium
        if (playerPass.hasPremium()) {
            player.method_43496(class_2561.method_43470("§e¡Ya tienes el Pase Premium activado!"));
            return;
        }
        
        // This price must match the "300 Pokegemas" lore text set on the premium button in init;
        // changing one without the other shows players the wrong cost.
        int precio = 300;
        
        // Verificar si tiene suficientes Pokegemas
        if (!CommandExecutor.hasEnoughPokegemas(player, precio)) {
            player.method_43496(class_2561.method_43470("§c¡No tienes suficientes Pokegemas!"));
            player.method_43496(class_2561.method_43470("§7Necesitas: §6" + precio + " §dю Pokegemas"));
            return;
        }
        
        // Quitar las Pokegemas
        if (CommandExecutor.takePokegemas(player, precio)) {
            // Comprar el pase premium
            playerPass.setPremium(true);
            // Saving right after setPremium persists the purchase; the same playerPass instance is
            // then handed to the reopened main menu.
            CobblePass.getInstance().getBattlePassManager().savePlayerPass(player.method_5667());
            
            // Notificar al jugador
            player.method_43496(class_2561.method_43470("§a¡Pase Premium comprado exitosamente por " + precio + " Pokegemas!"));
            
            // Actualizar la interfaz
            close();
            new SudameriPassMenu(player, playerPass).open();
        } else {
            player.method_43496(class_2561.method_43470("§c¡Error al procesar la compra! Verifica que tengas suficientes Pokegemas."));
        }
    }
    
    private void purchaseLevelSkip() {
        player.method_5477().getString();
        // Must match the "100 Pokegemas" lore on the skip button in init.
        int precio = 100;
        
        // Verificar si tiene suficientes Pokegemas
        if (!CommandExecutor.hasEnoughPokegemas(player, precio)) {
            player.method_43496(class_2561.method_43470("§c¡No tienes suficientes Pokegemas!"));
            player.method_43496(class_2561.method_43470("§7Necesitas: §6" + precio + " §dю Pokegemas"));
            return;
        }
        
        // Quitar las Pokegemas
        if (CommandExecutor.takePokegemas(player, precio)) {
            // Obtener el pase del jugador
            PlayerBattlePass playerPass = 
                CobblePass.getInstance().getBattlePassManager().getPlayerPass(player.method_5667());
            
            // Añadir suficiente XP para subir un nivel
            int requiredXP = playerPass.getRequiredXp();
            // Adds exactly the amount getRequiredXp reports for the current pass and relies on
            // addXp to apply any level change, then saves the result.
            playerPass.addXp(requiredXP);
            CobblePass.getInstance().getBattlePassManager().savePlayerPass(player.method_5667());
            
            // Notificar al jugador
            player.method_43496(class_2561.method_43470("§a¡Nivel saltado exitosamente por " + precio + " Pokegemas!"));
            
            // Actualizar la interfaz
            close();
            new SudameriPassMenu(player, playerPass).open();
        } else {
            // Reached when takePokegemas returns false; no XP is added and the menu stays open.
            player.method_43496(class_2561.method_43470("§c¡Error al procesar la compra! Verifica que tengas suficientes Pokegemas."));
        }
    }
}
