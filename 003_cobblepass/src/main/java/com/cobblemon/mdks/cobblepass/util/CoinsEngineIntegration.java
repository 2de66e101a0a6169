/*
 * Detects whether a coinsengine command is registered on the running server, and reads and deducts
 * a player's pokegemas balance by executing commands and scraping their text output. A single
 * instance registers server start and stop hooks that set or clear a shared static availability
 * flag, and every balance or deduction path checks that flag first. A balance is read by running
 * "pokegemas balance <name>" while a temporary Log4j appender on the root logger watches for a
 * matching line, which is then stripped of colour codes and parsed with a cascade of regular
 * expressions. A deduction reads the balance before and after running "pokegemas take" and
 * succeeds only if the balance dropped by at least the amount. A second path runs commands through
 * a capturing command source that records feedback text instead of relying on the log.
 */
package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.CobblePass;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8839;
import net.minecraft.class_8935;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;

public class CoinsEngineIntegration {

    /**
     * Created lazily by getInstance, and creating it is what registers the lifecycle hooks, so
     * getInstance must be called before the server starts for the start-time detection to run.
     */
    private static CoinsEngineIntegration instance;
    /**
     * Static state shared by every caller: false until the start hook, a forced recheck or the
     * recheck inside getBalance succeeds, and reset to false on server stop so the next start
     * detects again from scratch.
     */
    private static boolean coinsEngineAvailable = false;

    /**
     * Private so that only getInstance constructs it; each construction would register another
     * pair of lifecycle listeners.
     */
    private CoinsEngineIntegration() {
        // Registrar eventos del servidor para verificar CoinsEngine
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Detection waits for the started event so that the server and its command tree can be
            // queried.
            checkCoinsEngineAvailability();
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Cleared while stopping so that no call made between a stop and the next start relies
            // on the old detection result.
            coinsEngineAvailable = false;
        });
    }

    /**
     * The first call builds the instance and registers the hooks; later calls return the same
     * object.
     */
    public static CoinsEngineIntegration getInstance() {
        if (instance == null) {
            instance = new CoinsEngineIntegration();
        }
        return instance;
    }

    /**
     * Decides availability in stages. Each test command is first checked against the root of the
     * command tree, then executed. A run that does not throw marks the command available. A
     * failure whose message mentions argument, syntax, usage or help also marks it available,
     * because the command exists and was only misused. The first command that passes returns at
     * once. If none passes, a final check decides the flag, and any unexpected exception leaves it
     * false.
     */
    private void checkCoinsEngineAvailability() {
        try {
            CobblePass.LOGGER.info("=== VERIFICANDO DISPONIBILIDAD DE COINSENGINE ===");
            
            MinecraftServer server = Utils.getServer();
            // With no server, the flag is set to false and no command is tried.
            if (server == null) {
                coinsEngineAvailable = false;
                CobblePass.LOGGER.error("❌ Servidor no disponible para verificar CoinsEngine");
                return;
            }
            
            CobblePass.LOGGER.info("✅ Servidor disponible, verificando CoinsEngine...");
            
            // Intentar ejecutar un comando de CoinsEngine para verificar si está disponible
            // Usar un comando simple que debería funcionar sin jugador específico
            String[] testCommands = {
                "coinsengine help",
                "coinsengine balance",
                "coinsengine info"
            };
            
            // The array order sets the priority: "coinsengine help" is tried first, and the loop
            // stops at the first command that passes.
            for (String testCommand : testCommands) {
                try {
                    CobblePass.LOGGER.info("Probando comando: " + testCommand);
                    // The registration check turns a missing "coinsengine" root node into an
                    // exception, so absence is decided here and not by how execution treats an
                    // unknown command.
                    if (server.method_3734().method_9235().getRoot().getChild("coinsengine") == null) {
                        throw new IllegalStateException("comando coinsengine no registrado");
                    }
                    // Executed with the server's own command source; reaching the next line counts
                    // as success.
                    server.method_3734().method_44252(server.method_3739(), testCommand);
                    
                    // Si llegamos aquí, el comando se ejecutó sin error
                    coinsEngineAvailable = true;
                    CobblePass.LOGGER.info("✅ CoinsEngine detectado como disponible (comando: " + testCommand + ")");
                    return;
                    
                } catch (Exception e) {
                    CobblePass.LOGGER.info("Comando '" + testCommand + "' falló: " + e.getMessage());
                    
                    // Si el error es de sintaxis (comando existe pero mal usado), CoinsEngine está instalado
                    String errorMsg = e.getMessage().toLowerCase();
                    if (errorMsg.contains("argument") || errorMsg.contains("syntax") || 
                        errorMsg.contains("usage") || errorMsg.contains("help")) {
                        coinsEngineAvailable = true;
                        CobblePass.LOGGER.info("✅ CoinsEngine detectado como disponible (error de sintaxis en: " + testCommand + ")");
                        return;
                    }
                }
            }
            
            // Si ningún comando funcionó, intentar una verificación más básica
            try {
                // Reached only when all three loop attempts failed without a keyword match. The
                // same registration check and "coinsengine help" run again, and this time any
                // exception sets the flag to false.
                CobblePass.LOGGER.info("Intentando verificación final con 'coinsengine help'");
                if (server.method_3734().method_9235().getRoot().getChild("coinsengine") == null) {
                    throw new IllegalStateException("comando coinsengine no registrado");
                }
                server.method_3734().method_44252(server.method_3739(), "coinsengine help");
                coinsEngineAvailable = true;
                CobblePass.LOGGER.info("✅ CoinsEngine detectado como disponible (verificación final)");
            } catch (Exception e) {
                coinsEngineAvailable = false;
                CobblePass.LOGGER.warn("⚠️ CoinsEngine no disponible - todos los comandos de prueba fallaron");
                CobblePass.LOGGER.warn("Último error: " + e.getMessage());
            }
            
            CobblePass.LOGGER.info("Estado final de CoinsEngine: " + (coinsEngineAvailable ? "✅ Disponible" : "❌ No disponible"));
            CobblePass.LOGGER.info("=== FIN VERIFICACIÓN COINSENGINE ===");
            
        } catch (Exception e) {
            coinsEngineAvailable = false;
            CobblePass.LOGGER.warn("⚠️ Error verificando CoinsEngine: " + e.getMessage());
        }
    }

    private MinecraftServer getServer() {
        return Utils.getServer();
    }

    /**
     * Returns false straight away when the flag is false, without rechecking. Otherwise it
     * compares the value from getBalance with the required amount. Because every failed read comes
     * back as 0.0, a failed read passes only when requiredAmount is 0 or negative. Example: a
     * balance of 1500.0 passes for 1500 and fails for 1501.
     */
    public boolean hasEnoughPokegemas(class_1657 player, int requiredAmount) {
        try {
            String playerName = player.method_5477().getString();
            
            // Verificar si CoinsEngine está disponible
            if (!coinsEngineAvailable) {
                CobblePass.LOGGER.warn("CoinsEngine no disponible para " + playerName);
                return false;
            }
            
            // Obtener el balance real usando el comando de Pokegemas
            double currentBalance = getBalance(player);
            
            // Verificar si el jugador tiene suficientes Pokegemas
            boolean hasEnough = currentBalance >= requiredAmount;
            
            CobblePass.LOGGER.info("Verificación de Pokegemas para " + playerName + 
                ": Balance=" + currentBalance + ", Requeridas=" + requiredAmount + 
                ", Suficientes=" + hasEnough);
            
            return hasEnough;
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error verificando Pokegemas para " + player.method_5477().getString(), e);
            return false;
        }
    }

    /**
     * When the flag is false, detection is rerun synchronously, and the read goes ahead whatever
     * the result. getBalanceFromCommand checks the flag again, so a failed recheck still ends in
     * 0.0.
     */
    public double getBalance(class_1657 player) {
        try {
            String playerName = player.method_5477().getString();
            
            // Verificar si CoinsEngine está disponible
            if (!coinsEngineAvailable) {
                CobblePass.LOGGER.info("CoinsEngine no detectado, forzando verificación...");
                checkCoinsEngineAvailability();
            }
            
            // Usar el método principal para obtener balance
            return getBalanceFromCommand(playerName);
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error obteniendo balance de Pokegemas para " + player.method_5477().getString(), e);
            return 0.0;
        }
    }

    /**
     * Runs "pokegemas balance <name>" and parses the first matching log line. A return of 0.0 can
     * mean a real zero balance, a missing server, an unavailable flag, no captured line, or an
     * error.
     */
    public double getBalanceFromCommand(String playerName) {
        try {
            MinecraftServer server = getServer();
            if (server == null) {
                CobblePass.LOGGER.error("Servidor no disponible para obtener balance de " + playerName);
                return 0.0;
            }

            // Verificar si CoinsEngine/Pokegemas está disponible
            if (!coinsEngineAvailable) {
                CobblePass.LOGGER.warn("CoinsEngine no disponible para " + playerName);
                return 0.0;
            }

            // IMPORTANTE: Solo obtener el balance REAL, sin simulaciones
            try {
                String balanceCommand = "pokegemas balance " + playerName;
                CobblePass.LOGGER.info("🎯 Obteniendo balance real con comando: " + balanceCommand);
                
                // The server's own source runs the command, so any feedback is logged by the
                // server, where the appender in captureFromLoggerDuring can see it.
                class_2168 source = server.method_3739();
                
                // Capturar la salida real del comando desde el logger del servidor
                String loggerCaptured = captureFromLoggerDuring(server, () -> {
                    try {
                        server.method_3734().method_44252(source, balanceCommand);
                    } catch (Exception e1) {
                        CobblePass.LOGGER.warn("Error ejecutando comando: " + e1.getMessage());
                    }
                }, playerName);
                
                // Only the first matching line is kept by the appender, and that single line is
                // what gets parsed.
                if (loggerCaptured != null && !loggerCaptured.isEmpty()) {
                    CobblePass.LOGGER.info("📥 Logger capturado: " + loggerCaptured);
                    
                    // Parsear el balance de la salida del comando
                    double balance = parseBalanceFromCommandOutput(loggerCaptured);
                    CobblePass.LOGGER.info("💰 Balance real parseado para " + playerName + ": " + balance + " Pokegemas");
                    
                    return balance;
                }
                
                CobblePass.LOGGER.error("❌ No se pudo capturar la salida real del comando para " + playerName);
                CobblePass.LOGGER.error("❌ Esto significa que no se puede obtener el balance real del jugador");
                
                // Reached when no log line matched the "Saldo de … <name> … ю<number>" shape
                // during execution.
                return 0.0;
                
            } catch (Exception e) {
                CobblePass.LOGGER.error("❌ Comando de Pokegemas falló para " + playerName + ": " + e.getMessage());
                return 0.0;
            }

        } catch (Exception e) {
            CobblePass.LOGGER.error("Error obteniendo balance de Pokegemas para " + playerName, e);
            return 0.0;
        }
    }
    
    /**
     * Ejecuta un comando y luego intenta capturar su salida con el método alternativo
     */
    private String executeCommandAndCaptureOutput(class_2168 originalSource, String command) {
        // Executes the command once with the original source, then hands it to
        // getBalanceFromAlternativeMethod, which executes it again through a capturing source.
        try {
            // Ejecutar el comando
            originalSource.method_9211().method_3734().method_44252(originalSource, command);
            
            // Returns only what the capturing path produced; the feedback from the first execution
            // above is not collected.
            return getBalanceFromAlternativeMethod(originalSource, command);
            
        } catch (Exception e) {
            CobblePass.LOGGER.warn("Error ejecutando comando: " + command + " - " + e.getMessage());
            return null;
        }
    }
    
    /**
     * Método alternativo para obtener la salida del comando con un CommandSource que la captura
     */
    private String getBalanceFromAlternativeMethod(class_2168 originalSource, String command) {
        // Returns the trimmed captured text, or null when capture produced nothing or threw.
        try {
            CobblePass.LOGGER.info("🎯 Intentando capturar salida real del comando: " + command);
            
            String realOutput = captureRealCommandOutput(originalSource, command);
            if (realOutput != null && !realOutput.trim().isEmpty()) {
                CobblePass.LOGGER.info("✅ Salida real capturada exitosamente: " + realOutput.trim());
                return realOutput.trim();
            }
            
            // Si no se puede capturar la salida real, retornar null
            CobblePass.LOGGER.error("❌ No se pudo capturar la salida real del comando");
            return null;
            
        } catch (Exception e) {
            CobblePass.LOGGER.error("❌ Error ejecutando comando: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * A command source that appends every success and error feedback message to a buffer, one
     * message per line, so a command's reply can be read back as text. It runs with permission
     * level 4.
     */
    private static class CapturingCommandSource extends class_2168 {
        private final StringBuilder capturedOutput;
        
        public CapturingCommandSource(MinecraftServer server) {
            // The server-level variant uses fixed position and rotation constants, the label
            // CapturingSource and a null entity, so commands run through it have no executing
            // entity.
            super(server, class_243.field_1353, class_241.field_1340, server.method_30002(), 4, "CapturingSource", class_2561.method_43470("CapturingSource"), server, null);
            this.capturedOutput = new StringBuilder();
        }
        
        /**
         * Copies the player's position, rotation, world, name, display name and entity, so
         * commands that act on the sender see that player. Each argument falls back to the
         * server-level constants when the player is null.
         */
        public CapturingCommandSource(MinecraftServer server, class_3222 player) {
            super(server, player != null ? player.method_19538() : class_243.field_1353, 
                  player != null ? new class_241(player.method_36455(), player.method_36454()) : class_241.field_1340, 
                  player != null ? player.method_51469() : server.method_30002(), 4, 
                  player != null ? player.method_5477().getString() : "CapturingSource", 
                  player != null ? player.method_5476() : class_2561.method_43470("CapturingSource"), server, player);
            this.capturedOutput = new StringBuilder();
        }
        
        /**
         * The supplier is evaluated immediately on every call, whatever the value of allowLogging,
         * so each success message is recorded.
         */
        @Override
        public void method_9226(Supplier<class_2561> message, boolean allowLogging) {
            // Capturar el mensaje de éxito
            String messageStr = message.get().getString();
            capturedOutput.append(messageStr).append("\n");
            CobblePass.LOGGER.info("📥 Capturado (success): " + messageStr);
        }
        
        /**
         * Error feedback goes into the same buffer as success messages, so callers cannot tell
         * which kind they received.
         */
        @Override
        public void method_9213(class_2561 message) {
            // Capturar el mensaje de error
            String messageStr = message.getString();
            capturedOutput.append(messageStr).append("\n");
            CobblePass.LOGGER.info("📥 Capturado (error): " + messageStr);
        }
        
        /**
         * Trimmed, so the trailing newline is dropped; the result is an empty string when nothing
         * was recorded.
         */
        public String getCapturedOutput() {
            return capturedOutput.toString().trim();
        }
        
        /**
         * Resets the buffer so that a later command's output is not mixed with earlier text.
         */
        public void clearOutput() {
            capturedOutput.setLength(0);
        }

        public class_8839 method_54307(class_8935 s) {
            return super.method_9231(s);
        }
    }
    
    /**
     * Tries up to four captures in order and returns the first non-empty one. First the command
     * itself through a capturing source. Then "coinsengine balance <name> pokegemas". Then the
     * original command again on the same source. Finally, a logger capture while the server source
     * runs the command. Example: "pokegemas balance PlayerOne" splits into three tokens, so the
     * name is "PlayerOne". With fewer than three tokens the fallbacks are skipped and the result
     * is null.
     */
    private String captureRealCommandOutput(class_2168 originalSource, String command) {
        try {
            CobblePass.LOGGER.info("🔄 Ejecutando comando para capturar salida real: " + command);
            
            // Obtener el servidor desde el CommandSource original
            MinecraftServer server = originalSource.method_9211();
            if (server == null) {
                CobblePass.LOGGER.error("❌ Servidor no disponible para capturar salida");
                return null;
            }
            
            class_3222 player = null;
            String[] partsForPlayer = command.split(" ");
            if (partsForPlayer.length >= 3) {
                // Finds an online player by the third token; when that player is offline the
                // result is null and the server-level source is used instead.
                player = server.method_3760().method_14566(partsForPlayer[2]);
            }
            
            CapturingCommandSource capturingSource = player != null ? new CapturingCommandSource(server, player) : new CapturingCommandSource(server);
            capturingSource.clearOutput();
            
            // Ejecutar el comando real
            try {
                // Feedback sent to capturingSource during this call lands in its buffer, which is
                // read right after.
                server.method_3734().method_44252(capturingSource, command);
                
                // Obtener la salida capturada
                String capturedOutput = capturingSource.getCapturedOutput();
                
                if (capturedOutput != null && !capturedOutput.trim().isEmpty()) {
                    CobblePass.LOGGER.info("✅ Salida real capturada exitosamente: " + capturedOutput.trim());
                    return capturedOutput.trim();
                } else {
                    CobblePass.LOGGER.warn("⚠️ No se capturó salida del comando");
                    
                    // Intento alternativo: probar con diferentes formatos de comando
                    String[] parts = command.split(" ");
                    if (parts.length >= 3) {
                        String playerName = parts[2];
                        
                        // Intentar comando alternativo de CoinsEngine
                        String coinsEngineCommand = "coinsengine balance " + playerName + " pokegemas";
                        // Cleared first so the alternate command's output is not joined to
                        // anything left from the first run.
                        capturingSource.clearOutput();
                        
                        try {
                            server.method_3734().method_44252(capturingSource, coinsEngineCommand);
                            String coinsEngineOutput = capturingSource.getCapturedOutput();
                            
                            if (coinsEngineOutput != null && !coinsEngineOutput.trim().isEmpty()) {
                                CobblePass.LOGGER.info("✅ Salida de CoinsEngine capturada: " + coinsEngineOutput.trim());
                                return coinsEngineOutput.trim();
                            }
                        } catch (Exception e) {
                            CobblePass.LOGGER.info("Comando de CoinsEngine falló: " + e.getMessage());
                        }
                        
                        // Último intento: ejecutar el comando nuevamente
                        try {
                            // No clearOutput precedes this run. That does no harm, because this
                            // point is reached only when the previous capture was empty.
                            server.method_3734().method_44252(capturingSource, command);
                            String finalOutput = capturingSource.getCapturedOutput();
                            
                            if (finalOutput != null && !finalOutput.trim().isEmpty()) {
                                CobblePass.LOGGER.info("✅ Salida final capturada: " + finalOutput.trim());
                                return finalOutput.trim();
                            }
                        } catch (Exception e) {
                            CobblePass.LOGGER.warn("Error en intento final: " + e.getMessage());
                        }

                        // Fallback robusto: capturar salida del logger del servidor
                        String loggerCaptured = captureFromLoggerDuring(server, () -> {
                            server.method_3734().method_44252(server.method_3739(), command);
                        }, playerName);
                        if (loggerCaptured != null && !loggerCaptured.trim().isEmpty()) {
                            CobblePass.LOGGER.info("✅ Captura vía logger: " + loggerCaptured.trim());
                            return loggerCaptured.trim();
                        }
                        
                        CobblePass.LOGGER.warn("❌ No se pudo capturar salida real ni por source ni por logger");
                        return null;
                    }
                    // Commands with fewer than three tokens carry no player name, so no fallback
                    // can be built.
                    return null;
                }
                
            } catch (Exception e) {
                CobblePass.LOGGER.warn("Error ejecutando comando para captura: " + e.getMessage());
                return null;
            }
            
        } catch (Exception e) {
            CobblePass.LOGGER.warn("Error capturando salida real: " + e.getMessage());
            return null;
        }
    }

    /**
     * Runs in this order: the sufficiency check (one balance read), the server and flag checks, a
     * read before, the take command, and a read after. Success requires the balance to fall by at
     * least the amount. Example: 1500 before and amount 200 gives success if the balance after is
     * 1300 or lower, and failure if it is still 1500.
     */
    public boolean takePokegemas(class_1657 player, int amount) {
        String playerName = player.method_5477().getString();
        
        // Verificar primero si tiene suficientes Pokegemas
        if (!hasEnoughPokegemas(player, amount)) {
            CobblePass.LOGGER.info("Jugador " + playerName + " no tiene suficientes Pokegemas. Requeridas: " + amount);
            return false;
        }

        try {
            MinecraftServer server = getServer();
            if (server == null) {
                CobblePass.LOGGER.error("Servidor no disponible para ejecutar comando: " + playerName);
                return false;
            }

            // Verificar si CoinsEngine está disponible
            if (!coinsEngineAvailable) {
                CobblePass.LOGGER.error("CoinsEngine no disponible para la transacción");
                return false;
            }

            // Ejecutar comando de CoinsEngine para quitar Pokegemas
            String command = "pokegemas take " + playerName + " " + amount;
            CobblePass.LOGGER.info("Ejecutando comando Pokegemas: " + command);
            
            double balanceBefore = getBalanceFromCommand(playerName);
            server.method_3734().method_44252(server.method_3739(), command);
            double balanceAfter = getBalanceFromCommand(playerName);
            // A balance after that is greater than the balance before minus the amount means the
            // deduction did not fully take effect.
            if (balanceAfter > balanceBefore - amount) {
                CobblePass.LOGGER.error("El comando no descontó las Pokegemas de " + playerName);
                return false;
            }
            
            CobblePass.LOGGER.info("Transacción exitosa: " + playerName + " perdió " + amount + " Pokegemas");
            return true;

        } catch (Exception e) {
            CobblePass.LOGGER.error("Error ejecutando transacción para " + playerName + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Works only for online players: an unknown or offline name returns false before any balance
     * is read.
     */
    public boolean takePokegemas(String playerName, int amount) {
        try {
            MinecraftServer server = getServer();
            
            if (server == null) {
                CobblePass.LOGGER.error("Servidor no disponible para ejecutar comando: " + playerName);
                return false;
            }

            // Verificar si el jugador está conectado
            class_3222 player = server.method_3760().method_14566(playerName);
            if (player == null) {
                CobblePass.LOGGER.error("Jugador no encontrado: " + playerName);
                return false;
            }

            // Usar la firma del jugador
            return takePokegemas(player, amount);

        } catch (Exception e) {
            CobblePass.LOGGER.error("Error ejecutando comando para " + playerName + ": " + e.getMessage());
            return false;
        }
    }

    public boolean isCoinsEngineAvailable() {
        return coinsEngineAvailable;
    }
    
    /**
     * Reruns full detection synchronously, executing the test commands again.
     */
    public void forceRecheckCoinsEngine() {
        CobblePass.LOGGER.info("🔄 Forzando re-detección de CoinsEngine...");
        checkCoinsEngineAvailability();
    }

    /**
     * Reads the same flag as isCoinsEngineAvailable.
     */
    public boolean isPokegemasAvailable() {
        // CoinsEngine proporciona Pokegemas como moneda
        return coinsEngineAvailable;
    }
    
    /**
     * Método de debug para verificar CoinsEngine
     */
    public void debugCoinsEngine() {
        // Only logs. It never changes coinsEngineAvailable, even when a probe in the else branch
        // shows the commands respond.
        try {
            CobblePass.LOGGER.info("=== DEBUG: CoinsEngine ===");
            
            MinecraftServer server = Utils.getServer();
            if (server == null) {
                CobblePass.LOGGER.error("❌ Servidor no disponible");
                return;
            }
            
            CobblePass.LOGGER.info("✅ Servidor disponible");
            CobblePass.LOGGER.info("CoinsEngine: " + (coinsEngineAvailable ? "✅ Disponible" : "❌ No disponible"));
            CobblePass.LOGGER.info("Pokegemas (moneda): " + (isPokegemasAvailable() ? "✅ Disponible" : "❌ No disponible"));
            
            if (coinsEngineAvailable) {
                // Intentar ejecutar un comando de prueba
                try {
                    String testCommand = "coinsengine help";
                    server.method_3734().method_44252(server.method_3739(), testCommand);
                    CobblePass.LOGGER.info("✅ Comando 'coinsengine help' ejecutado exitosamente");
                } catch (Exception e) {
                    CobblePass.LOGGER.warn("❌ Comando 'coinsengine help' falló: " + e.getMessage());
                }
                
                // Intentar ejecutar comando de Pokegemas
                try {
                    // Executed without a player name, so it shows only whether the command runs at
                    // all.
                    String pokegemasCommand = "pokegemas balance";
                    server.method_3734().method_44252(server.method_3739(), pokegemasCommand);
                    CobblePass.LOGGER.info("✅ Comando 'pokegemas balance' ejecutado exitosamente");
                } catch (Exception e) {
                    CobblePass.LOGGER.warn("❌ Comando 'pokegemas balance' falló: " + e.getMessage());
                }
            } else {
                // Si CoinsEngine no está disponible, intentar verificar manualmente
                CobblePass.LOGGER.info("🔍 Intentando detectar por qué CoinsEngine no está disponible...");
                
                // Unlike detection, these probes skip the command tree registration check and
                // apply the keyword test only to decide what gets logged.
                String[] testCommands = {"coinsengine help", "coinsengine balance", "coinsengine info"};
                
                for (String testCommand : testCommands) {
                    try {
                        server.method_3734().method_44252(server.method_3739(), testCommand);
                        CobblePass.LOGGER.info("✅ Comando '" + testCommand + "' funciona - CoinsEngine SÍ está disponible");
                    } catch (Exception e) {
                        String errorMsg = e.getMessage().toLowerCase();
                        if (errorMsg.contains("argument") || errorMsg.contains("syntax") || 
                            errorMsg.contains("usage") || errorMsg.contains("help")) {
                            CobblePass.LOGGER.info("✅ Comando '" + testCommand + "' funciona (error de sintaxis) - CoinsEngine SÍ está disponible");
                        } else {
                            CobblePass.LOGGER.warn("❌ Comando '" + testCommand + "' falló: " + e.getMessage());
                        }
                    }
                }
            }
            
            CobblePass.LOGGER.info("=== FIN DEBUG ===");
            
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error en debug de CoinsEngine: " + e.getMessage());
        }
    }

    /**
     * Parsea el balance de Pokegemas desde la salida del comando pokegemas balance
     */
    private double parseBalanceFromCommandOutput(String output) {
        // Strips colour codes, then tries four patterns in order and returns the first match.
        // Null, empty or unmatched input, or a parse error, all give 0.0. Example: "§aBalance de
        // PlayerOne: §6ю2500" becomes "Balance de PlayerOne: ю2500", and pattern 1 yields 2500.0.
        try {
            if (output == null || output.isEmpty()) {
                CobblePass.LOGGER.warn("Salida del comando vacía o nula");
                return 0.0;
            }

            CobblePass.LOGGER.info("Parseando salida del comando: " + output);

            // Extraer el valor numérico usando regex (buscar "ю" seguido de números)
            
            // Limpiar la salida de códigos de color de Minecraft
            String cleanOutput = output.replaceAll("§[0-9a-fk-or]", ""); // Remover códigos de color
            // A "§x" code followed by six hex digits is removed whole. "§x" followed by anything
            // else stays in the text; this does not affect the ю-based patterns.
            cleanOutput = cleanOutput.replaceAll("§x[0-9a-fA-F]{6}", ""); // Remover códigos hex
            // Covers uppercase hex codes such as "§A", which the first replacement misses.
            cleanOutput = cleanOutput.replaceAll("§[0-9a-fA-F]", ""); // Remover códigos hex cortos
            
            CobblePass.LOGGER.info("Salida limpia: " + cleanOutput);
            
            // Patrón 1: Buscar "ю" seguido de números (formato original)
            Pattern pattern1 = Pattern.compile("ю(\\d+(?:\\.\\d+)?)");
            // Decimals are accepted, so "ю12.5" parses as 12.5.
            Matcher matcher1 = pattern1.matcher(cleanOutput);
            if (matcher1.find()) {
                String balanceStr = matcher1.group(1);
                double balance = Double.parseDouble(balanceStr);
                CobblePass.LOGGER.info("Balance parseado (patrón 1): " + balance);
                return balance;
            }
            
            // Patrón 2: Buscar números seguidos de "Pokegemas"
            Pattern pattern2 = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(?:Pokegemas|ю)");
            // Catches lines where the number comes before the marker or the word, such as "750
            // Pokegemas".
            Matcher matcher2 = pattern2.matcher(cleanOutput);
            if (matcher2.find()) {
                String balanceStr = matcher2.group(1);
                double balance = Double.parseDouble(balanceStr);
                CobblePass.LOGGER.info("Balance parseado (patrón 2): " + balance);
                return balance;
            }
            
            // Patrón 3: Buscar "Balance:" o "Saldo:" seguido de números
            Pattern pattern3 = Pattern.compile("(?:Balance|Saldo):\\s*(\\d+(?:\\.\\d+)?)");
            // Matches plain labelled lines: "Saldo: 500" yields 500.0.
            Matcher matcher3 = pattern3.matcher(cleanOutput);
            if (matcher3.find()) {
                String balanceStr = matcher3.group(1);
                double balance = Double.parseDouble(balanceStr);
                CobblePass.LOGGER.info("Balance parseado (patrón 3): " + balance);
                return balance;
            }
            
            // Patrón 4: Buscar cualquier número en el formato esperado
            Pattern pattern4 = Pattern.compile("(\\d{1,10})"); // Números de 1 a 10 dígitos
            // The last resort takes the first run of up to ten digits anywhere in the text, so
            // digits that appear earlier in the line win over later ones.
            Matcher matcher4 = pattern4.matcher(cleanOutput);
            if (matcher4.find()) {
                String balanceStr = matcher4.group(1);
                double balance = Double.parseDouble(balanceStr);
                CobblePass.LOGGER.info("Balance parseado (patrón 4 - último recurso): " + balance);
                return balance;
            }
            
            CobblePass.LOGGER.warn("No se encontró ningún patrón de balance en la salida: " + output);
            CobblePass.LOGGER.warn("Salida limpia: " + cleanOutput);
            return 0.0;
            
        } catch (Exception e) {
            // A parse failure returns 0.0, the same as a genuine zero balance.
            CobblePass.LOGGER.error("Error parseando balance desde salida del comando: " + e.getMessage());
            CobblePass.LOGGER.error("Salida original: " + output);
            return 0.0;
        }
    }

    /**
     * Método de debug para probar el parseo del balance
     */
    public void debugBalanceParsing(String playerName) {
        // Runs fixed sample lines through the parser, then runs the real command through
        // captureRealCommandOutput and parses that reply. It only logs.
        CobblePass.LOGGER.info("=== DEBUG: Parseo de Balance para " + playerName + " ===");
        
        // Simular diferentes formatos de salida del comando pokegemas balance
        String[] testOutputs = {
            "§xSERVIDORDEMO⪩§xSaldo de §x§x" + playerName + "§x: §x§x§xю1500§x.",
            "§aBalance de " + playerName + ": §6ю2500",
            "§e" + playerName + " §7tiene §6ю750 §dPokegemas",
            "§7[§6Pokegemas§7] §e" + playerName + " §7balance: §6ю3000",
            "Balance: 1000",
            "Saldo: 500"
        };
        
        // Each sample goes through the same cleaning and pattern order used for live output.
        for (String testOutput : testOutputs) {
            double parsedBalance = parseBalanceFromCommandOutput(testOutput);
            CobblePass.LOGGER.info("Test: '" + testOutput + "' -> " + parsedBalance);
        }
        
        // Intentar obtener el balance real usando el comando
        try {
            MinecraftServer server = getServer();
            if (server != null) {
                String balanceCommand = "pokegemas balance " + playerName;
                CobblePass.LOGGER.info("🎯 Probando comando real: " + balanceCommand);
                
                class_2168 source = server.method_3739();
                // Uses the capturing source path, not the logger path that getBalanceFromCommand
                // uses.
                String realOutput = captureRealCommandOutput(source, balanceCommand);
                if (realOutput != null && !realOutput.isEmpty()) {
                    double realBalance = parseBalanceFromCommandOutput(realOutput);
                    CobblePass.LOGGER.info("✅ Comando real: '" + realOutput + "' -> " + realBalance + " Pokegemas");
                } else {
                    CobblePass.LOGGER.warn("⚠️ No se pudo capturar la salida del comando real");
                }
            }
        } catch (Exception e) {
            CobblePass.LOGGER.error("❌ Error probando comando real: " + e.getMessage());
        }
        
        CobblePass.LOGGER.info("=== FIN DEBUG ===");
    }

    /**
     * Temporarily attaches a Log4j appender to capture the next CoinsEngine balance output line synchronously
     * while executing the provided command runner. Returns the captured line or null.
     */
    private String captureFromLoggerDuring(MinecraftServer server, Runnable commandRunner, String playerName) {
        try {
            // Casting to the core LoggerContext lets an appender be attached. If the active
            // context is not the core implementation, the cast throws and the catch below returns
            // null.
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            org.apache.logging.log4j.core.Logger rootLogger = context.getRootLogger();
            
            PatternLayout layout = PatternLayout.newBuilder().withPattern("%msg").build();
            final AtomicReference<String> captured = new AtomicReference<>(null);
            // Pattern.quote makes the player name match literally even if it contains regex
            // characters. Example: "Saldo de PlayerOne: ю1500." matches.
            final Pattern balancePattern = Pattern.compile("Saldo de\\s+.*?" + Pattern.quote(playerName) + ".*?ю(\\d+(?:\\.\\d+)?)");

            // Sees every event reaching the root logger while attached and keeps the first message
            // that matches balancePattern.
            AbstractAppender appender = new AbstractAppender("CobblePassCaptureAppender", null, layout, false, null) {
                @Override
                public void append(LogEvent event) {
                    try {
                        String msg = event.getMessage().getFormattedMessage();
                        if (msg == null || msg.isEmpty()) return;
                        Matcher m = balancePattern.matcher(msg);
                        if (m.find()) {
                            // compareAndSet from null keeps only the first matching line; later
                            // matches are ignored.
                            captured.compareAndSet(null, msg);
                        }
                    } catch (Exception ignored) {}
                }
            };

            // Started before it is attached so that it accepts events as soon as the logger routes
            // them.
            appender.start();
            rootLogger.addAppender(appender);
            try {
                // The command runs on the calling thread, and the appender stays attached for a
                // further 150 ms after it returns.
                commandRunner.run();
                // Small delay to allow logger flush
                try { Thread.sleep(150); } catch (InterruptedException ignored) {}
            } finally {
                // Removed in finally, so the appender is detached even when the runner throws.
                rootLogger.removeAppender(appender);
                appender.stop();
            }

            String msg = captured.get();
            if (msg != null) {
                CobblePass.LOGGER.info("📥 Logger capturado: " + msg);
            }
            // Returns the whole matched line, not the number; callers parse it with
            // parseBalanceFromCommandOutput.
            return msg;
        } catch (Exception e) {
            CobblePass.LOGGER.warn("Error capturando vía logger: " + e.getMessage());
            return null;
        }
    }

}
