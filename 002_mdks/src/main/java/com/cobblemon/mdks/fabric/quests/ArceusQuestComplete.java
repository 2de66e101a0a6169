/*
 * Grants the cca:arceus/all_legends advancement to any online player who owns every implemented
 * species labeled "legendary". A server tick listener counts ticks and checks every online player
 * once every 20 ticks. For each player, checkCompletion looks up the advancement, skips it if
 * missing or already done, then scans all species in the player's Pokedex and stops at the first
 * implemented legendary that is not OWNED. Only if the scan finishes does the player receive the
 * "impossible" criterion.
 */
package com.cobblemon.mdks.fabric.quests;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public class ArceusQuestComplete {

    private static final class_2960 ADVANCEMENT_ID = class_2960.method_60654("cca:arceus/all_legends");
    /**
     * Static and shared by every player and every server this listener runs on; it resets to 0
     * each time it reaches 20.
     */
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 20) return;
            tickCounter = 0;

            for (class_3222 player : server.method_3760().method_14571()) {
                checkCompletion(server, player);
            }
        });
    }

    private static void checkCompletion(MinecraftServer server, class_3222 player) {
        class_8779 allLegends = server
                .method_3851()
                .method_12896(ADVANCEMENT_ID);
        // If the advancement is not loaded, no check is done and nothing is granted.
        if (allLegends == null) return;

        class_167 progress = player
                .method_14236()
                .method_12882(allLegends);

        if (progress.method_740()) return; // already completed, don't re-grant

        PokedexManager dex = Cobblemon.playerDataManager.getPokedexData(player);

        // Unimplemented species and species without the "legendary" label are skipped. If no
        // species qualifies, the loop finishes at once and the advancement is granted.
        for (Species species : PokemonSpecies.getSpecies()) {
            if (!species.getImplemented()) continue;
            if (!species.getLabels().contains("legendary")) continue;

            PokedexEntryProgress knowledge = dex.getKnowledgeForSpecies(species.getResourceIdentifier());
            // Any legendary below OWNED ends the check for this player until the next 20-tick
            // pass.
            if (knowledge != PokedexEntryProgress.OWNED) return;
        }

        // all legendaries obtained, grant the advancement
        player.method_14236().method_12878(allLegends, "impossible");
    }
}
