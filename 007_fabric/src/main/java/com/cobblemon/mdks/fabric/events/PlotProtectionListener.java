package com.cobblemon.mdks.fabric.events;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.plot.PlotData;
import com.cobblemon.mdks.fabric.plot.PlotManager;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

/**
 * Blocks destroying and placing blocks on a plot for anyone who is neither a member nor at
 * permission level 2.
 */
public class PlotProtectionListener {

    public static void register() {
        // Nasłuchiwanie na niszczenie bloków (lewy przycisk myszy)
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            return handleBlockInteraction(player, world, pos, "destroy");
        });

        // Nasłuchiwanie na stawianie bloków (prawy przycisk myszy z blokiem w ręce)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_2338 pos = hitResult.method_17777();
            // Sprawdzamy tylko, gdy gracz trzyma w ręce przedmiot będący blokiem.
            if (player.method_5998(hand).method_7909() instanceof class_1747) {
                return handleBlockInteraction(player, world, pos, "place");
            }
            // Returns the same value as the allowed paths in handleBlockInteraction.
            return class_1269.field_5811;
        });
        AHMod.LOGGER.info("PlotProtectionListener: Zarejestrowano nasłuchiwacze ochrony działek.");
    }

    private static class_1269 handleBlockInteraction(class_1657 player, class_1937 world, class_2338 pos, String actionType) {
        // The client-side call returns without checking; the server-side call is what enforces
        // protection.
        if (world.method_8608()) { // Protection logic should primarily run on the server
            return class_1269.field_5811;
        }

        PlotManager plotManager = PlotManager.getInstance();
        PlotData plot = plotManager.getPlotAt(pos);

        if (plot == null) {
            return class_1269.field_5811; // Nie na działce, więc nie chronione
        }

        // Sprawdź, czy gracz ma specjalne uprawnienia (np. OP)
        if (player.method_5687(2)) { // Poziom 2 to zazwyczaj komendy dla adminów
            return class_1269.field_5811;
        }

        if (plot.isMember(player.method_5667())) {
            return class_1269.field_5811; // Gracz jest członkiem działki
        }

        // Gracz nie ma uprawnień na tej działce
        player.method_43496(
            class_2561.method_43470("§cYou cannot " + actionType + " blocks in this plot. It is protected by " + plot.ownerUUID().toString().substring(0, 8) + "...")
                .method_27692(class_124.field_1061)
        );
        // Denies only after messaging the player. The message names the owner by the first 8
        // characters of the UUID string, which is the first hex group before the dash.
        return class_1269.field_5814;
    }
}
