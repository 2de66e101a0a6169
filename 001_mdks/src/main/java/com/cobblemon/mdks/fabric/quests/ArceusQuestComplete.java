/*
 * Grants the advancement cca:arceus/all_legends once a player's Pokédex marks every implemented
 * species labeled "legendary" as owned. A server tick listener runs the check every 20 ticks. It
 * builds or reuses a cached list of those species ids, then tests each online player against it.
 * Completion is granted by awarding the advancement's criterion named "impossible" directly.
 */
package com.cobblemon.mdks.fabric.quests;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public class ArceusQuestComplete {

    /**
     * If no advancement with this id is loaded, checkCompletion returns without doing anything.
     */
    private static final class_2960 ADVANCEMENT_ID = class_2960.method_60654("cca:arceus/all_legends");

    /**
     * Either null or a non-empty list; it is shared by every tick of the listener.
     */
    private static List<class_2960> cachedLegendaries = null;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The server tick counter modulo 20 lets ticks 0, 20, 40 and so on through, which is
            // once a second at 20 ticks per second.
            if (server.method_3780() % 20 != 0) return;

            List<class_2960> legendaries = getImplementedLegendaryIds();
            // The list is empty while no species qualify yet; without this return, an empty list
            // would let every player pass the all-owned loop.
            if (legendaries.isEmpty()) return;

            for (class_3222 player : server.method_3760().method_14571()) {
                checkCompletion(server, player, legendaries);
            }
        });
    }

    private static List<class_2960> getImplementedLegendaryIds() {
        // Only a non-empty result is cached, so an empty scan is repeated on later passes until
        // legendary species appear.
        if (cachedLegendaries != null && !cachedLegendaries.isEmpty()) return cachedLegendaries;

        List<class_2960> list = new ArrayList<>();
        for (Species species : PokemonSpecies.getSpecies()) {
            if (species.getImplemented() && species.getLabels().contains("legendary")) {
                list.add(species.getResourceIdentifier());
            }
        }
        if (!list.isEmpty()) cachedLegendaries = list;
        return list;
    }

    /**
     * Clears the cache so the next check rebuilds the list from PokemonSpecies.
     */
    public static void invalidateCache() {
        cachedLegendaries = null;
    }

    private static void checkCompletion(MinecraftServer server, class_3222 player, List<class_2960> legendaries) {
        class_8779 advancement = server.method_3851().method_12896(ADVANCEMENT_ID);
        if (advancement == null) return;

        class_167 progress = player.method_14236().method_12882(advancement);
        // A completed advancement is skipped, so the criterion is awarded at most once per player.
        if (progress.method_740()) return;

        PokedexManager pokedex = Cobblemon.playerDataManager.getPokedexData(player);
        // Any legendary that is not OWNED, such as one only seen, ends the check for this player
        // until a later pass.
        for (class_2960 speciesId : legendaries) {
            if (pokedex.getKnowledgeForSpecies(speciesId) != PokedexEntryProgress.OWNED) {
                return;
            }
        }

        // The advancement must define a criterion with this exact name for the grant to take
        // effect.
        player.method_14236().method_12878(advancement, "impossible");
    }
}
