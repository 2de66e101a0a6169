/*
 * An item that claims a plot of size 10 at the player's block position on the server side. A
 * player who already has plots may claim another only once every one of them has reached
 * MAX_PLOT_SIZE. A successful PlotManager claim uses up one item; every other outcome leaves the
 * stack unchanged.
 */
package com.cobblemon.mdks.fabric.items;

import com.cobblemon.mdks.fabric.plot.PlotData;
import com.cobblemon.mdks.fabric.plot.PlotManager;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

public class PlotItem extends class_1792 {
    /**
     * A plot whose size is 60 or more counts as maxed; a plot of size 59 still blocks new claims.
     */
    private static final int MAX_PLOT_SIZE = 60;

    public PlotItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 itemStack = player.method_5998(hand);
        
        if (!world.method_8608()) { //  server side only
            class_2338 playerPos = player.method_24515();
            int plotSize = 10; //  start size, bigger plots if u upgrade.
            
            //  a new plot can only be claimed once every existing plot is at max size
            List<PlotData> playerPlots = PlotManager.getInstance().getPlayerPlots(player.method_5667());
            // With no plots the check is skipped, so a first claim always reaches claimPlot.
            if (!playerPlots.isEmpty()) {
                boolean hasUnmaxedPlot = false;
                // Stops at the first plot below the limit, since one is enough to refuse; for
                // example, plots of sizes 60 and 20 refuse the claim.
                for (PlotData plot : playerPlots) {
                    if (plot.size() < MAX_PLOT_SIZE) {
                        hasUnmaxedPlot = true;
                        break;
                    }
                }
                
                if (hasUnmaxedPlot) {
                    player.method_43496(class_2561.method_43470("§cYou must upgrade your existing plots to max size before claiming new ones.")
                        .method_27692(class_124.field_1061));
                    // Returns fail with the stack untouched, so nothing is consumed.
                    return class_1271.method_22431(itemStack);
                }
            }

            // Receives the UUID, the name as a string, the position and size 10; a false result
            // gets one generic message.
            boolean claimed = PlotManager.getInstance().claimPlot(
                player.method_5667(),
                player.method_5477().getString(),
                playerPos,
                plotSize
            );

            if (claimed) {
                player.method_43496(class_2561.method_43470("§aSuccessfully claimed a " + plotSize + "x" + plotSize + " plot at your location!")
                    .method_27692(class_124.field_1060));
                
                //  consume the item
                itemStack.method_7934(1);
            } else {
                player.method_43496(class_2561.method_43470("§cFailed to claim plot. It might be occupied or overlapping with another plot.")
                    .method_27692(class_124.field_1061));
            }
        }

        // Returns success on both sides, even after a failed claim; the stack reflects any
        // decrement made above.
        return class_1271.method_22427(itemStack);
    }
}
