/*
 * One payload type serves every plot command. It holds an action from a fixed enum, a target plot
 * UUID and a free-form string. The codec hands off to private write and read helpers that handle
 * those three fields in one fixed order. The payload id lives on the outer class and is returned
 * by the record's id getter.
 */
package com.cobblemon.mdks.fabric.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class PlotActionC2SPayloads {

    public static final class_8710.class_9154<PlotActionPayload> PLOT_ACTION_PAYLOAD_TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("mdks", "plot_action_request"));

    public record PlotActionPayload(PlotActionType actionType, UUID plotId, String additionalData) implements class_8710 {

        public static final class_9139<class_2540, PlotActionPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> PlotActionPayload.write(buf, payload),
                        (buf) -> PlotActionPayload.read(buf)
                );

        private static void write(class_2540 buf, PlotActionPayload payload) {
            // The action goes first, then the UUID, then the string. read below must consume them
            // in this same sequence.
            buf.method_10817(payload.actionType());
            buf.method_10797(payload.plotId());
            // additionalData is always written, even for actions that need no extra data.
            buf.method_10814(payload.additionalData());
        }

        private static PlotActionPayload read(class_2540 buf) {
            // Decoding the action against PlotActionType.class ties the wire value to this enum's
            // constants.
            PlotActionType actionType = buf.method_10818(PlotActionType.class);
            UUID plotId = buf.method_10790();
            String additionalData = buf.method_19772();
            return new PlotActionPayload(actionType, plotId, additionalData);
        }

        @Override
        public class_8710.class_9154<PlotActionPayload> method_56479() {
            return PLOT_ACTION_PAYLOAD_TYPE;
        }
    }

    /**
     * Both ends decode actions against this enum, so its list of constants must match on each
     * side.
     */
    public enum PlotActionType {
        SET_SPAWN,
        REMOVE_PLOT,
        EXPAND_PLOT,
        TELEPORT_TO_PLOT,
        ADD_PLAYER_TO_PLOT,
        REMOVE_PLAYER_FROM_PLOT,
        CLAIM_PLOT,
        LIST_PLOT_PUBLICLY,
        TELEPORT_TO_LISTED_PLOT,
        REQUEST_PLOT_BOUNDARIES
    }

}
