/*
 * Handles plot action packets sent by the client. Each request runs on the server thread. A target
 * plot is looked up and checked first, then the request goes by action type to PlotManager or
 * PokeEuroManager, and the player gets a chat message with the result. Most actions need the
 * sender to own the plot, listed teleports need a publicly listed plot, and claims need no plot at
 * all. Claim, remove and successful expand send back a refreshed plot list through
 * OpenPlotGUIPayload. Every path that reaches the end of the switch saves all plots, but paths
 * that return early skip that save.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.currency.PokeEuroManager;
import com.cobblemon.mdks.fabric.plot.PlotData;
import com.cobblemon.mdks.fabric.plot.PlotManager;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Stateless dispatcher. All plot and balance state lives in the PlotManager and PokeEuroManager
 * singletons it fetches on each request.
 */
public class PlotActionHandler {

    /**
     * Price of one expansion step. It is withdrawn before the plot is resized and deposited back
     * if the resize fails.
     */
    private static final long PLOT_UPGRADE_COST = 40000L;
    /**
     * Upper bound for a newly claimed side length. Expansion is also refused once a plot is at or
     * above this value.
     */
    private static final int MAX_PLOT_SIZE = 60;

    /**
     * Only the player and server are read on the networking callback. All checks and mutations are
     * deferred into the task queued below.
     */
    public static void handle(PlotActionC2SPayloads.PlotActionPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        MinecraftServer server = player.method_5682();

        // Queuing the work on the server's executor means the plot manager, the currency manager
        // and the world are read and changed on the main server thread, not the networking thread.
        server.execute(() -> {
            PlotManager plotManager = PlotManager.getInstance();
            PokeEuroManager pokeEuroManager = PokeEuroManager.getInstance(server);

            UUID plotId = payload.plotId();
            PlotActionC2SPayloads.PlotActionType actionType = payload.actionType();
            String additionalData = payload.additionalData();

            // Only the first 8 characters of the plot UUID are logged. A null id is logged as N/A,
            // so a claim request, which may carry no id, still logs without failing.
            AHMod.LOGGER.info("PlotActionHandler: Received action {} for plot {} from player {}", actionType, plotId != null ? plotId.toString().substring(0,8) : "N/A", player.method_5477().getString());

            PlotData targetPlot = null;
            // This gate decides what targetPlot holds for the switch. Claims keep null. Listed
            // teleports need an existing, publicly listed plot. Boundary requests and every other
            // action need a plot owned by the sender. On failure the lambda returns before the
            // switch, so nothing is saved.
            if (actionType != PlotActionC2SPayloads.PlotActionType.CLAIM_PLOT && actionType != PlotActionC2SPayloads.PlotActionType.TELEPORT_TO_LISTED_PLOT && actionType != PlotActionC2SPayloads.PlotActionType.REQUEST_PLOT_BOUNDARIES) {
                targetPlot = plotManager.getPlotById(plotId);
                if (targetPlot == null || !targetPlot.ownerUUID().equals(player.method_5667())) {
                    player.method_43496(
                        class_2561.method_43470("§cYou do not have permission for this plot or the plot does not exist!")
                        .method_27692(class_124.field_1061)
                    );
                    return;
                }
            } else if (actionType == PlotActionC2SPayloads.PlotActionType.TELEPORT_TO_LISTED_PLOT) {
                // Ownership is not required here. Any player may visit a plot its owner has
                // listed.
                targetPlot = plotManager.getPlotById(plotId); // Get plot for listed check
                if (targetPlot == null || !targetPlot.isPubliclyListed()) {
                    player.method_43496(
                        class_2561.method_43470("§cThis plot is not publicly listed or does not exist!")
                        .method_27692(class_124.field_1061)
                    );
                    return;
                }
            } else if (actionType == PlotActionC2SPayloads.PlotActionType.REQUEST_PLOT_BOUNDARIES) {
                // Player must own the plot to request its boundaries for visualization
                 targetPlot = plotManager.getPlotById(plotId);
                 if (targetPlot == null || !targetPlot.ownerUUID().equals(player.method_5667())) {
                    player.method_43496(class_2561.method_43470("§cYou do not own this plot or it does not exist!").method_27692(class_124.field_1061));
                    return;
                }
            }

            // After the gate above, targetPlot is non-null in every case except CLAIM_PLOT. A
            // `break` falls through to the save below the switch, while a `return` skips it.
            switch (actionType) {
                case CLAIM_PLOT:
                    int size = 0;
                    try {
                        // The side length arrives as decimal text in additionalData. A null or
                        // non-numeric value throws NumberFormatException and is reported as an
                        // invalid size.
                        size = Integer.parseInt(additionalData);
                    } catch (NumberFormatException e) {
                        player.method_43496(class_2561.method_43470("§cInvalid plot size.").method_27692(class_124.field_1061));
                        return;
                    }
                    // Accepted sizes are 1 to 60 inclusive. For example, "60" passes, while "0",
                    // "-5" and "61" are rejected before PlotManager is called.
                    if (size <= 0 || size > MAX_PLOT_SIZE) {
                        player.method_43496(class_2561.method_43470("§cInvalid plot size.").method_27692(class_124.field_1061));
                        return;
                    }
                    // The player's current block position is passed as the plot location.
                    // PlotManager decides whether that area is free, and a false return is
                    // reported as an occupied or overlapping area.
                    class_2338 playerPos = player.method_24515();
                    if (plotManager.claimPlot(player.method_5667(), player.method_5477().getString(), playerPos, size)) {
                        player.method_43496(
                            class_2561.method_43470("§aSuccessfully claimed a " + size + "x" + size + " plot!")
                            .method_27692(class_124.field_1060)
                        );
                        // Refresh plot GUI
                        List<PlotData> playerPlots = plotManager.getPlayerPlots(player.method_5667());
                        // Sends the owner's updated plot list together with the player's position,
                        // so the client can reopen the plot screen with the new plot included.
                        ServerPlayNetworking.send(player, new PlotS2CPayloads.OpenPlotGUIPayload(playerPlots, player.method_24515()));
                    } else {
                        player.method_43496(
                            class_2561.method_43470("§cFailed to claim plot. It might be occupied or overlapping with another plot.")
                            .method_27692(class_124.field_1061)
                        );
                    }
                    break;

                case SET_SPAWN:
                    // Find the first solid block at or below the player's position
                    // This ensures the spawn point is on solid ground.
                    if (targetPlot != null) {
                        // The search starts at the block the player's feet occupy. For a player
                        // standing on ground at y=69, the check at y=70 finds air, the check at
                        // y=69 succeeds, and the spawn becomes y=70.
                        class_2338 currentPos = player.method_24515();
                        class_2338 solidBlockPos = null;
                        // Iterate downwards from the player's feet level to find solid ground
                        for (int y = currentPos.method_10264(); y >= player.method_37908().method_31607(); y--) {
                            class_2338 checkPos = new class_2338(currentPos.method_10263(), y, currentPos.method_10260());
                            class_2680 state = player.method_37908().method_8320(checkPos);
                            if (state.method_26216(player.method_37908(), checkPos)) {
                                // Set spawn one block above the solid block
                                solidBlockPos = checkPos.method_10084();
                                break;
                            }
                        }

                        if (solidBlockPos != null) {
                            // PlotManager can still reject the position. Per the message, it must
                            // lie inside the plot.
                            if (plotManager.setPlotSpawn(plotId, solidBlockPos)) {
                                player.method_43496(
                                    class_2561.method_43470("§aSet spawn for plot " + plotId.toString().substring(0,8) + " to your current location (above a solid block)!")
                                    .method_27692(class_124.field_1060)
                                );
                            } else {
                                player.method_43496(
                                    class_2561.method_43470("§cFailed to set plot spawn. You must be inside the plot to set its spawn point, or the chosen location is not valid.")
                                    .method_27692(class_124.field_1061)
                                );
                            }
                        } else {
                             player.method_43496(
                                class_2561.method_43470("§cNo solid block found below your position to set spawn.")
                                .method_27692(class_124.field_1061)
                            );
                        }
                    }
                    break;

                case REMOVE_PLOT:
                    if (targetPlot != null) {
                        // The id was already checked for ownership. A false return here comes from
                        // PlotManager itself.
                        if (plotManager.removePlot(plotId)) {
                            player.method_43496(
                                class_2561.method_43470("§aPlot " + plotId.toString().substring(0,8) + " has been removed!")
                                .method_27692(class_124.field_1060)
                            );
                            // Refresh plot GUI
                            List<PlotData> playerPlots = plotManager.getPlayerPlots(player.method_5667());
                            ServerPlayNetworking.send(player, new PlotS2CPayloads.OpenPlotGUIPayload(playerPlots, player.method_24515()));
                        } else {
                            player.method_43496(
                                class_2561.method_43470("§cFailed to remove plot.")
                                .method_27692(class_124.field_1061)
                            );
                        }
                    }
                    break;

                case EXPAND_PLOT:
                    if (targetPlot != null) {
                        int newSize = 0;
                        try {
                            // additionalData must carry the requested new side length, not an
                            // increment.
                            newSize = Integer.parseInt(additionalData);
                        } catch (NumberFormatException e) {
                            player.method_43496(class_2561.method_43470("§cInvalid expansion size.").method_27692(class_124.field_1061));
                            return;
                        }

                        // Only one step of exactly +10 is accepted. A 30x30 plot must request
                        // "40"; any other number is refused here. Using `break` means this path
                        // still reaches the save.
                        if (newSize != targetPlot.size() + 10) {
                            player.method_43496(class_2561.method_43470("§cCustom plot expansion is not yet implemented.").method_27692(class_124.field_1061));
                            break;
                        }

                        // Check if plot is already at max size
                        if (targetPlot.size() >= MAX_PLOT_SIZE) {
                             player.method_43496(
                                class_2561.method_43470("§cPlot is already at max size (" + MAX_PLOT_SIZE + "x" + MAX_PLOT_SIZE + ")!")
                                .method_27692(class_124.field_1061)
                            );
                            return;
                        }

                        // The balance is compared with the cost before withdrawing. A balance of
                        // exactly 40000 is enough.
                        if (pokeEuroManager.getBalance(player.method_5667()) >= PLOT_UPGRADE_COST) {
                            // A false withdraw is reported separately from a low balance, and the
                            // lambda returns without changing the plot.
                            if (pokeEuroManager.withdraw(player.method_5667(), PLOT_UPGRADE_COST)) {
                                // The money is already withdrawn at this point, so the failure
                                // branch must deposit it back. Removing that deposit would charge
                                // players for failed upgrades.
                                if (plotManager.expandPlot(plotId, newSize)) {
                                    player.method_43496(
                                        class_2561.method_43470("§aPlot " + plotId.toString().substring(0,8) + " upgraded to " + newSize + "x" + newSize + "! Cost: " + PLOT_UPGRADE_COST + " PE.")
                                        .method_27692(class_124.field_1060)
                                    );
                                    // Refresh plot GUI
                                    List<PlotData> playerPlots = plotManager.getPlayerPlots(player.method_5667());
                                    ServerPlayNetworking.send(player, new PlotS2CPayloads.OpenPlotGUIPayload(playerPlots, player.method_24515()));
                                } else {
                                    // Refund if expansion failed (e.g. overlap)
                                    player.method_43496(
                                        class_2561.method_43470("§cFailed to upgrade plot. It might be overlapping.")
                                        .method_27692(class_124.field_1061)
                                    );
                                    // Returns the same amount taken above, so a failed resize
                                    // leaves the balance unchanged.
                                    pokeEuroManager.deposit(player.method_5667(), PLOT_UPGRADE_COST);
                                }
                            } else {
                                player.method_43496(
                                    class_2561.method_43470("§cError withdrawing PokeEuro. Please try again.")
                                    .method_27692(class_124.field_1061)
                                );
                                return;
                            }
                        } else {
                            player.method_43496(
                                class_2561.method_43470("§cNot enough PokeEuro! You need " + PLOT_UPGRADE_COST + " PE.")
                                .method_27692(class_124.field_1061)
                            );
                            return;
                        }
                    }
                    break;

                case TELEPORT_TO_PLOT: // Own plot
                    if (targetPlot != null) {
                        // Use the spawn point if defined, otherwise the center.
                        class_2338 teleportPos = targetPlot.spawnPos() != null ? targetPlot.spawnPos() : targetPlot.centerPos();
                        // Plots are always reached in the Overworld, whichever dimension the
                        // player is in now.
                        class_3218 overworld = server.method_3847(class_1937.field_25179);
                        if (overworld != null) {
                            // If the upward scan finds no spot, the player is still sent to the
                            // raw spawn or center position.
                            class_2338 finalTeleportPos = teleportPos;
                            // Scan upwards for a spot with solid ground below and two free blocks
                            for (int y = teleportPos.method_10264(); y < overworld.method_31600(); y++) {
                                class_2338 checkPos = new class_2338(teleportPos.method_10263(), y, teleportPos.method_10260());
                                class_2680 blockBelow = overworld.method_8320(checkPos.method_10074());
                                class_2680 blockAt = overworld.method_8320(checkPos);
                                class_2680 blockAbove = overworld.method_8320(checkPos.method_10084());
                                if (blockBelow.method_26216(overworld, checkPos.method_10074()) &&
                                    blockAt.method_26215() && blockAbove.method_26215()) {
                                    finalTeleportPos = checkPos;
                                    break;
                                }
                            }
                            // Adding 0.5 to x and z places the player in the middle of the column.
                            // The player's current yaw and pitch are kept.
                            player.method_14251(overworld, finalTeleportPos.method_10263() + 0.5, finalTeleportPos.method_10264() + 1.0, finalTeleportPos.method_10260() + 0.5, player.method_36454(), player.method_36455());
                            player.method_43496(
                                class_2561.method_43470("§bTeleported to plot " + plotId.toString().substring(0,8) + " in the Overworld!")
                                .method_27692(class_124.field_1075)
                            );
                        } else {
                            player.method_43496(class_2561.method_43470("§cCould not find the Overworld for teleportation.").method_27692(class_124.field_1061));
                        }
                    }
                    break;
                case TELEPORT_TO_LISTED_PLOT:
                    if (targetPlot != null) {
                        // The landing spot is resolved the same way as for own-plot teleports, but
                        // without an upward search or a fallback.
                        class_2338 initialTeleportPos = targetPlot.spawnPos() != null ? targetPlot.spawnPos() : targetPlot.centerPos();
                        class_3218 overworld = server.method_3847(class_1937.field_25179);
                        if (overworld != null) {
                            class_2338 safeTeleportPos = null;
                            // The scan covers at most 30 blocks below the stored height, plus one
                            // block above it.
                            int searchLimit = 30; // How far down to check

                            // Scan downwards for a safe spot
                            for (int y = Math.min(overworld.method_31600() -1, initialTeleportPos.method_10264() +1); y >= Math.max(overworld.method_31607(), initialTeleportPos.method_10264() - searchLimit); y--) {
                                class_2338 currentCheckPos = new class_2338(initialTeleportPos.method_10263(), y, initialTeleportPos.method_10260());
                                // Check: block below is solid, current block and block above are air
                                if (overworld.method_8320(currentCheckPos.method_10074()).method_26216(overworld, currentCheckPos.method_10074()) &&
                                    overworld.method_8320(currentCheckPos).method_26215() &&
                                    overworld.method_8320(currentCheckPos.method_10084()).method_26215()) {
                                    safeTeleportPos = currentCheckPos;
                                    break;
                                }
                            }

                            // No spot found means no teleport, so visitors are never placed at an
                            // unchecked location.
                            if (safeTeleportPos != null) {
                                player.method_14251(overworld, safeTeleportPos.method_10263() + 0.5, safeTeleportPos.method_10264() + 1.0, safeTeleportPos.method_10260() + 0.5, player.method_36454(), player.method_36455());
                                player.method_43496(class_2561.method_43470("§bTeleported to publicly listed plot " + plotId.toString().substring(0,8) + " in the Overworld!").method_27692(class_124.field_1075));
                            } else {
                                // Report why the initial position is unusable
                                class_2680 blockAtInitial = overworld.method_8320(initialTeleportPos);
                                class_2680 blockAboveInitial = overworld.method_8320(initialTeleportPos.method_10084());
                                class_2680 blockBelowInitial = overworld.method_8320(initialTeleportPos.method_10074());
                                // If both blocks are empty, the fault is the ground below. If
                                // either is occupied, the destination is reported as blocked.
                                if (blockAtInitial.method_26215() && blockAboveInitial.method_26215()) {
                                    if (!blockBelowInitial.method_26216(overworld, initialTeleportPos.method_10074())) {
                                        player.method_43496(class_2561.method_43470("§cFailed to teleport: No solid ground at destination.").method_27692(class_124.field_1061));
                                    } else {
                                        player.method_43496(class_2561.method_43470("§cFailed to teleport: Could not find a safe landing spot within range.").method_27692(class_124.field_1061));
                                    }
                                } else {
                                     player.method_43496(class_2561.method_43470("§cFailed to teleport: Destination is enclosed or blocked.").method_27692(class_124.field_1061));
                                }
                            }
                        } else {
                            player.method_43496(class_2561.method_43470("§cCould not find the Overworld for teleportation.").method_27692(class_124.field_1061));
                        }
                    }
                    break;

                case ADD_PLAYER_TO_PLOT:
                    // A null or empty name is rejected before any lookup. Ownership was already
                    // checked by the gate.
                    if (targetPlot != null && additionalData != null && !additionalData.isEmpty()) {
                        // The name is resolved through PokeEuroManager. A null result is reported
                        // as an unknown player.
                        UUID playerUUIDToAdd = pokeEuroManager.getUuidFromName(server, additionalData);
                        if (playerUUIDToAdd != null) {
                            // A false result covers both an existing membership and a missing
                            // plot, per the message sent.
                            if (plotManager.addPlotMember(plotId, playerUUIDToAdd)) {
                                player.method_43496(
                                    class_2561.method_43470("§aPlayer " + additionalData + " has been added to plot " + plotId.toString().substring(0,8) + "!")
                                    .method_27692(class_124.field_1060)
                                );
                            } else {
                                player.method_43496(
                                    class_2561.method_43470("§cFailed to add player " + additionalData + " to plot. They might already be a member or the plot does not exist.")
                                    .method_27692(class_124.field_1061)
                                );
                            }
                        } else {
                            player.method_43496(class_2561.method_43470("§cPlayer '" + additionalData + "' not found.").method_27692(class_124.field_1061));
                        }
                    } else {
                        player.method_43496(class_2561.method_43470("§cInvalid player name to add.").method_27692(class_124.field_1061));
                    }
                    break;

                case REMOVE_PLAYER_FROM_PLOT:
                    if (targetPlot != null && additionalData != null && !additionalData.isEmpty()) {
                        // Uses the same name resolution as adding, so the two actions accept the
                        // same names.
                        UUID playerUUIDToRemove = pokeEuroManager.getUuidFromName(server, additionalData);
                        if (playerUUIDToRemove != null) {
                            // Per the failure message, a false result also covers an attempt to
                            // remove the owner.
                            if (plotManager.removePlotMember(plotId, playerUUIDToRemove)) {
                                player.method_43496(
                                    class_2561.method_43470("§aPlayer " + additionalData + " has been removed from plot " + plotId.toString().substring(0,8) + "!")
                                    .method_27692(class_124.field_1060)
                                );
                            } else {
                                player.method_43496(
                                    class_2561.method_43470("§cFailed to remove player " + additionalData + " from plot. They might not be a member, or you cannot remove the owner.")
                                    .method_27692(class_124.field_1061)
                                );
                            }
                        } else {
                            player.method_43496(class_2561.method_43470("§cPlayer '" + additionalData + "' not found.").method_27692(class_124.field_1061));
                        }
                    } else {
                         player.method_43496(class_2561.method_43470("§cInvalid player name to remove.").method_27692(class_124.field_1061));
                    }
                    break;

                case LIST_PLOT_PUBLICLY:
                    if (targetPlot != null) {
                        // Boolean.parseBoolean returns true only for "true", ignoring case. Any
                        // other text, including null, unlists the plot.
                        boolean makePublic = Boolean.parseBoolean(additionalData);
                        if (plotManager.setPlotPubliclyListed(plotId, makePublic)) {
                            player.method_43496(
                                class_2561.method_43470("§aPlot " + plotId.toString().substring(0,8) + " public listing status set to " + makePublic + "!")
                                .method_27692(class_124.field_1060)
                            );
                        } else {
                             player.method_43496(
                                class_2561.method_43470("§cFailed to change public listing status for plot " + plotId.toString().substring(0,8) + ".")
                                .method_27692(class_124.field_1061)
                            );
                        }
                    }
                    break;

                case REQUEST_PLOT_BOUNDARIES:
                    if (targetPlot != null) {
                        // Send the plot data (which includes boundaries) back to the client for visualization
                        ServerPlayNetworking.send(player, new PlotS2CPayloads.PlotBoundaryDataPayload(targetPlot));
                    } else {
                        player.method_43496(class_2561.method_43470("§cFailed to retrieve plot boundary data.").method_27692(class_124.field_1061));
                    }
                    break;

                default:
                    // Reached by action types that have no case above. After the message, the
                    // switch still falls through to the save.
                    player.method_43496(
                        class_2561.method_43470("§cUnknown plot action.")
                        .method_27692(class_124.field_1061)
                    );
                    break;
            }
            // Save plots if data might have changed
            plotManager.savePlots(server);
        });
    }
}
