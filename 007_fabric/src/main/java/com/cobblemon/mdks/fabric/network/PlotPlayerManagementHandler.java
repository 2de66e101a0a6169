/*
 * Handles client packets that invite or remove a member on a plot. The plot must exist and the
 * sender must be its owner. The target name is then resolved to the UUID of a player who is online
 * now, and the membership change goes through PlotManager. Each failed check sends a red chat
 * message and returns. On success the owner is told, and the target is also told if still online.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.plot.PlotData;
import com.cobblemon.mdks.fabric.plot.PlotManager;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Stateless handler. Membership lives in PlotManager's plot data.
 */
public class PlotPlayerManagementHandler {

    /**
     * Checks run in a fixed order: plot exists, sender owns it, target is online, then the
     * action's own rules. The first failure stops the request.
     */
    public static void handle(PlotPlayerManagementPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        MinecraftServer server = player.method_5682();

        UUID plotId = payload.plotId();
        String targetPlayerName = payload.playerName();
        PlotPlayerManagementPayload.ActionType actionType = payload.actionType();

        AHMod.LOGGER.info("Received plot player management request from {}: Action={}, PlotId={}, TargetPlayerName={}", 
            player.method_5477().getString(), actionType, plotId, targetPlayerName);

        // A null or unknown plot id yields null and ends the request here.
        PlotData plot = PlotManager.getInstance().getPlotById(plotId);
        if (plot == null) {
            player.method_43496(class_2561.method_43470("§cPlot not found with the given ID.").method_27692(class_124.field_1061));
            return;
        }

        // Ensure the player executing the command owns the plot
        if (!plot.ownerUUID().equals(player.method_5667())) {
            // Members who are not the owner cannot manage the member list.
            player.method_43496(class_2561.method_43470("§cYou are not the owner of this plot.").method_27692(class_124.field_1061));
            return;
        }

        // Players who are offline cannot be invited or removed, even if they are stored as
        // members.
        Optional<UUID> targetPlayerUUIDOptional = getPlayerUUIDFromName(server, targetPlayerName);
        if (targetPlayerUUIDOptional.isEmpty()) {
            player.method_43496(class_2561.method_43470("§cPlayer '" + targetPlayerName + "' is not online or does not exist.").method_27692(class_124.field_1061));
            return;
        }
        UUID targetPlayerUUID = targetPlayerUUIDOptional.get();

        // The self check and the membership check are made before PlotManager is called, so
        // duplicates and self-invites get their own messages.
        if (actionType == PlotPlayerManagementPayload.ActionType.INVITE) {
            if (player.method_5667().equals(targetPlayerUUID)) {
                player.method_43496(class_2561.method_43470("§cYou cannot invite yourself to a plot.").method_27692(class_124.field_1061));
                return;
            }
            if (plot.isMember(targetPlayerUUID)) {
                player.method_43496(class_2561.method_43470("§cPlayer " + targetPlayerName + " is already a member of this plot.").method_27692(class_124.field_1061));
                return;
            }

            // A false return is reported as a generic invite failure, since the duplicate case was
            // already handled above.
            if (PlotManager.getInstance().addPlotMember(plotId, targetPlayerUUID)) {
                player.method_43496(class_2561.method_43470("§aPlayer " + targetPlayerName + " has been invited to plot " + plot.plotId().toString().substring(0, 8) + "...").method_27692(class_124.field_1060));
                
                // The target is looked up again by UUID, because they may have left between the
                // name lookup and this point.
                class_3222 invitedPlayer = server.method_3760().method_14602(targetPlayerUUID);
                if (invitedPlayer != null) {
                    invitedPlayer.method_43496(class_2561.method_43470("§aYou have been invited to " + player.method_5477().getString() + "'s plot!").method_27692(class_124.field_1060));
                }
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to invite player " + targetPlayerName + " to plot.").method_27692(class_124.field_1061));
            }
        } else if (actionType == PlotPlayerManagementPayload.ActionType.REMOVE) {
            // Refusing self-removal keeps the owner from taking their own UUID off the plot.
            if (player.method_5667().equals(targetPlayerUUID)) {
                player.method_43496(class_2561.method_43470("§cYou cannot remove yourself (the owner) from the plot.").method_27692(class_124.field_1061));
                return;
            }
            if (!plot.isMember(targetPlayerUUID)) {
                 player.method_43496(class_2561.method_43470("§cPlayer " + targetPlayerName + " is not a member of this plot.").method_27692(class_124.field_1061));
                return;
            }

            // Membership was already confirmed, so a false return is reported as a generic
            // failure.
            if (PlotManager.getInstance().removePlotMember(plotId, targetPlayerUUID)) {
                player.method_43496(class_2561.method_43470("§aPlayer " + targetPlayerName + " has been removed from plot " + plot.plotId().toString().substring(0, 8) + "...").method_27692(class_124.field_1060));
                
                class_3222 removedPlayer = server.method_3760().method_14602(targetPlayerUUID);
                if (removedPlayer != null) {
                    removedPlayer.method_43496(class_2561.method_43470("§cYou have been removed from " + player.method_5477().getString() + "'s plot!").method_27692(class_124.field_1061));
                }
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to remove player " + targetPlayerName + " from plot.").method_27692(class_124.field_1061));
            }
        }
    }

    // Only online players can be resolved
    private static Optional<UUID> getPlayerUUIDFromName(MinecraftServer server, String playerName) {
        // The name lookup uses the server's list of players who are online now. Any name without
        // an online match becomes an empty Optional.
        class_3222 onlinePlayer = server.method_3760().method_14566(playerName);
        if (onlinePlayer != null) {
            return Optional.of(onlinePlayer.method_5667());
        }

        return Optional.empty();
    }
}
