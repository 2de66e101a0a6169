/*
 * A three-row menu that sells premium status for Pokegemas. init puts a buy button in slot 11 and
 * a back button in slot 15, and both end by closing this menu and opening SudameriPassMenu. A
 * purchase checks three things in order: that premium is not already active, that the balance
 * covers the cost, and that the charge succeeds. Only after all three does it mark the pass
 * premium and save it.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.BattlePassManager;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.util.CommandExecutor;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

/**
 * Compra del Pase Premium con Pokegemas.
 */
public class PremiumBuyMenu extends BaseMenu {

    public PremiumBuyMenu(class_1657 player) {
        super(3, player, "§6✦ Pase Premium ✦");
        initializeMenu();
    }

    public PremiumBuyMenu(class_3917<?> menuType, int containerId, class_1657 player) {
        super(menuType, containerId, 3, player, "§6✦ Pase Premium ✦");
        initializeMenu();
    }

    /**
     * Read from config on every call, so the shown price and the charged price follow the current
     * config; the int cast drops any fraction.
     */
    private int cost() {
        return (int) CobblePass.getInstance().getConfig().getPremiumCost();
    }

    @Override
    public void init() {
        setBackground();
        class_1799 buy = new class_1799(class_1802.field_19057);
        buy.method_57379(class_9334.field_49631, class_2561.method_43470("§a✓ Comprar Pase Premium"));
        MenuItem buyButton = new MenuItem(buy, b -> buy());
        buyButton.setLore(new String[] {"§7Desbloquea las recompensas premium", "§7Precio: §d" + cost() + " ю", "§a▸ Click para comprar"});
        addButton(11, buyButton);

        class_1799 back = new class_1799(class_1802.field_19058);
        back.method_57379(class_9334.field_49631, class_2561.method_43470("§c✗ Volver"));
        addButton(15, back, b -> {
            close();
            new SudameriPassMenu(player, CobblePass.getInstance().getBattlePassManager().getPlayerPass(player.method_5667())).open();
        });
    }

    private void buy() {
        BattlePassManager manager = CobblePass.getInstance().getBattlePassManager();
        PlayerBattlePass pass = manager.getPlayerPass(player.method_5667());
        // Checked first, so a player who already has premium is never charged.
        if (pass.hasPremium()) {
            player.method_43496(class_2561.method_43470("§e¡Ya tienes el Pase Premium activado!"));
            return;
        }
        int cost = cost();
        double balance = CommandExecutor.getPokegemasBalance(player);
        // Compares the full balance but prints it truncated: a balance of 149.8 against a cost of
        // 150 is refused and shown as 149.
        if (balance < cost) {
            player.method_43496(class_2561.method_43470("§c¡No tienes suficientes Pokegemas!"));
            player.method_43496(class_2561.method_43470("§7Tienes: §6" + (int) balance + " §dю §7Necesitas: §6" + cost + " §dю"));
            return;
        }
        // A failed charge returns before the pass changes, so premium is never granted without a
        // successful charge.
        if (!CommandExecutor.takePokegemas(player, cost)) {
            player.method_43496(class_2561.method_43470("§c¡Error al procesar el pago!"));
            return;
        }
        // Premium is set before saving, so the stored pass includes it.
        pass.setPremium(true);
        manager.savePlayerPass(player.method_5667());
        player.method_43496(class_2561.method_43470("§a¡Pase Premium activado!"));
        // Closes this menu before reopening the pass menu with the updated pass object.
        close();
        new SudameriPassMenu(player, pass).open();
    }
}
