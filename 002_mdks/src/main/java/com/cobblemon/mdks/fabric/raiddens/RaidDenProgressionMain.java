/*
 * Keeps 7-star raids locked until a player has captured Arceus. A capture listener adds the
 * cca_obtained_arceus tag to the capturing player whenever the captured species is named Arceus,
 * ignoring case. A raid-join listener at HIGHEST priority lets every other tier through. For a
 * tier seven raid it lets a player with the tag through; otherwise it cancels the join, sends a
 * failed JOIN_RAID network message and tells the player why.
 */
package com.cobblemon.mdks.fabric.raiddens;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.necro.raid.dens.common.data.raid.RaidTier;
import com.necro.raid.dens.common.events.RaidEvents;
import com.necro.raid.dens.common.events.RaidJoinEvent;
import com.necro.raid.dens.common.network.RaidDenNetworkMessages;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

public class RaidDenProgressionMain implements ModInitializer {

    private static final String ARCEUS_TAG = "cca_obtained_arceus";
    private static final String LOCKED_MESSAGE = "You must obtain Arceus before you can challenge 7 star raids.";

    @Override
    public void onInitialize() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, this::onPokemonCaptured);
        RaidEvents.RAID_JOIN.subscribe(Priority.HIGHEST, this::onRaidJoin);
    }

    private void onPokemonCaptured(PokemonCapturedEvent event) {
        // Matching is by species name with equalsIgnoreCase, so "arceus" and "ARCEUS" both count.
        if (!event.getPokemon().getSpecies().getName().equalsIgnoreCase("Arceus")) return;
        event.getPlayer().method_5780(ARCEUS_TAG);
    }

    private void onRaidJoin(RaidJoinEvent event) {
        if (event.getRaidBoss().getTier() != RaidTier.TIER_SEVEN) return;
        // Having the tag is the only thing that unlocks tier seven; nothing in this class removes
        // it.
        if (event.getPlayer().method_5752().contains(ARCEUS_TAG)) return;
        // The join is cancelled first, then the client gets a false JOIN_RAID reply and the
        // explanation text.
        event.cancel();
        RaidDenNetworkMessages.JOIN_RAID.accept(event.getPlayer(), false);
        event.getPlayer().method_43496(class_2561.method_43470(LOCKED_MESSAGE));
    }
}
