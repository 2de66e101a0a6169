package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.mission.Mission;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

public class NotificationManager {
    private static final Logger LOGGER = new Logger("CobblePass");

    /**
     * Envía una notificación completa de misión completada al jugador
     */
    public static void sendMissionCompletionNotification(class_3222 player, Mission mission) {
        // A missing player or mission only logs a warning; nothing is sent.
        if (player == null || mission == null) {
            LOGGER.warn("Cannot send notification - player or mission is null");
            return;
        }

        // Title, chat and sound each catch their own errors, so a failure in one does not stop the
        // others.
        try {
            // 1. Notificación de título grande
            sendTitleNotification(player, mission);

            // 2. Mensaje en chat
            sendChatNotification(player, mission);

            // 3. Sonido de completado
            playCompletionSound(player, mission);

            LOGGER.debug("Sent mission completion notification to " + player.method_5477().getString()
                    + " for mission: " + mission.getName());

        } catch (Exception e) {
            LOGGER.error("Error sending mission completion notification: " + e.getMessage());
        }
    }

    /**
     * Envía una notificación de título grande
     */
    private static void sendTitleNotification(class_3222 player, Mission mission) {
        try {
            // Título principal
            class_2561 titleComponent = class_2561.method_43470("§6✦ MISIÓN COMPLETADA ✦");

            // Subtítulo con información de la misión
            class_2561 subtitleComponent = class_2561.method_43470(
                    "§a" + mission.getName() + " §7- §e+" + mission.getXpReward() + " XP");

            // Configurar tiempos de aparición y desaparición
            int fadeIn = 10; // 0.5 segundos
            int stay = 40; // 2 segundos
            int fadeOut = 10; // 0.5 segundos

            // Enviar paquetes de título
            player.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut)); // Configuración de tiempos
            // This goes after the timing packet so the title uses those fade and stay values. The
            // subtitle follows it.
            player.field_13987.method_14364(new class_5904(titleComponent)); // Título principal
            player.field_13987.method_14364(new class_5903(subtitleComponent)); // Subtítulo

        } catch (Exception e) {
            LOGGER.error("Error sending title notification: " + e.getMessage());
        }
    }

    /**
     * Envía un mensaje detallado en el chat
     */
    private static void sendChatNotification(class_3222 player, Mission mission) {
        try {
            // Mensaje principal
            player.method_43496(class_2561.method_43470(""));
            player.method_43496(class_2561.method_43470("§6§l✦ MISIÓN COMPLETADA ✦"));
            player.method_43496(class_2561.method_43470("§a" + mission.getName()));
            player.method_43496(class_2561.method_43470("§7" + mission.getTaskDescription()));
            player.method_43496(class_2561.method_43470(""));

            // Recompensas
            player.method_43496(class_2561.method_43470("§7Recompensas obtenidas:"));
            player.method_43496(class_2561.method_43470("§e+ " + mission.getXpReward() + " XP del Battle Pass"));

            // Mostrar recompensas específicas si las hay
            if (mission.getRewards() != null && !mission.getRewards().isEmpty()) {
                for (String reward : mission.getRewards()) {
                    player.method_43496(class_2561.method_43470("§e+ " + formatReward(reward)));
                }
            }

            player.method_43496(class_2561.method_43470(""));

        } catch (Exception e) {
            LOGGER.error("Error sending chat notification: " + e.getMessage());
        }
    }

    /**
     * Reproduce un sonido apropiado para la misión completada
     */
    private static void playCompletionSound(class_3222 player, Mission mission) {
        try {
            // Sonido diferente según el tipo de misión
            switch (mission.getType()) {
                case CATCH_SHINY:
                case CATCH_LEGENDARY:
                    // Sonido especial para misiones difíciles
                    player.method_17356(class_3417.field_14709,
                            class_3419.field_15248, 1.0f, 1.2f);
                    break;

                case CHAMPION:
                case ELITE_FOUR:
                case DEFEAT_GYM_LEADER:
                    // Sonido de victoria para misiones de combate
                    player.method_17356(class_3417.field_15195,
                            class_3419.field_15248, 1.0f, 1.0f);
                    break;

                // All three branches use volume 1.0 and differ only in sound and pitch.
                default:
                    // Sonido estándar de completado
                    player.method_17356(class_3417.field_14627,
                            class_3419.field_15248, 1.0f, 1.5f);
                    break;
            }
        } catch (Exception e) {
            // Sound failures are logged at debug level only.
            LOGGER.debug("Could not play completion sound: " + e.getMessage());
        }
    }

    /**
     * Formatea una recompensa para mostrar en el chat
     */
    private static String formatReward(String reward) {
        // Null or empty entries show the generic label instead of failing.
        if (reward == null || reward.isEmpty()) {
            return "Recompensa especial";
        }

        try {
            // Si contiene ":", probablemente sea un item de Minecraft
            if (reward.contains(":")) {
                // Only the text after the first colon is shown, with underscores as spaces:
                // "minecraft:golden_apple" becomes "Golden apple".
                String[] parts = reward.split(":");
                // A trailing colon such as "foo:" splits into one part, so the raw entry is
                // returned.
                if (parts.length >= 2) {
                    String item = parts[1].replace("_", " ");
                    // Extraer cantidad si está presente
                    String[] itemParts = reward.split(" ");
                    if (itemParts.length > 1) {
                        return itemParts[1] + "x " + capitalizeFirst(item);
                    }
                    return capitalizeFirst(item);
                }
            }

            // Entries without a colon are shown unchanged.
            return reward;

        } catch (Exception e) {
            return "Recompensa especial";
        }
    }

    /**
     * Capitaliza la primera letra de una cadena
     */
    private static String capitalizeFirst(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        // Everything after the first letter is lowercased: "GOLDEN APPLE" becomes "Golden apple".
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    /**
     * Envía una notificación especial para cuando el jugador sube de nivel
     */
    public static void sendLevelUpNotification(class_3222 player, int newLevel) {
        // A null player returns silently, unlike the mission notification, which logs a warning.
        if (player == null)
            return;

        try {
            // Título de subida de nivel
            class_2561 titleComponent = class_2561.method_43470("§6✦ NIVEL SUBIDO ✦");
            class_2561 subtitleComponent = class_2561.method_43470("§aNivel " + newLevel + " alcanzado");

            int fadeIn = 10;
            // At 20 ticks per second, 60 ticks is 3 seconds, one second longer than the mission
            // title stays.
            int stay = 60;
            int fadeOut = 10;

            player.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut));
            player.field_13987.method_14364(new class_5904(titleComponent));
            player.field_13987.method_14364(new class_5903(subtitleComponent));

            // Mensaje en chat
            player.method_43496(class_2561.method_43470(""));
            player.method_43496(class_2561.method_43470("§6§l✦ NIVEL SUBIDO ✦"));
            player.method_43496(class_2561.method_43470("§a¡Has alcanzado el nivel " + newLevel + "!"));
            player.method_43496(class_2561.method_43470("§7Usa §e/battlepass §7para ver nuevas recompensas"));
            player.method_43496(class_2561.method_43470(""));

            // Sonido especial
            player.method_17356(class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.0f);

        } catch (Exception e) {
            LOGGER.error("Error sending level up notification: " + e.getMessage());
        }
    }
}
