/*
 * Sells the premium pass for in-game money and builds the status lines for a GUI item.
 * purchasePremiumPass first runs synchronous guard checks: the pass record must be present, not
 * already premium, and the economy must be enabled. Each failed guard returns an already-completed
 * false future. After that it chains the economy service's balance check and withdrawal, and only
 * a successful withdrawal sets the premium flag on the PlayerBattlePass, saves it through the
 * battle pass manager and calls the quest manager's generateNewQuests. getPremiumStatusLore reads
 * the same pass record, config cost and economy service to pick one of four line sets.
 */
package com.cobblemon.mdks.cobblepass.premium;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.economy.CobblePassEconomyService;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Manager para el sistema de pases premium
 */
public class PremiumPassManager {
    private final CobblePass plugin;
    /**
     * Fetched once from getInstance in the constructor, while availability is checked on each call
     * through isEconomyEnabled rather than here.
     */
    private final CobblePassEconomyService economyService;

    public PremiumPassManager(CobblePass plugin) {
        this.plugin = plugin;
        this.economyService = CobblePassEconomyService.getInstance();
    }

    /**
     * Procesa la compra del pase premium para un jugador
     * @param player El jugador que quiere comprar el pase premium
     * @return CompletableFuture que se completa con true si la compra fue exitosa
     */
    public CompletableFuture<Boolean> purchasePremiumPass(class_3222 player) {
        UUID playerUUID = player.method_5667();
        String playerName = player.method_5477().getString();
        // Read once per purchase, so the balance check, the withdrawal and every message in the
        // chain use the same amount even if the config changes while the futures are pending.
        double premiumCost = plugin.getConfig().getPremiumCost();

        CobblePass.LOGGER.info("Iniciando compra de pase premium para jugador: " + playerName + " (UUID: " + playerUUID + ")");

        // Obtener información del jugador
        PlayerBattlePass playerPass = plugin.getBattlePassManager().getPlayerPass(playerUUID);
        // A missing record ends the purchase before any economy call is made.
        if (playerPass == null) {
            player.method_43496(class_2561.method_43470("\u00a7c\u00a1Error! No se pudo obtener tu informaci\u00f3n de pase de batalla."));
            return CompletableFuture.completedFuture(false);
        }

        // Verificar si ya tiene premium
        if (playerPass.hasPremium()) {
            // Rejects a repeat purchase before any balance check or withdrawal, so the economy
            // service is never touched for a player who already has premium.
            player.method_43496(class_2561.method_43470("\u00a7e\u00a1Ya tienes el pase premium activado!"));
            return CompletableFuture.completedFuture(false);
        }

        // Verificar si el sistema de economía está disponible
        if (!economyService.isEconomyEnabled()) {
            // Of the three guard checks, this is the only one that also writes an error log entry
            // besides the player messages.
            player.method_43496(class_2561.method_43470("\u00a7c\u00a1Error! El sistema de econom\u00eda no est\u00e1 disponible."));
            player.method_43496(class_2561.method_43470("\u00a7cContacta a un administrador."));
            CobblePass.LOGGER.error("Sistema de econom\u00eda no disponible para la compra de pase premium");
            return CompletableFuture.completedFuture(false);
        }

        // Verificar si tiene suficiente dinero
        return economyService.hasEnoughMoney(playerUUID, premiumCost)
                .thenCompose(hasEnough -> {
                    // An insufficient balance never reaches withdrawMoney; the balance is fetched
                    // a second time only to build the report, and this branch still resolves to
                    // false.
                    if (!hasEnough) {
                        return economyService.getBalance(playerUUID).thenApply(balance -> {
                            String formattedCost = economyService.formatMoney(premiumCost);
                            String formattedBalance = economyService.formatMoney(balance.doubleValue());
                            
                            player.method_43496(class_2561.method_43470("\u00a7c\u00a1No tienes suficiente dinero para comprar el pase premium!"));
                            player.method_43496(class_2561.method_43470("\u00a7cCosto: \u00a7e" + formattedCost));
                            player.method_43496(class_2561.method_43470("\u00a7cTu balance: \u00a7e" + formattedBalance));
                            // The shortfall is premiumCost minus the fetched balance, for example
                            // a cost of 1000 and a balance of 250 print 750.
                            player.method_43496(class_2561.method_43470("\u00a7cNecesitas: \u00a7e" + economyService.formatMoney(premiumCost - balance.doubleValue())));
                            
                            return false;
                        });
                    }

                    // Procesar la compra
                    return economyService.withdrawMoney(playerUUID, premiumCost, "Compra de Pase Premium CobblePass")
                            .thenApply(success -> {
                                // The premium flag is set and savePlayerPass is called only when
                                // the withdrawal completes with true; a false result leaves the
                                // pass untouched and goes to the else branch.
                                if (success) {
                                    // Activar el pase premium
                                    playerPass.setPremium(true);
                                    plugin.getBattlePassManager().savePlayerPass(playerUUID);

                                    String formattedCost = economyService.formatMoney(premiumCost);
                                    
                                    // Mensajes de éxito
                                    player.method_43496(class_2561.method_43470(""));
                                    player.method_43496(class_2561.method_43470("\u00a7a\u00a7l\u00a1FELICITACIONES!"));
                                    player.method_43496(class_2561.method_43470("\u00a7a\u00a1Has comprado el pase premium exitosamente!"));
                                    player.method_43496(class_2561.method_43470("\u00a7eCosto: \u00a7a" + formattedCost));
                                    player.method_43496(class_2561.method_43470(""));
                                    player.method_43496(class_2561.method_43470("\u00a7eBeneficios del pase premium:"));
                                    player.method_43496(class_2561.method_43470("\u00a7f\u2022 Acceso a recompensas premium"));
                                    player.method_43496(class_2561.method_43470("\u00a7f\u2022 Misiones adicionales"));
                                    player.method_43496(class_2561.method_43470("\u00a7f\u2022 M\u00e1s experiencia por actividades"));
                                    player.method_43496(class_2561.method_43470(""));

                                    // Sonido de éxito (opcional)
                                    try {
                                        // Any exception from this call is logged at debug level
                                        // and swallowed, so it cannot turn a completed purchase
                                        // into a false result or reach the exceptionally handler
                                        // below.
                                        player.method_17356(class_3417.field_14709, 
                                            class_3419.field_15248, 1.0f, 1.0f);
                                    } catch (Exception e) {
                                        // Silenciar error de sonido si no es crítico
                                        CobblePass.LOGGER.debug("No se pudo reproducir sonido de compra exitosa");
                                    }

                                    // Generar nuevas misiones
                                    plugin.getQuestManager().generateNewQuests(playerUUID);

                                    // The success log and the true result come last, reusing the
                                    // cost string formatted once above.
                                    CobblePass.LOGGER.info("Compra de pase premium exitosa - Jugador: " + playerName + 
                                        " (UUID: " + playerUUID + "), Costo: " + formattedCost);

                                    return true;
                                } else {
                                    // Reached when withdrawMoney completes with false; the error
                                    // log records the raw double cost rather than the formatted
                                    // string.
                                    player.method_43496(class_2561.method_43470("\u00a7c\u00a1Error! No se pudo procesar el pago."));
                                    player.method_43496(class_2561.method_43470("\u00a7cInt\u00e9ntalo de nuevo m\u00e1s tarde."));
                                    CobblePass.LOGGER.error("Fallo en la transacci\u00f3n de pase premium - Jugador: " + playerName + 
                                        " (UUID: " + playerUUID + "), Costo: " + premiumCost);
                                    return false;
                                }
                            });
                })
                .exceptionally(throwable -> {
                    // Handles a failure from any stage of the chain, whether an exceptionally
                    // completed economy future or an exception thrown inside the callbacks, and
                    // turns it into false so callers never receive an exceptional future.
                    CobblePass.LOGGER.error("Error durante la compra de pase premium para " + playerName + ": ", throwable);
                    player.method_43496(class_2561.method_43470("\u00a7c\u00a1Error! Ocurri\u00f3 un problema durante la compra."));
                    player.method_43496(class_2561.method_43470("\u00a7cContacta a un administrador."));
                    return false;
                });
    }

    /**
     * Obtiene el costo formateado del pase premium
     * @return String con el costo formateado
     */
    public String getFormattedPremiumCost() {
        // Reads the config cost on each call and formats it through the economy service, so the
        // text follows the current config value.
        double cost = plugin.getConfig().getPremiumCost();
        return economyService.formatMoney(cost);
    }

    /**
     * Verifica si el sistema de economía está disponible
     * @return true si el sistema de economía está disponible
     */
    public boolean isEconomyAvailable() {
        // Delegates to the shared economy service on every call; getPremiumStatusLore uses it to
        // choose its no-economy branch.
        return economyService.isEconomyEnabled();
    }

    /**
     * Obtiene información detallada del pase premium para mostrar en la GUI
     * @param player El jugador
     * @return Array de strings con información del pase premium
     */
    public CompletableFuture<String[]> getPremiumStatusLore(class_3222 player) {
        // Branch order matters: a premium player gets the premium lines even when the economy is
        // disabled, and only a non-premium player with an enabled economy causes an asynchronous
        // balance lookup; every other case returns an already-completed future.
        PlayerBattlePass playerPass = plugin.getBattlePassManager().getPlayerPass(player.method_5667());
        if (playerPass == null) {
            return CompletableFuture.completedFuture(new String[]{"\u00a7cError al cargar datos del pase"});
        }
        
        if (playerPass.hasPremium()) {
            return CompletableFuture.completedFuture(new String[]{
                "\u00a7aEstado: \u00a76PREMIUM ACTIVO",
                "",
                "\u00a77Beneficios:",
                "\u00a7f\u2022 Recompensas premium desbloqueadas",
                "\u00a7f\u2022 Misiones adicionales disponibles",
                "\u00a7f\u2022 Bonificaci\u00f3n de experiencia",
                "",
                "\u00a7a\u00a1Disfruta de tu pase premium!"
            });
        } else if (!isEconomyAvailable()) {
            return CompletableFuture.completedFuture(new String[]{
                "\u00a7cEstado: \u00a77GRATUITO",
                "",
                "\u00a7cSistema de econom\u00eda no disponible",
                "\u00a7cContacta a un administrador"
            });
        } else {
            // The cost is read from config inside the callback, so it reflects the config at the
            // time the balance arrives, not when the lore was requested.
            return economyService.getBalance(player.method_5667()).thenApply(balance -> {
                String formattedCost = getFormattedPremiumCost();
                String formattedBalance = economyService.formatMoney(balance.doubleValue());
                double cost = plugin.getConfig().getPremiumCost();
                // Uses >=, so a balance equal to the cost counts as affordable: cost 500 with
                // balance 500 gives the click prompt, while 499.99 gives the insufficient-funds
                // line.
                boolean canAfford = balance.doubleValue() >= cost;
                
                // The balance line's format code letter and the prompt line are chosen from the
                // same canAfford flag, so they always agree.
                return new String[]{
                    "\u00a7cEstado: \u00a77GRATUITO",
                    "",
                    "\u00a7eComprar pase premium:",
                    "\u00a7fCosto: \u00a7e" + formattedCost,
                    "\u00a7fTu balance: \u00a7" + (canAfford ? "a" : "c") + formattedBalance,
                    "",
                    canAfford ? "\u00a7a\u00a1Click para comprar!" : "\u00a7c\u00a1Fondos insuficientes!",
                    "",
                    "\u00a77Beneficios premium:",
                    "\u00a7f\u2022 Recompensas exclusivas",
                    "\u00a7f\u2022 Misiones premium",
                    "\u00a7f\u2022 Experiencia extra"
                };
            }).exceptionally(throwable -> {
                // A failed balance lookup still yields a shorter three-line free-status array, so
                // the GUI receives lines rather than an exceptional future.
                CobblePass.LOGGER.error("Error al obtener balance para lore de premium: ", throwable);
                return new String[]{
                    "\u00a7cEstado: \u00a77GRATUITO",
                    "",
                    "\u00a7cError al obtener informaci\u00f3n de balance"
                };
            });
        }
    }
}
