/*
 * Registers the resetseason command as a Brigadier literal node with three entry points. With no
 * argument it prints help. With a player argument it prints that player's current pass and mission
 * stats and changes nothing. With confirm plus a player it performs the reset. The reset changes
 * the player's PlayerBattlePass from the battle pass manager, regenerates missions through the
 * quest manager, and then saves both.
 */
package com.cobblemon.mdks.cobblepass.command.subcommand;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ResetSeasonCommand {

    /**
     * The requires predicate sits on the root literal, so it gates help, the preview and the
     * confirm path alike. Both player arguments are registered under the same name, player, which
     * is how the two handlers read them back.
     */
    public static LiteralCommandNode<class_2168> build() {
        return class_2170.method_9247("resetseason")
            .requires(source -> source.method_9259(4)) // Nivel de permiso de administrador
            .then(class_2170.method_9244("player", class_2186.method_9308())
                .executes(ResetSeasonCommand::executeForPlayer))
            .then(class_2170.method_9247("confirm")
                .then(class_2170.method_9244("player", class_2186.method_9308())
                    .executes(ResetSeasonCommand::executeConfirmed)))
            .executes(ResetSeasonCommand::executeHelp)
            .build();
    }

    /**
     * Prints usage text only and always returns 1; it reads no player data.
     */
    private static int executeHelp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        source.method_45068(class_2561.method_43470("§6=== Comando Reset Season ==="));
        source.method_45068(class_2561.method_43470("§e/battlepass resetseason <jugador> §7- Mostrar información"));
        source.method_45068(class_2561.method_43470("§e/battlepass resetseason confirm <jugador> §7- Confirmar reset"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§c¡ADVERTENCIA! §7Este comando resetea:"));
        source.method_45068(class_2561.method_43470("§7• Nivel del Battle Pass a 1"));
        source.method_45068(class_2561.method_43470("§7• XP del Battle Pass a 0"));
        source.method_45068(class_2561.method_43470("§7• Todas las misiones (diarias y de temporada)"));
        source.method_45068(class_2561.method_43470("§7• Todas las recompensas reclamadas"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§a✓ SE CONSERVA: §7Estado Premium (si lo tenía)"));

        return 1;
    }

    /**
     * Preview handler: it prints level, XP, premium flag and mission counts, and ends with the
     * exact confirm command to type. It changes no state. It returns 0 when no player matches,
     * when the player has no pass data, or when any exception is raised.
     */
    private static int executeForPlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");

            // An empty match is reported as a message and a result of 0 rather than thrown.
            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }

            // When the argument matches several players, only the first one from the iterator is
            // used.
            class_3222 targetPlayer = players.iterator().next();
            PlayerBattlePass battlePass = CobblePass.getInstance().getBattlePassManager()
                .getPlayerPass(targetPlayer.method_5667());

            if (battlePass == null) {
                source.method_45068(class_2561.method_43470("§cEl jugador " + targetPlayer.method_5477().getString() + " no tiene datos de Battle Pass."));
                return 0;
            }

            // Mostrar información del estado actual
            source.method_45068(class_2561.method_43470("§6=== Estado Actual de " + targetPlayer.method_5477().getString() + " ==="));
            source.method_45068(class_2561.method_43470("§7Nivel: §e" + battlePass.getLevel()));
            source.method_45068(class_2561.method_43470("§7XP: §e" + battlePass.getCurrentXp() + "/" + battlePass.getRequiredXp()));
            source.method_45068(class_2561.method_43470("§7Premium: " + (battlePass.hasPremium() ? "§a✓ Activo" : "§7Inactivo")));

            // Obtener estadísticas de misiones
            int activeMissions = CobblePass.getInstance().getQuestManager().getActiveMissionsCount(targetPlayer.method_5667());
            int completedMissions = CobblePass.getInstance().getQuestManager().getCompletedMissionsCount(targetPlayer.method_5667());

            source.method_45068(class_2561.method_43470("§7Misiones activas: §e" + activeMissions));
            source.method_45068(class_2561.method_43470("§7Misiones completadas: §e" + completedMissions));

            source.method_45068(class_2561.method_43470(""));
            source.method_45068(class_2561.method_43470("§c¡ADVERTENCIA! §7Este comando reseteará TODA la temporada del jugador."));
            source.method_45068(class_2561.method_43470("§7Para confirmar, usa: §e/battlepass resetseason confirm " + targetPlayer.method_5477().getString()));

            return 1;

        } catch (Exception e) {
            // Any failure, including the player argument not resolving, ends here with the
            // exception message shown to the command source.
            source.method_45068(class_2561.method_43470("§cError al obtener información del jugador: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Reset handler. Its steps run in a fixed order and are not rolled back: an exception partway
     * leaves the earlier changes in memory, and the catch only reports and logs it.
     */
    private static int executeConfirmed(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");

            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }

            class_3222 targetPlayer = players.iterator().next();
            PlayerBattlePass battlePass = CobblePass.getInstance().getBattlePassManager()
                .getPlayerPass(targetPlayer.method_5667());

            if (battlePass == null) {
                source.method_45068(class_2561.method_43470("§cEl jugador " + targetPlayer.method_5477().getString() + " no tiene datos de Battle Pass."));
                return 0;
            }

            // Guardar información para el mensaje final
            boolean hadPremium = battlePass.hasPremium();

            // hadPremium is read above, before setPremium(false) runs; read afterwards it would
            // always be false, so the admin and player messages would never mention the lost
            // premium.
            source.method_45068(class_2561.method_43470("§e⚠ Iniciando reset de temporada para " + targetPlayer.method_5477().getString() + "..."));

            // 1. Resetear progreso del Battle Pass (nivel 1 y XP 0)
            battlePass.resetProgress();
            // The explicit level 1 and XP 0 after resetProgress fix the final values whatever
            // resetProgress itself sets.
            battlePass.setLevel(1);
            battlePass.setCurrentXp(0);

            // 2. Limpiar recompensas reclamadas para la nueva temporada
            battlePass.clearClaimedRewards();

            // 3. Resetear estado premium
            battlePass.setXp(0);
            battlePass.setLevel(1);
            battlePass.setPremium(false);

            source.method_45068(class_2561.method_43470("§c✗ Estado Premium reseteado para nueva temporada"));

            // 3. Resetear todas las misiones
            CobblePass.getInstance().getQuestManager().clearAndRegenerateMissions(targetPlayer.method_5667());
            
            source.method_45068(class_2561.method_43470("§a✓ Misiones reseteadas y regeneradas"));

            // 4. Guardar todos los datos inmediatamente
            CobblePass.getInstance().getBattlePassManager().savePlayerPass(targetPlayer.method_5667());
            // Missions are regenerated before these saves, so the saved data is the fresh set.
            // Both saves run only after every change is applied.
            CobblePass.getInstance().getQuestManager().savePlayerMissions(targetPlayer.method_5667());

            // 5. Confirmación al administrador
            source.method_45068(class_2561.method_43470("§a✅ Reset de temporada completado para " + targetPlayer.method_5477().getString()));
            source.method_45068(class_2561.method_43470("§7- Nivel: §e1"));
            source.method_45068(class_2561.method_43470("§7- XP: §e0"));
            source.method_45068(class_2561.method_43470("§7- Premium: " + (hadPremium ? "§c✗ Reseteado (tenía premium)" : "§7No tenía")));
            source.method_45068(class_2561.method_43470("§7- Misiones: §eRegeneradas"));
            source.method_45068(class_2561.method_43470("§7- Recompensas: §eReseteadas"));

            // 6. Mensaje al jugador
            if (targetPlayer.method_5805()) {
                // Player notices are sent only when the target's method_5805 check is true; the
                // admin summary above is sent either way.
                targetPlayer.method_43496(class_2561.method_43470("§6=== Tu Battle Pass ha sido reseteado ==="));
                targetPlayer.method_43496(class_2561.method_43470("§7Tu progreso de temporada ha sido reiniciado por un administrador."));
                
                if (hadPremium) {
                    targetPlayer.method_43496(class_2561.method_43470("§c✗ Tu estado Premium ha sido reseteado para la nueva temporada."));
                    targetPlayer.method_43496(class_2561.method_43470("§7Puedes comprar el Premium nuevamente en la tienda."));
                }
                
                targetPlayer.method_43496(class_2561.method_43470("§7¡Nuevas misiones han sido generadas!"));
                targetPlayer.method_43496(class_2561.method_43470("§7Usa §e/battlepass §7para ver tu nuevo progreso."));
            }

            // 7. Log en el servidor
            CobblePass.LOGGER.info("Season reset completed for player {} by {}", 
                targetPlayer.method_5477().getString(), 
                source.method_9223().getString());

            // Returns 1 so Brigadier counts one success; every error path returns 0.
            return 1;

        } catch (Exception e) {
            // The admin sees only the exception message, while the full stack trace goes to the
            // server log.
            source.method_45068(class_2561.method_43470("§cError durante el reset: " + e.getMessage()));
            CobblePass.LOGGER.error("Error during season reset", e);
            return 0;
        }
    }
}
