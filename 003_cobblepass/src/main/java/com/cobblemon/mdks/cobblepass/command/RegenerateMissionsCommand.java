/*
 * Registers a permission-gated command that wipes and rebuilds one player's missions through the
 * quest manager's clearAndRegenerateMissions. The literal has two sibling arguments: a "player"
 * argument resolved to a class_3222 by class_2186.method_9315, and a free "playerName" string. For
 * the string, regenerateMissionsByName looks the name up in the server's player list and then
 * delegates to regenerateMissions. Both paths report to the command source, notify the affected
 * player, and return 1 on success or 0 after printing an error.
 */
package com.cobblemon.mdks.cobblepass.command;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class RegenerateMissionsCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register((LiteralArgumentBuilder<class_2168>) (LiteralArgumentBuilder<?>)
            ((LiteralArgumentBuilder<class_2168>) (LiteralArgumentBuilder<?>) 
                class_2170.method_9247("regeneratemissions")
                .requires(source -> source.method_9259(2)) // Requiere permisos de operador
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(context -> {
                        class_3222 targetPlayer = class_2186.method_9315(context, "player");
                        return regenerateMissions(context.getSource(), targetPlayer);
                    })
                )
            )
            .then(class_2170.method_9244("playerName", StringArgumentType.string())
                .executes(context -> {
                    String playerName = StringArgumentType.getString(context, "playerName");
                    return regenerateMissionsByName(context.getSource(), playerName);
                })
            )
        );
    }

    /**
     * Returns 1 after regenerating and messaging both sides. Any exception from the quest manager
     * or from the messaging is reported to the source and turned into 0, so it never propagates to
     * the dispatcher.
     */
    private static int regenerateMissions(class_2168 source, class_3222 targetPlayer) {
        try {
            UUID playerUUID = targetPlayer.method_5667();
            
            // Regenera las misiones
            CobblePass.getInstance().getQuestManager().clearAndRegenerateMissions(playerUUID);
            
            source.method_9226(() -> 
                class_2561.method_43470("§a¡Misiones regeneradas exitosamente para " + targetPlayer.method_5477().getString() + "!"), true);
            
            targetPlayer.method_43496(class_2561.method_43470("§e¡Tus misiones han sido regeneradas! Usa /battlepass para verlas."));
            
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§cError regenerando misiones: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * The outer catch only covers the player-list lookup, because regenerateMissions handles its
     * own exceptions.
     */
    private static int regenerateMissionsByName(class_2168 source, String playerName) {
        try {
            // Buscar el jugador por nombre
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(playerName);
            
            // A null lookup result is reported as not found and returns 0 without touching the
            // quest manager.
            if (targetPlayer == null) {
                source.method_9213(class_2561.method_43470("§cJugador no encontrado: " + playerName));
                return 0;
            }
            
            return regenerateMissions(source, targetPlayer);
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§cError regenerando misiones: " + e.getMessage()));
            return 0;
        }
    }
}
