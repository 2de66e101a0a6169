/*
 * Packet record sent from client to server, carrying an invite or remove request for a plot
 * member, with its channel id, payload type and codec. The write method sends the action, the plot
 * UUID and the player name in that order, and read takes them back in the same order, so the two
 * methods must change together.
 */
package com.cobblemon.mdks.fabric.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlotPlayerManagementPayload(
    PlotPlayerManagementPayload.ActionType actionType,
    UUID plotId,
    String playerName
) implements class_8710 {

    /**
     * The channel id mdks:plot_player_management has to match on client and server, or the packet
     * is not routed to this type.
     */
    public static final class_2960 ID = class_2960.method_60655("mdks", "plot_player_management");
    public static final class_8710.class_9154<PlotPlayerManagementPayload> TYPE = new class_8710.class_9154<>(ID);

    /**
     * Built from the instance write method and the static read method, so the record needs no
     * separate serializer class.
     */
    public static final class_9139<class_9129, PlotPlayerManagementPayload> STREAM_CODEC = class_8710.method_56484(
        PlotPlayerManagementPayload::write, PlotPlayerManagementPayload::read
    );

    private static PlotPlayerManagementPayload read(class_9129 buf) {
        ActionType actionType = buf.method_10818(ActionType.class);
        UUID plotId = buf.method_10790();
        String playerName = buf.method_19772();
        return new PlotPlayerManagementPayload(actionType, plotId, playerName);
    }

    private void write(class_9129 buf) {
        buf.method_10817(actionType);
        buf.method_10797(plotId);
        buf.method_10814(playerName);
    }

    @Override
    public class_8710.class_9154<PlotPlayerManagementPayload> method_56479() {
        return TYPE;
    }

    /**
     * These are the only two actions, and PlotPlayerManagementHandler checks for each by name.
     */
    public enum ActionType {
        INVITE,
        REMOVE // For removing from the plot members list
    }
}
