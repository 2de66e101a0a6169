/*
 * Keeps one lazily created instance that answers balance, affordability, withdrawal and deposit
 * requests as already-completed futures, so callers can chain on the results without blocking. A
 * single economyEnabled flag chooses between a disabled branch and a simulated branch in each
 * query. initialize sets that flag on construction and again on reload, and it always leaves the
 * flag false. Helper methods format amounts and return the currency label for display.
 */
package com.cobblemon.mdks.cobblepass.economy;

import com.cobblemon.mdks.cobblepass.CobblePass;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class CobblePassEconomyService {
    
    /**
     * Created on the first getInstance call and reused after that. Nothing resets it; reload only
     * re-runs initialize on the same object.
     */
    private static CobblePassEconomyService instance;
    private boolean economyEnabled = false;
    
    private CobblePassEconomyService() {
        initialize();
    }
    
    public static CobblePassEconomyService getInstance() {
        if (instance == null) {
            instance = new CobblePassEconomyService();
        }
        return instance;
    }
    
    private void initialize() {
        try {
            // Simulación del sistema de economía
            economyEnabled = false;
            CobblePass.LOGGER.info("Sistema de economía inicializado en modo básico");
            CobblePass.LOGGER.warn("Integración con Impactor deshabilitada temporalmente");
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error al inicializar el sistema de economía: ", e);
            economyEnabled = false;
        }
    }

    
    public boolean isEconomyEnabled() {
        return economyEnabled;
    }

    
    /**
     * The amount is never read. Both branches complete with true, so a check for 0 or for a
     * negative sum passes just like a check for 1000000.
     */
    public CompletableFuture<Boolean> hasEnoughMoney(UUID playerUUID, double amount) {
        if (!isEconomyEnabled()) {
            CobblePass.LOGGER.warn("Sistema de economía no disponible para verificar fondos del jugador: " + playerUUID);
            return CompletableFuture.completedFuture(true); // Permitir compras si no hay economía
        }
        
        // Simulación - siempre devuelve true
        return CompletableFuture.completedFuture(true);
    }

    
    /**
     * Both branches report success. Only the enabled branch logs the amount and reason; the
     * disabled branch logs the player UUID alone.
     */
    public CompletableFuture<Boolean> withdrawMoney(UUID playerUUID, double amount, String reason) {
        if (!isEconomyEnabled()) {
            CobblePass.LOGGER.warn("Sistema de economía no disponible para retirar fondos del jugador: " + playerUUID);
            return CompletableFuture.completedFuture(true); // Permitir compras si no hay economía
        }
        
        // Simulación - siempre devuelve true
        CobblePass.LOGGER.info("Simulando retiro de fondos - Jugador: " + playerUUID + ", Cantidad: " + amount
                + ", Razón: " + reason);
        return CompletableFuture.completedFuture(true);
    }

    
    /**
     * Unlike withdrawal, the disabled branch completes with false, so callers see deposits fail
     * while charges succeed.
     */
    public CompletableFuture<Boolean> depositMoney(UUID playerUUID, double amount, String reason) {
        if (!isEconomyEnabled()) {
            CobblePass.LOGGER.warn("Sistema de economía no disponible para depositar fondos al jugador: " + playerUUID);
            return CompletableFuture.completedFuture(false);
        }
        
        // Simulación - siempre devuelve true
        CobblePass.LOGGER.info("Simulando depósito de fondos - Jugador: " + playerUUID + ", Cantidad: " + amount
                + ", Razón: " + reason);
        return CompletableFuture.completedFuture(true);
    }
    
    /**
     * Either branch yields 1000.0 as a BigDecimal, whatever player UUID is passed.
     */
    public CompletableFuture<BigDecimal> getBalance(UUID playerUUID) {
        if (!isEconomyEnabled()) {
            return CompletableFuture.completedFuture(BigDecimal.valueOf(1000.0)); // Simular 1000 monedas por defecto
        }
        
        return CompletableFuture.completedFuture(BigDecimal.valueOf(1000.0));
    }
    
    /**
     * Formats with the default locale, so 1500 becomes "$1500.00" under an English locale but may
     * use a comma as the decimal separator elsewhere.
     */
    public String formatMoney(double amount) {
        return String.format("$%.2f", amount);
    }
    
    public String getCurrencyName() {
        return "Monedas";
    }
    
    public void reload() {
        initialize();
    }
}
