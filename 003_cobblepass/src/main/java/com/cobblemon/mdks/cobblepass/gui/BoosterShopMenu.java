/*
 * Runs a 54-slot chest-style shop where the player spends Pokegemas on the premium pass, a
 * one-level skip or one of seven 60-minute multiplier boosters. The constructor paints a filler
 * background and every button, asks CommandExecutor for the balance, then repaints all
 * balance-dependent lore. The click handler maps fixed slot numbers to the purchase methods. Each
 * purchase re-reads the live balance, withdraws the price, grants the item, caches the new balance
 * in realPokegemasBalance and repaints, so the slot constants, displayed prices and charged prices
 * must stay in step.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.BattlePassManager;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.util.CommandExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Menú de compra de Boosters y Premium.
 */
public class BoosterShopMenu extends class_1707 implements class_3908 {
    /**
     * The viewing player, used for the balance query, the battle-pass lookup by UUID, purchase
     * messages and reopening other menus.
     */
    private final class_1657 player;
    /**
     * The backing inventory returned by method_7629; every painting method writes its button
     * stacks here by slot index.
     */
    private final class_1263 containerRef;
    /**
     * Cached balance used only for lore text and the buy/insufficient hint; purchases query the
     * live balance again instead of trusting this value.
     */
    private double realPokegemasBalance = 0.0;
    /**
     * Slot layout on a 9-wide grid: 0, 4 and 8 form the top row, 12 and 14 sit in the second row,
     * and the boosters fill 19 to 25 in the third row.
     */
    private static final int SLOT_BACK = 0;
    private static final int SLOT_TITLE = 4;
    private static final int SLOT_CLOSE = 8;
    private static final int SLOT_PREMIUM = 12;
    private static final int SLOT_SKIP = 14;
    private static final int SLOT_BOOST_13 = 19;
    private static final int SLOT_BOOST_15 = 20;
    private static final int SLOT_BOOST_20 = 21;
    private static final int SLOT_BOOST_25 = 22;
    private static final int SLOT_BOOST_30 = 23;
    private static final int SLOT_BOOST_40 = 24;
    private static final int SLOT_BOOST_50 = 25;

    /**
     * Order matters: initializeContents runs while the cached balance is still 0.0, so the real
     * balance is fetched afterwards and updateBalanceDisplay repaints the title, premium, skip and
     * booster slots with it.
     */
    public BoosterShopMenu(class_1657 player) {
        super(class_3917.field_17327, player.method_31548().field_7545, player.method_31548(), new class_1277(54), 6);
        this.player = player;
        this.containerRef = this.method_7629();
        initializeContents();
        checkRealPokegemasBalance();
        updateBalanceDisplay();
    }

    /**
     * Same build sequence as the single-argument constructor, but with a caller-supplied container
     * id; createMenu uses this one.
     */
    public BoosterShopMenu(class_3917<?> menuType, int containerId, class_1657 player) {
        super(class_3917.field_17327, containerId, player.method_31548(), new class_1277(54), 6);
        this.player = player;
        this.containerRef = this.method_7629();
        initializeContents();
        checkRealPokegemasBalance();
        updateBalanceDisplay();
    }

    private void setName(class_1799 stack, String name) {
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
    }

    private void setLore(class_1799 stack, List<class_2561> lines) {
        stack.method_57379(class_9334.field_49632, new class_9290(lines));
    }

    /**
     * Each slot gets its own copy of the filler stack from method_7972, and the empty custom name
     * keeps the filler from showing an item name.
     */
    private void fillBackground() {
        class_1799 bg = new class_1799(class_1802.field_8871);
        bg.method_57379(class_9334.field_49631, class_2561.method_43473());
        for (int i = 0; i < containerRef.method_5439(); i++) {
            containerRef.method_5447(i, bg.method_7972());
        }
    }

    /**
     * Any exception from the balance lookup is logged and the cache falls back to 0.0, so every
     * priced button then shows the insufficient-funds line.
     */
    private void checkRealPokegemasBalance() {
        try {
            realPokegemasBalance = CommandExecutor.getPokegemasBalance(player);
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error verificando balance real de Pokegemas para " + player.method_5477().getString(), e);
            realPokegemasBalance = 0.0;
        }
    }

    /**
     * Rebuilds every button whose lore shows the balance; back and close carry no balance text and
     * keep what initializeContents placed.
     */
    private void updateBalanceDisplay() {
        class_1799 title = new class_1799(class_1802.field_8137);
        setName(title, "§2✦ Tienda de Boosters ✦");
        setLore(title, Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
            class_2561.method_43470("")
        ));
        containerRef.method_5447(SLOT_TITLE, title);

        class_1799 premium = new class_1799(class_1802.field_8463);
        setName(premium, "§6Pase Premium");
        BattlePassManager bpm = CobblePass.getInstance().getBattlePassManager();
        PlayerBattlePass pass = bpm.getPlayerPass(player.method_5667());
        // Premium ownership is read again on each repaint, so after a premium purchase the button
        // switches to the owned text without any purchase hint.
        boolean hasPremium = pass.hasPremium();
        if (hasPremium) {
            setLore(premium, Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470("§7Desbloquea recompensas premium"),
                class_2561.method_43470("§7Precio: §d300 ю"),
                class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
                class_2561.method_43470("§a✓ Ya tienes el Pase Premium")
            ));
        } else {
            // The 300 threshold here mirrors the price charged in buyPremium; changing one without
            // the other makes the hint disagree with the charge.
            setLore(premium, Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470("§7Desbloquea recompensas premium"),
                class_2561.method_43470("§7Precio: §d300 ю"),
                class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
                class_2561.method_43470(realPokegemasBalance >= 300 ? "§a▸ Click para comprar" : "§c▸ Fondos insuficientes")
            ));
        }
        containerRef.method_5447(SLOT_PREMIUM, premium);

        class_1799 skip = new class_1799(class_1802.field_8598);
        setName(skip, "§bOmitir 1 Nivel");
        setLore(skip, Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Sube un nivel al instante"),
            class_2561.method_43470("§7Precio: §d100 ю"),
            class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
            class_2561.method_43470(realPokegemasBalance >= 100 ? "§a▸ Click para comprar" : "§c▸ Fondos insuficientes")
        ));
        containerRef.method_5447(SLOT_SKIP, skip);

        // These slot and price pairs must match the buyBooster calls in method_7593, otherwise the
        // lore shows one price while a click charges another.
        containerRef.method_5447(SLOT_BOOST_13, makeBooster(1.3, 50));
        containerRef.method_5447(SLOT_BOOST_15, makeBooster(1.5, 100));
        containerRef.method_5447(SLOT_BOOST_20, makeBooster(2.0, 200));
        containerRef.method_5447(SLOT_BOOST_25, makeBooster(2.5, 250));
        containerRef.method_5447(SLOT_BOOST_30, makeBooster(3.0, 300));
        containerRef.method_5447(SLOT_BOOST_40, makeBooster(4.0, 400));
        containerRef.method_5447(SLOT_BOOST_50, makeBooster(5.0, 500));
    }

    /**
     * Returns 0.0 for null, empty or unmatched output and for any parsing exception, which is
     * logged with its message only.
     */
    private double parseBalanceFromCommandOutput(String output) {
        try {
            if (output == null || output.isEmpty()) return 0.0;

            // Captures the first digit run right after the marker character, so output like
            // "ю1250.5" yields 1250.0 because the fraction falls outside the group.
            Pattern pattern = Pattern.compile("ю(\\d+)");
            Matcher matcher = pattern.matcher(output);

            if (matcher.find()) {
                String balanceStr = matcher.group(1);
                double balance = Double.parseDouble(balanceStr);
                return balance;
            }

            return 0.0;
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error parseando balance desde salida del comando: " + e.getMessage());
            return 0.0;
        }
    }

    /**
     * Builds a stack named with just the price and the currency suffix.
     */
    private class_1799 makePriceTag(int price) {
        class_1799 tag = new class_1799(class_1802.field_27063);
        setName(tag, "§d" + price + " ю");
        return tag;
    }

    /**
     * Lore compares the cached balance with the price: with 150 cached, a 200-price booster shows
     * the red insufficient line and a 100-price one shows the green buy line. The 60-minute text
     * matches the duration passed to Booster in buyBooster.
     */
    private class_1799 makeBooster(double multiplier, int price) {
        class_1799 it = new class_1799(class_1802.field_8287);
        setName(it, "§d✦ Booster ×" + String.format("%.1f", multiplier));
        setLore(it, Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Multiplicador: §e×" + String.format("%.1f", multiplier)),
            class_2561.method_43470("§7Duración: §b60 minutos"),
            class_2561.method_43470(""),
            class_2561.method_43470("§7Precio: §d" + price + " ю"),
            class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
            class_2561.method_43470(realPokegemasBalance >= price ? "§a▸ Click para comprar" : "§c▸ Fondos insuficientes")
        ));
        return it;
    }

    /**
     * Paints the full layout, including back and close, which updateBalanceDisplay never touches;
     * balance-based lines here use whatever value is cached at call time.
     */
    private void initializeContents() {
        fillBackground();
        class_1799 back = new class_1799(class_1802.field_8107);
        setName(back, "§e← Volver");
        containerRef.method_5447(SLOT_BACK, back);

        class_1799 title = new class_1799(class_1802.field_8137);
        setName(title, "§2✦ Tienda de Boosters ✦");
        setLore(title, Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
            class_2561.method_43470("")
        ));
        containerRef.method_5447(SLOT_TITLE, title);

        class_1799 close = new class_1799(class_1802.field_8077);
        setName(close, "§c✗ Cerrar");
        containerRef.method_5447(SLOT_CLOSE, close);

        class_1799 premium = new class_1799(class_1802.field_8463);
        setName(premium, "§6Pase Premium");
        BattlePassManager bpm = CobblePass.getInstance().getBattlePassManager();
        PlayerBattlePass pass = bpm.getPlayerPass(player.method_5667());
        boolean hasPremium = pass.hasPremium();
        if (hasPremium) {
            setLore(premium, Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470("§7Desbloquea recompensas premium"),
                class_2561.method_43470("§7Precio: §d300 ю"),
                class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
                class_2561.method_43470("§a✓ Ya tienes el Pase Premium")
            ));
        } else {
            setLore(premium, Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470("§7Desbloquea recompensas premium"),
                class_2561.method_43470("§7Precio: §d300 ю"),
                class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
                class_2561.method_43470(realPokegemasBalance >= 300 ? "§a▸ Click para comprar" : "§c▸ Fondos insuficientes")
            ));
        }
        containerRef.method_5447(SLOT_PREMIUM, premium);

        class_1799 skip = new class_1799(class_1802.field_8598);
        setName(skip, "§bOmitir 1 Nivel");
        setLore(skip, Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Sube un nivel al instante"),
            class_2561.method_43470("§7Precio: §d100 ю"),
            class_2561.method_43470("§7Tu balance: §6" + (int)realPokegemasBalance + " §dю"),
            class_2561.method_43470(realPokegemasBalance >= 100 ? "§a▸ Click para comprar" : "§c▸ Fondos insuficientes")
        ));
        containerRef.method_5447(SLOT_SKIP, skip);

        containerRef.method_5447(SLOT_BOOST_13, makeBooster(1.3, 50));
        containerRef.method_5447(SLOT_BOOST_15, makeBooster(1.5, 100));
        containerRef.method_5447(SLOT_BOOST_20, makeBooster(2.0, 200));
        containerRef.method_5447(SLOT_BOOST_25, makeBooster(2.5, 250));
        containerRef.method_5447(SLOT_BOOST_30, makeBooster(3.0, 300));
        containerRef.method_5447(SLOT_BOOST_40, makeBooster(4.0, 400));
        containerRef.method_5447(SLOT_BOOST_50, makeBooster(5.0, 500));
    }

    /**
     * Menu title shown to the client, identical to the name of the title button.
     */
    public class_2561 method_5476() {
        return class_2561.method_43470("§2✦ Tienda de Boosters ✦");
    }

    /**
     * Builds a fresh shop for the given container id, so each opening fetches the balance again
     * and does not reuse this instance's cache.
     */
    public class_1703 createMenu(int containerId, class_1661 inv, class_1657 player) {
        return new BoosterShopMenu(class_3917.field_17327, containerId, player);
    }

    /**
     * Does not call super, so clicks never pick up or move stacks; only one click type is acted
     * on, and any other slot or click type is ignored.
     */
    @Override
    public void method_7593(int slotId, int dragType, class_1713 clickType, class_1657 player) {
        if (clickType == class_1713.field_7790) {
            if (slotId == SLOT_BACK) {
                // For a server-side player the current menu is closed before the booster inventory
                // menu is opened.
                if (player instanceof class_3222 sp) sp.method_7346();
                new BoosterInventoryMenu(player).open();
                return;
            } else if (slotId == SLOT_CLOSE) {
                if (player instanceof class_3222 sp) sp.method_7346();
                return;
            } else if (slotId == SLOT_PREMIUM) {
                buyPremium();
                return;
            } else if (slotId == SLOT_SKIP) {
                buyLevelSkip();
                return;
            } else if (slotId == SLOT_BOOST_13) {
                buyBooster(1.3, 50);
                return;
            } else if (slotId == SLOT_BOOST_15) {
                buyBooster(1.5, 100);
                return;
            } else if (slotId == SLOT_BOOST_20) {
                buyBooster(2.0, 200);
                return;
            } else if (slotId == SLOT_BOOST_25) {
                buyBooster(2.5, 250);
                return;
            } else if (slotId == SLOT_BOOST_30) {
                buyBooster(3.0, 300);
                return;
            } else if (slotId == SLOT_BOOST_40) {
                buyBooster(4.0, 400);
                return;
            } else if (slotId == SLOT_BOOST_50) {
                buyBooster(5.0, 500);
                return;
            }
        }
    }

    /**
     * Returning the empty stack ends shift-click transfers, so nothing moves between the shop and
     * the player's inventory.
     */
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    /**
     * Checks the live balance before withdrawing, so a stale cache cannot lead to a purchase; when
     * funds are short the player is told both the held amount and the required amount.
     */
    private void buyBooster(double multiplier, int price) {
        double currentBalance = CommandExecutor.getPokegemasBalance(player);
        
        if (currentBalance < price) {
            player.method_43496(class_2561.method_43470("§c¡No tienes suficientes Pokegemas!"));
            player.method_43496(class_2561.method_43470("§7Tienes: §6" + (int)currentBalance + " §dю"));
            player.method_43496(class_2561.method_43470("§7Necesitas: §6" + price + " §dю"));
            return;
        }
        
        try {
            // A false result from the withdrawal stops the purchase before any booster is created,
            // so nothing is granted without payment.
            if (!CommandExecutor.takePokegemas(player, price)) {
                player.method_43496(class_2561.method_43470("§c¡Error al procesar el pago!"));
                player.method_43496(class_2561.method_43470("§7Verifica que tengas suficientes Pokegemas."));
                return;
            }
            
            // The 60 here is the duration the shop lore advertises as 60 minutes.
            Booster booster = new Booster(multiplier, 60, true);
            CobblePass.getInstance().getBoosterManager().addBoosterToInventory(player.method_5667(), booster);
            player.method_43496(class_2561.method_43470("§a¡Has comprado Booster ×" + String.format("%.1f", multiplier) + "!"));
            
            // The cache is derived rather than re-queried: 350 live minus a 200-price booster
            // caches 150, which turns the 200 and higher items to insufficient funds on repaint.
            realPokegemasBalance = currentBalance - price;
            updateBalanceDisplay();
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cError al procesar el pago."));
            CobblePass.LOGGER.error("Error comprando booster", e);
        }
    }

    /**
     * Ownership is checked before the balance query and the withdrawal, so an owner is never
     * charged again.
     */
    private void buyPremium() {
        int price = 300;
        BattlePassManager bpm = CobblePass.getInstance().getBattlePassManager();
        PlayerBattlePass pass = bpm.getPlayerPass(player.method_5667());
        
        if (pass.hasPremium()) {
            player.method_43496(class_2561.method_43470("§e¡Ya tienes el Pase Premium activado!"));
            return;
        }
        
        double currentBalance = CommandExecutor.getPokegemasBalance(player);
        
        if (currentBalance < price) {
            player.method_43496(class_2561.method_43470("§c¡No tienes suficientes Pokegemas!"));
            player.method_43496(class_2561.method_43470("§7Tienes: §6" + (int)currentBalance + " §dю"));
            player.method_43496(class_2561.method_43470("§7Necesitas: §6" + price + " §dю"));
            return;
        }
        
        try {
            if (!CommandExecutor.takePokegemas(player, price)) {
                player.method_43496(class_2561.method_43470("§c¡Error al procesar el pago!"));
                player.method_43496(class_2561.method_43470("§7Verifica que tengas suficientes Pokegemas."));
                return;
            }
            
            pass.setPremium(true);
            // The premium flag is saved right after it is set, so the change lasts beyond this
            // menu.
            bpm.savePlayerPass(player.method_5667());
            player.method_43496(class_2561.method_43470("§a¡Pase Premium activado!"));
            
            realPokegemasBalance = currentBalance - price;
            updateBalanceDisplay();
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cError al procesar el pago."));
            CobblePass.LOGGER.error("Error comprando premium", e);
        }
    }

    /**
     * Uses the same check, withdraw, grant, cache and repaint sequence as buyBooster, at a fixed
     * price of 100.
     */
    private void buyLevelSkip() {
        int price = 100;
        double currentBalance = CommandExecutor.getPokegemasBalance(player);
        
        if (currentBalance < price) {
            player.method_43496(class_2561.method_43470("§c¡No tienes suficientes Pokegemas!"));
            player.method_43496(class_2561.method_43470("§7Tienes: §6" + (int)currentBalance + " §dю"));
            player.method_43496(class_2561.method_43470("§7Necesitas: §6" + price + " §dю"));
            return;
        }
        
        try {
            if (!CommandExecutor.takePokegemas(player, price)) {
                player.method_43496(class_2561.method_43470("§c¡Error al procesar el pago!"));
                player.method_43496(class_2561.method_43470("§7Verifica que tengas suficientes Pokegemas."));
                return;
            }
            
            BattlePassManager bpm = CobblePass.getInstance().getBattlePassManager();
            PlayerBattlePass pass = bpm.getPlayerPass(player.method_5667());
            // The skip adds exactly the XP amount the pass reports through getRequiredXp, then
            // saves the pass.
            int requiredXP = pass.getRequiredXp();
            pass.addXp(requiredXP);
            bpm.savePlayerPass(player.method_5667());
            player.method_43496(class_2561.method_43470("§a¡Has omitido 1 nivel!"));
            
            realPokegemasBalance = currentBalance - price;
            updateBalanceDisplay();
        } catch (Exception e) {
            player.method_43496(class_2561.method_43470("§cError al procesar el pago."));
            CobblePass.LOGGER.error("Error comprando level skip", e);
        }
    }
}
