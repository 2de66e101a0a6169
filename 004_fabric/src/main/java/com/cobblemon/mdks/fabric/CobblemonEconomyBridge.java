/*
 * Checks and charges a player's Cobblemon Economy balance for a list of configured costs, reaching
 * that optional mod only through reflection. resolveCosts parses each raw cost into a currency and
 * a positive amount and checks the player's balance. It returns either a failure status with a
 * message or the resolved list, which consumeCosts then subtracts in order. If a later charge
 * fails, consumeCosts refunds the earlier ones. EconomyCurrency maps each currency to the balance,
 * subtract and add method names called on the economy manager object.
 */
package com.cobblemon.mdks.fabric;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CobblemonEconomyBridge {
    /**
     * Only resolveCosts checks this id. consumeCosts goes straight to reflection, where a missing
     * class surfaces as a ClassNotFoundException and takes the access-failed branch.
     */
    private static final String MOD_ID = "cobblemon-economy";

    private CobblemonEconomyBridge() {
    }

    /**
     * Works through the costs in list order and stops at the first bad currency, bad amount, short
     * balance or reflection error, returning a failure with an empty cost list. Each cost is
     * compared with the current balance on its own and nothing is deducted here. An empty input
     * succeeds at once without touching the economy mod.
     */
    public static EconomyCostStatus resolveCosts(class_3222 player, List<SkinUnlockRules.EconomyCost> costs) {
        if (costs.isEmpty()) {
            return new EconomyCostStatus(true, class_2561.method_43473(), List.of());
        }
        if (!FabricLoader.getInstance().isModLoaded(MOD_ID)) {
            return new EconomyCostStatus(false, class_2561.method_43471("cobblemon_customizables.message.economy_missing"), List.of());
        }

        Object economyManager;
        try {
            economyManager = economyManager();
        } catch (ReflectiveOperationException exception) {
            FabricMod.LOGGER.warn("Could not access Cobblemon Economy", exception);
            return new EconomyCostStatus(false, class_2561.method_43471("cobblemon_customizables.message.economy_access_failed"), List.of());
        }

        List<ResolvedEconomyCost> resolvedCosts = new ArrayList<>();
        for (SkinUnlockRules.EconomyCost cost : costs) {
            EconomyCurrency currency;
            BigDecimal amount;
            try {
                // parseAmount can also throw NumberFormatException, a subclass of
                // IllegalArgumentException, so malformed numbers land in this catch too. The
                // exception text becomes the failure message as plain content.
                currency = EconomyCurrency.from(cost.currency());
                amount = parseAmount(cost.amount());
            } catch (IllegalArgumentException exception) {
                return new EconomyCostStatus(false, class_2561.method_43470(exception.getMessage()), List.of());
            }

            try {
                BigDecimal owned = currency.balance(economyManager, player);
                // Example: with 50 owned and 75 required, compareTo is negative, so the
                // need_economy message gets "75", the currency display name and "50".
                if (owned.compareTo(amount) < 0) {
                    return new EconomyCostStatus(
                            false,
                            class_2561.method_43469(
                                    "cobblemon_customizables.message.need_economy",
                                    format(amount),
                                    currency.displayName(),
                                    format(owned)
                            ),
                            List.of()
                    );
                }
                // Keeps the input order, and consumeCosts charges in this order.
                resolvedCosts.add(new ResolvedEconomyCost(currency, amount));
            } catch (ReflectiveOperationException exception) {
                FabricMod.LOGGER.warn("Could not read Cobblemon Economy balance", exception);
                return new EconomyCostStatus(false, class_2561.method_43471("cobblemon_customizables.message.economy_read_failed"), List.of());
            }
        }

        return new EconomyCostStatus(true, class_2561.method_43473(), resolvedCosts);
    }

    /**
     * Expects the cost list from a successful resolveCosts. Costs are charged one at a time, and
     * any that succeed are tracked so they can be refunded if a later one fails. On success the
     * same input list is returned as the charged costs.
     */
    public static EconomyCostStatus consumeCosts(class_3222 player, List<ResolvedEconomyCost> costs) {
        if (costs.isEmpty()) {
            return new EconomyCostStatus(true, class_2561.method_43473(), List.of());
        }

        Object economyManager;
        try {
            economyManager = economyManager();
        } catch (ReflectiveOperationException exception) {
            FabricMod.LOGGER.warn("Could not access Cobblemon Economy", exception);
            return new EconomyCostStatus(false, class_2561.method_43471("cobblemon_customizables.message.economy_access_failed"), List.of());
        }

        List<ResolvedEconomyCost> charged = new ArrayList<>();
        for (ResolvedEconomyCost cost : costs) {
            try {
                // A false result counts as not charged, so this cost is left out of charged and
                // only the earlier ones are refunded.
                if (!cost.currency().subtract(economyManager, player, cost.amount())) {
                    refund(economyManager, player, charged);
                    return new EconomyCostStatus(false, class_2561.method_43469(
                            "cobblemon_customizables.message.economy_charge_rejected",
                            format(cost.amount()),
                            cost.currency().displayName()
                    ), List.of());
                }
                charged.add(cost);
            } catch (ReflectiveOperationException exception) {
                FabricMod.LOGGER.warn("Could not charge Cobblemon Economy balance", exception);
                refund(economyManager, player, charged);
                return new EconomyCostStatus(false, class_2561.method_43471("cobblemon_customizables.message.economy_charge_failed"), List.of());
            }
        }

        return new EconomyCostStatus(true, class_2561.method_43473(), costs);
    }

    // A charge that fails part way gives back what was already taken.
    private static void refund(Object economyManager, class_3222 player, List<ResolvedEconomyCost> charged) {
        for (ResolvedEconomyCost cost : charged) {
            try {
                cost.currency().add(economyManager, player, cost.amount());
            } catch (ReflectiveOperationException exception) {
                FabricMod.LOGGER.warn("Could not refund Cobblemon Economy balance", exception);
            }
        }
    }

    /**
     * Example: amounts 10.50 and 3 in Pokedollars and PCO give "10.5 Pokedollars, 3 PCO". An empty
     * list gives an empty string.
     */
    public static String describeCosts(List<ResolvedEconomyCost> costs) {
        List<String> parts = new ArrayList<>();
        for (ResolvedEconomyCost cost : costs) {
            parts.add(format(cost.amount()) + " " + cost.currency().displayName());
        }
        return String.join(", ", parts);
    }

    /**
     * Maps an alias to its canonical id, so " PD " becomes "pokedollars". An unknown name throws
     * IllegalArgumentException.
     */
    public static String normalizeCurrency(String currency) {
        return EconomyCurrency.from(currency).id();
    }

    public static BigDecimal parseAmount(String value) {
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Economy amount cannot be blank");
        }
        // Commas are stripped, not read as decimal separators. "1,250.00" parses to 1250.00, and
        // "1,5" becomes 15. Text that is not a number throws NumberFormatException.
        BigDecimal amount = new BigDecimal(value.trim().replace(",", ""));
        // Zero and negative amounts are rejected, so every resolved cost takes something from the
        // balance.
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            throw new IllegalArgumentException("Economy amount must be greater than 0");
        }
        return amount;
    }

    public static String format(BigDecimal amount) {
        // Example: 1250.00 strips to 1.25E+3 internally, and toPlainString prints "1250" rather
        // than scientific notation.
        return amount.stripTrailingZeros().toPlainString();
    }

    // Cobblemon Economy is an optional dependency, so it is reached through reflection only.
    private static Object economyManager() throws ReflectiveOperationException {
        Class<?> economyClass = Class.forName("com.cobblemon.economy.fabric.CobblemonEconomy");
        Method method = economyClass.getMethod("getEconomyManager");
        return method.invoke(null);
    }

    /**
     * Each constant stores the manager method names that are looked up by reflection on every
     * call, with no caching.
     */
    public enum EconomyCurrency {
        POKEDOLLARS("pokedollars", "Pokedollars", "getBalance", "subtractBalance", "addBalance"),
        PCO("pco", "PCO", "getPco", "subtractPco", "addPco");

        private final String id;
        private final String displayName;
        private final String balanceMethod;
        private final String subtractMethod;
        private final String addMethod;

        EconomyCurrency(String id, String displayName, String balanceMethod, String subtractMethod, String addMethod) {
            this.id = id;
            this.displayName = displayName;
            this.balanceMethod = balanceMethod;
            this.subtractMethod = subtractMethod;
            this.addMethod = addMethod;
        }

        private static EconomyCurrency from(String currency) {
            // Null and blank input both normalize to "", which selects POKEDOLLARS as the default
            // currency.
            String normalized = currency == null ? "" : currency.trim().toLowerCase();
            return switch (normalized) {
                case "", "money", "balance", "pokedollars", "pokedollar", "pd" -> POKEDOLLARS;
                case "pco", "points" -> PCO;
                default -> throw new IllegalArgumentException("Unknown Cobblemon Economy currency: " + currency);
            };
        }

        private BigDecimal balance(Object economyManager, class_3222 player) throws ReflectiveOperationException {
            // The method is looked up on the manager's runtime class with a UUID parameter. The
            // result is cast straight to BigDecimal, so a different return type throws
            // ClassCastException, which consumeCosts does not catch.
            Method method = economyManager.getClass().getMethod(balanceMethod, UUID.class);
            return (BigDecimal) method.invoke(economyManager, player.method_5667());
        }

        private boolean subtract(Object economyManager, class_3222 player, BigDecimal amount) throws ReflectiveOperationException {
            Method method = economyManager.getClass().getMethod(subtractMethod, UUID.class, BigDecimal.class);
            // The Boolean result is unboxed, so a null return would throw NullPointerException,
            // not a ReflectiveOperationException.
            return (Boolean) method.invoke(economyManager, player.method_5667(), amount);
        }

        private void add(Object economyManager, class_3222 player, BigDecimal amount) throws ReflectiveOperationException {
            Method method = economyManager.getClass().getMethod(addMethod, UUID.class, BigDecimal.class);
            // The return value of the add method is ignored, so refunds are fire-and-forget apart
            // from logged reflection errors.
            method.invoke(economyManager, player.method_5667(), amount);
        }

        public String id() {
            return id;
        }

        public String displayName() {
            return displayName;
        }
    }

    /**
     * Failures always carry an empty cost list. Successes carry an empty message plus the resolved
     * or charged costs.
     */
    public record EconomyCostStatus(boolean success, class_2561 message, List<ResolvedEconomyCost> costs) {
    }

    public record ResolvedEconomyCost(EconomyCurrency currency, BigDecimal amount) {
    }
}
