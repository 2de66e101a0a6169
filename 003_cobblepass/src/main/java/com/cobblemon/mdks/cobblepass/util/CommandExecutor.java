package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.CobblePass;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Clase para ejecutar comandos como consola del servidor y consultar Pokegemas.
 */
public class CommandExecutor {

    private static MinecraftServer getServer() {
        return Utils.getServer();
    }

    /**
     * Ejecuta un comando de forma universal
     * 
     * @param command El comando a ejecutar
     * @return true si el comando se ejecutó correctamente, false en caso contrario
     */
    public static boolean executeCommand(String command) {
        try {
            MinecraftServer server = getServer();
            // Without a running server nothing is dispatched, and the caller gets false rather
            // than an exception.
            if (server == null) {
                CobblePass.LOGGER.error("Servidor no disponible para ejecutar comando: " + command);
                return false;
            }

            // The full command text is logged at info level before every run.
            CobblePass.LOGGER.info("Ejecutando comando: " + command);

            // Ejecutar comando como consola del servidor
            server.method_3734().method_44252(server.method_3739(), command);

            // true only means dispatch returned without throwing. The command's own outcome is not
            // inspected.
            return true;
        } catch (Exception e) {
            // Any exception from dispatch is logged with its stack trace and reported as false.
            CobblePass.LOGGER.error("Error executing command: " + command, e);
            return false;
        }
    }

    // Instancia única del gestor de Pokegemas
    private static final PokegemasManager pokegemasManager = PokegemasManager.getInstance();

    // ===== MÉTODOS DE POKEGEMAS =====

    /**
     * Verifica si un jugador tiene suficientes Pokegemas
     * 
     * @param player         El jugador a verificar
     * @param requiredAmount La cantidad requerida
     * @return true si el jugador tiene suficientes Pokegemas, false en caso
     *         contrario
     */
    public static boolean hasEnoughPokegemas(class_1657 player, int requiredAmount) {
        // The manager instance is fetched once, when this class is first initialised. Every
        // Pokegemas call here goes through that same instance.
        return pokegemasManager.hasEnoughPokegemas(player, requiredAmount);
    }

    /**
     * Quita Pokegemas a un jugador
     * 
     * @param player El jugador
     * @param amount La cantidad a quitar
     * @return true si se quitaron los Pokegemas correctamente, false en caso
     *         contrario
     */
    public static boolean takePokegemas(class_1657 player, int amount) {
        return pokegemasManager.takePokegemas(player, amount);
    }

    /**
     * Quita Pokegemas a un jugador por nombre
     */
    public static boolean takePokegemas(String playerName, int amount) {
        return pokegemasManager.takePokegemas(playerName, amount);
    }

    /**
     * Obtiene el balance de Pokegemas de un jugador
     * 
     * @param player El jugador
     * @return El balance de Pokegemas
     */
    public static double getPokegemasBalance(class_1657 player) {
        // The balance is a double, while the checks take whole amounts.
        return pokegemasManager.getBalance(player);
    }

    /**
     * Verifica el balance de Pokegemas de un jugador
     * 
     * @param player         El jugador
     * @param requiredAmount La cantidad requerida
     * @return true si el jugador tiene suficientes Pokegemas, false en caso
     *         contrario
     */
    public static boolean checkPokegemasBalance(class_1657 player, int requiredAmount) {
        // Gives the same result as hasEnoughPokegemas under a second name.
        return hasEnoughPokegemas(player, requiredAmount);
    }

    /**
     * Método de debugging para verificar el estado del plugin PokegemasManager
     * 
     * @param playerName Nombre del jugador
     */
    public static void debugPluginStatus(String playerName) {
        pokegemasManager.debugPluginStatus(playerName);
    }

    /**
     * Método de debugging para verificar el estado del plugin PokegemasManager
     * 
     * @param player El jugador
     */
    public static void debugPluginStatus(class_1657 player) {
        // Player overloads pass the name string, so the name-based path applies to them as well.
        debugPluginStatus(player.method_5477().getString());
    }

    /**
     * Método de prueba para verificar la detección de balance de Pokegemas
     * 
     * @param playerName Nombre del jugador
     */
    public static void testBalanceParsing(String playerName) {
        pokegemasManager.testBalanceParsing(playerName);
    }

    /**
     * Método de prueba para verificar la detección de balance de Pokegemas
     * 
     * @param player El jugador
     */
    public static void testBalanceParsing(class_1657 player) {
        testBalanceParsing(player.method_5477().getString());
    }

    /**
     * Método para obtener información detallada del balance de Pokegemas
     * Útil para debugging y verificación
     * 
     * @param playerName Nombre del jugador
     */
    public static void getDetailedBalanceInfo(String playerName) {
        CobblePass.LOGGER.info("=== INFORMACIÓN DETALLADA DE BALANCE PARA " + playerName + " ===");

        try {
            // Intentar obtener el jugador online
            MinecraftServer server = getServer();
            if (server == null) {
                CobblePass.LOGGER.error("Servidor no disponible");
                return;
            }

            // A null result is treated as the player being offline. The report then stops without
            // the closing banner.
            class_3222 player = server.method_3760().method_14566(playerName);
            if (player == null) {
                CobblePass.LOGGER.warn("Jugador " + playerName + " no está online");
                return;
            }

            // Obtener balance de Pokegemas
            double balance = getPokegemasBalance(player);
            CobblePass.LOGGER.info("Balance obtenido: " + balance + " Pokegemas");

            // Probar verificación de diferentes cantidades
            int[] testAmounts = { 100, 500, 1000, 2000, 5000 };
            // These are five fixed thresholds. Each one is a separate hasEnoughPokegemas query
            // after the balance read.
            for (int amount : testAmounts) {
                boolean hasEnough = hasEnoughPokegemas(player, amount);
                CobblePass.LOGGER.info("¿Tiene " + amount + " Pokegemas? " + (hasEnough ? "✅ Sí" : "❌ No"));
            }

        } catch (Exception e) {
            // Only the message is logged here, without the stack trace, and the closing banner
            // still follows.
            CobblePass.LOGGER.error("Error obteniendo información detallada: " + e.getMessage());
        }

        CobblePass.LOGGER.info("=== FIN INFORMACIÓN DETALLADA ===");
    }

    /**
     * Método para obtener información detallada del balance de Pokegemas
     * 
     * @param player El jugador
     */
    public static void getDetailedBalanceInfo(class_1657 player) {
        getDetailedBalanceInfo(player.method_5477().getString());
    }
}
