package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.CobblePass;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Lazily created singleton that routes every Pokegemas operation through CoinsEngineIntegration.
 * Failures are never thrown to callers: checks and withdrawals return false, and balance reads
 * return 0.0.
 */
public class PokegemasManager {
    
    private static PokegemasManager instance;
    private final CoinsEngineIntegration coinsEngine;
    
    private PokegemasManager() {
        this.coinsEngine = CoinsEngineIntegration.getInstance();
    }
    
    public static PokegemasManager getInstance() {
        if (instance == null) {
            instance = new PokegemasManager();
        }
        return instance;
    }
    
    /**
     * Obtiene el servidor actual usando Utils
     * @return el servidor actual
     */
    private MinecraftServer getServer() {
        return Utils.getServer();
    }
    
    /**
     * Returns false rather than throwing, so a false result can also mean a lookup error or that
     * CoinsEngine is unavailable.
     */
    public boolean hasEnoughPokegemas(class_1657 player, int requiredAmount) {
        try {
            String playerName = player.method_5477().getString();
            
            // Método 1: Usar CoinsEngine directamente (solo si está disponible)
            if (coinsEngine.isCoinsEngineAvailable()) {
                CobblePass.LOGGER.info("Usando CoinsEngine para verificar Pokegemas de " + playerName);
                return coinsEngine.hasEnoughPokegemas(player, requiredAmount);
            }
            
            // Método 2: Si CoinsEngine no está disponible, NO usar sistema de economía del servidor
            // porque las Pokegemas son monedas de CoinsEngine, no del economy system del servidor
            CobblePass.LOGGER.error("CoinsEngine no disponible para " + playerName + " - no se puede verificar Pokegemas (moneda de CoinsEngine)");
            return false;
            
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error verificando Pokegemas para " + player.method_5477().getString(), e);
            return false;
        }
    }
    
    /**
     * Returns true only when CoinsEngine is available, the balance check passes, and CoinsEngine
     * reports the withdrawal succeeded.
     */
    public boolean takePokegemas(class_1657 player, int amount) {
        String playerName = player.method_5477().getString();
        
        // Verificar primero si tiene suficientes Pokegemas
        if (!hasEnoughPokegemas(player, amount)) {
            CobblePass.LOGGER.info("Jugador " + playerName + " no tiene suficientes Pokegemas. Requeridas: " + amount);
            return false;
        }
        
        try {
            // Método 1: Usar CoinsEngine directamente (solo si está disponible)
            if (coinsEngine.isCoinsEngineAvailable()) {
                return coinsEngine.takePokegemas(player, amount);
            }
            
            // Método 2: Si CoinsEngine no está disponible, NO usar sistema de economía del servidor
            // porque las Pokegemas son monedas de CoinsEngine, no del economy system del servidor
            CobblePass.LOGGER.error("CoinsEngine no disponible para la transacción");
            return false;
            
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error ejecutando transacción para " + playerName + ": " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Método para usar Pokegemas por nombre de jugador (wrapper del takePokegemas)
     */
    public boolean takePokegemas(String playerName, int amount) {
        try {
            MinecraftServer server = getServer();
            if (server == null) {
                CobblePass.LOGGER.error("Servidor no disponible para ejecutar comando: " + playerName);
                return false;
            }
            
            // A null result is logged as player not found and returns false without calling
            // CoinsEngine.
            class_3222 player = server.method_3760().method_14566(playerName);
            if (player == null) {
                CobblePass.LOGGER.error("Jugador no encontrado: " + playerName);
                return false;
            }
            
            // This delegates to the player overload, so the same has-enough check, availability
            // rule and false-on-failure behaviour apply.
            return takePokegemas(player, amount);
            
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error ejecutando comando para " + playerName + ": " + e.getMessage());
            return false;
        }
    }
    
    public double getBalance(class_1657 player) {
        try {
            CobblePass.LOGGER.info("=== OBTENIENDO BALANCE PARA " + player.method_5477().getString() + " ===");
            
            // Solo usar CoinsEngine - las Pokegemas son monedas de CoinsEngine
            if (coinsEngine.isCoinsEngineAvailable()) {
                CobblePass.LOGGER.info("CoinsEngine está disponible, obteniendo balance...");
                double balance = coinsEngine.getBalance(player);
                CobblePass.LOGGER.info("Balance obtenido de CoinsEngine: " + balance + " Pokegemas");
                return balance;
            }
            
            // Si CoinsEngine no está disponible, intentar forzar re-detección
            CobblePass.LOGGER.info("CoinsEngine no detectado inicialmente, forzando re-detección...");
            // Only getBalance and debugPluginStatus force re-detection. hasEnoughPokegemas and
            // takePokegemas read the current availability as it is.
            coinsEngine.forceRecheckCoinsEngine();
            
            // Verificar de nuevo después de re-detección
            if (coinsEngine.isCoinsEngineAvailable()) {
                CobblePass.LOGGER.info("CoinsEngine detectado después de re-detección, obteniendo balance...");
                double balance = coinsEngine.getBalance(player);
                CobblePass.LOGGER.info("Balance obtenido de CoinsEngine: " + balance + " Pokegemas");
                return balance;
            }
            
            // Método 2: Usar comando pokegemas balance (fallback)
            // Si CoinsEngine no está disponible, intentar obtener el balance usando el comando pokegemas
            if (coinsEngine.isPokegemasAvailable()) {
                CobblePass.LOGGER.info("CoinsEngine no disponible, usando método de Pokegemas...");
                double balance = getBalanceFromPokegemasCommand(player.method_5477().getString());
                CobblePass.LOGGER.info("Balance obtenido de Pokegemas: " + balance + " Pokegemas");
                return balance;
            }
            
            CobblePass.LOGGER.warn("Ningún sistema de Pokegemas está disponible");
            // A result of 0.0 means either an empty balance, no available system, or an error.
            // Callers cannot tell these apart from the return value alone.
            return 0.0;
            
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error obteniendo balance de Pokegemas para " + player.method_5477().getString(), e);
            return 0.0;
        }
    }
    
    /**
     * Errors here are logged as warnings and give 0.0, the same value getBalance uses for "no
     * system available".
     */
    private double getBalanceFromPokegemasCommand(String playerName) {
        try {
            CobblePass.LOGGER.info("Ejecutando comando: pokegemas balance " + playerName);
            
            // Usar la integración de CoinsEngine que ya tiene el método implementado
            return coinsEngine.getBalanceFromCommand(playerName);
            
        } catch (Exception e) {
            CobblePass.LOGGER.warn("Error obteniendo balance desde comando de Pokegemas: " + e.getMessage());
            return 0.0;
        }
    }
    
    public void logAvailableSystems() {
        boolean coinsEngineAvailable = coinsEngine.isCoinsEngineAvailable();
        boolean pokegemasAvailable = coinsEngine.isPokegemasAvailable();
        
        CobblePass.LOGGER.info("=== Sistemas de Pokegemas Disponibles ===");
        CobblePass.LOGGER.info("CoinsEngine: " + (coinsEngineAvailable ? "✓ Disponible" : "✗ No disponible"));
        CobblePass.LOGGER.info("Pokegemas: " + (pokegemasAvailable ? "✓ Disponible" : "✗ No disponible"));
        
        // The warning is logged only when both systems are missing. Either one alone is enough to
        // stay quiet.
        if (!coinsEngineAvailable && !pokegemasAvailable) {
            CobblePass.LOGGER.error("¡ADVERTENCIA! Ningún sistema de Pokegemas está disponible");
        }
    }
    
    /**
     * This is not purely logging. It can force CoinsEngine re-detection, both directly and through
     * getBalance, which changes the availability later calls see.
     */
    public void debugPluginStatus(String playerName) {
        CobblePass.LOGGER.info("=== DEBUG: Estado de Plugins para " + playerName + " ===");
        
        // Usar los métodos de debug de Utils
        Utils.debugServerStatus();
        
        // Verificar servidor
        MinecraftServer server = getServer();
        // With no server, the method stops here and skips the CoinsEngine debug, the parsing test
        // and the balance read.
        if (server == null) {
            CobblePass.LOGGER.error("❌ Servidor no disponible en PokegemasManager");
            return;
        }
        
        CobblePass.LOGGER.info("✅ Servidor disponible en PokegemasManager");
        
        // Debug de CoinsEngine
        coinsEngine.debugCoinsEngine();
        
        // Solo verificar CoinsEngine - las Pokegemas son monedas de CoinsEngine
        boolean coinsEngineAvailable = coinsEngine.isCoinsEngineAvailable();
        CobblePass.LOGGER.info("CoinsEngine: " + (coinsEngineAvailable ? "✅ Disponible" : "❌ No disponible"));
        
        // Si CoinsEngine no está disponible, forzar re-detección
        if (!coinsEngineAvailable) {
            CobblePass.LOGGER.info("🔄 Forzando re-detección de CoinsEngine...");
            coinsEngine.forceRecheckCoinsEngine();
            coinsEngineAvailable = coinsEngine.isCoinsEngineAvailable();
            CobblePass.LOGGER.info("CoinsEngine después de re-detección: " + (coinsEngineAvailable ? "✅ Disponible" : "❌ No disponible"));
        }
        
        // Probar parseo de balance
        CobblePass.LOGGER.info("=== PROBANDO PARSEO DE BALANCE ===");
        coinsEngine.debugBalanceParsing(playerName);
        
        // Intentar obtener el balance real
        try {
            // A player who is not found is only reported as a warning. The remaining server
            // information is still logged.
            class_3222 player = server.method_3760().method_14566(playerName);
            if (player != null) {
                double balance = getBalance(player);
                CobblePass.LOGGER.info("Balance real de " + playerName + ": " + balance + " Pokegemas");
            } else {
                CobblePass.LOGGER.warn("Jugador " + playerName + " no está online");
            }
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error obteniendo balance real: " + e.getMessage());
        }
        
        // Verificar información adicional del servidor
        CobblePass.LOGGER.info("=== INFORMACIÓN ADICIONAL ===");
        CobblePass.LOGGER.info("Sistema: CoinsEngine (Pokegemas es una moneda de CoinsEngine)");
        CobblePass.LOGGER.info("Servidor: " + server.method_3818());
        CobblePass.LOGGER.info("Jugadores online: " + server.method_3788());
        
        CobblePass.LOGGER.info("=== FIN DEBUG ===");
    }
    
    /**
     * Método para probar el parseo de balance desde diferentes fuentes
     * Útil para debugging y verificar que funciona correctamente
     */
    public void testBalanceParsing(String playerName) {
        coinsEngine.debugBalanceParsing(playerName);
    }
}
