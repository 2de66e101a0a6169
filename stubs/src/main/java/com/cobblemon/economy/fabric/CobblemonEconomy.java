// Stand-in for the Cobblemon Economy mod (mod id cobblemon-economy), which MDKS's skins reach by reflection: its economy
// manager holds each player's two balances, Pokédollars and PCO, in memory. Its console commands here:
// /balance (the player's balances) and /eco give|take <player> <amount> [pokedollars|pco] (permission level 2).
package com.cobblemon.economy.fabric;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CobblemonEconomy {
    private static final EconomyManager MANAGER = new EconomyManager();

    private CobblemonEconomy() {}

    public static EconomyManager getEconomyManager() { return MANAGER; }

    public static void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> {
            dispatcher.register(class_2170.method_9247("balance").executes(c -> {
                class_3222 player = c.getSource().method_9207();
                c.getSource().method_45068(class_2561.method_43470("Balance: " + MANAGER.getBalance(player.method_5667()).toPlainString()
                        + " Pokedollars, " + MANAGER.getPco(player.method_5667()).toPlainString() + " PCO"));
                return 1;
            }));
            dispatcher.register(class_2170.method_9247("eco").requires(source -> source.method_9259(2))
                    .then(change("give", 1)).then(change("take", -1)));
        });
    }

    private static com.mojang.brigadier.builder.LiteralArgumentBuilder<class_2168> change(String verb, int sign) {
        return class_2170.method_9247(verb).then(class_2170.method_9244("player", class_2186.method_9305())
                .then(class_2170.method_9244("amount", StringArgumentType.word()).executes(c -> change(c, sign, "pokedollars"))
                        .then(class_2170.method_9244("currency", StringArgumentType.word())
                                .executes(c -> change(c, sign, StringArgumentType.getString(c, "currency"))))));
    }

    private static int change(CommandContext<class_2168> c, int sign, String currency) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_3222 player = class_2186.method_9315(c, "player");
        BigDecimal amount = new BigDecimal(StringArgumentType.getString(c, "amount"));
        boolean pco = currency.equalsIgnoreCase("pco");
        boolean done = sign > 0 ? MANAGER.add(player.method_5667(), amount, pco)
                : pco ? MANAGER.subtractPco(player.method_5667(), amount) : MANAGER.subtractBalance(player.method_5667(), amount);
        if (!done) {
            c.getSource().method_9213(class_2561.method_43470("Not enough " + (pco ? "PCO" : "Pokedollars")));
            return 0;
        }
        c.getSource().method_45068(class_2561.method_43470(player.method_7334().getName() + " now has "
                + (pco ? MANAGER.getPco(player.method_5667()) + " PCO" : MANAGER.getBalance(player.method_5667()) + " Pokedollars")));
        return 1;
    }

    /** The balances, by player UUID. A subtraction that would go below zero is refused. */
    public static final class EconomyManager {
        private final Map<UUID, BigDecimal> balances = new HashMap<>();
        private final Map<UUID, BigDecimal> pco = new HashMap<>();

        public BigDecimal getBalance(UUID player) { return balances.getOrDefault(player, BigDecimal.ZERO); }
        public BigDecimal getPco(UUID player) { return pco.getOrDefault(player, BigDecimal.ZERO); }
        public boolean subtractBalance(UUID player, BigDecimal amount) { return subtract(balances, player, amount); }
        public boolean subtractPco(UUID player, BigDecimal amount) { return subtract(pco, player, amount); }
        public boolean addBalance(UUID player, BigDecimal amount) { return add(player, amount, false); }
        public boolean addPco(UUID player, BigDecimal amount) { return add(player, amount, true); }

        boolean add(UUID player, BigDecimal amount, boolean toPco) {
            if (amount.signum() <= 0) return false;
            (toPco ? pco : balances).merge(player, amount, BigDecimal::add);
            return true;
        }

        private static boolean subtract(Map<UUID, BigDecimal> map, UUID player, BigDecimal amount) {
            BigDecimal owned = map.getOrDefault(player, BigDecimal.ZERO);
            if (amount.signum() <= 0 || owned.compareTo(amount) < 0) return false;
            map.put(player, owned.subtract(amount));
            return true;
        }
    }
}
