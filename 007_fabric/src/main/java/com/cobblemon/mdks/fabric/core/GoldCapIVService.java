/*
 * Spends one Gold Cap from a player's inventory to raise every IV of a chosen party Pokémon to 31.
 * processMaxAllIVsRequest checks the slot and the Pokémon, then calls findGoldCapInInventory,
 * takes one cap, and walks six stats in a fixed order, reporting each raised value to the player.
 * Each check that fails sends a red message and returns before any cap is taken.
 */
package com.cobblemon.mdks.fabric.core;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.stat.CobblemonStatProvider;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class GoldCapIVService {

    /**
     * Processes a request to set all applicable IVs of a Pokémon to 31 using one Gold Cap.
     * @param player   The server player.
     * @param pokemonSlot The slot of the Pokémon to max IVs for.
     */
    public static void processMaxAllIVsRequest(class_3222 player, int pokemonSlot) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Valid slots run from 0 to party.size() - 1; a negative or too-large index ends the
        // request here with nothing spent.
        if (pokemonSlot < 0 || pokemonSlot >= party.size()) {
            player.method_43496(class_2561.method_43470("§cInvalid Pokémon slot."));
            return;
        }

        // A slot inside the range can still be empty, so a null Pokémon is rejected before the cap
        // check.
        Pokemon pokemon = party.get(pokemonSlot);
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("§cNo Pokémon found in that slot."));
            return;
        }

        // Check if player has Gold Cap before proceeding
        class_1799 goldCap = findGoldCapInInventory(player);
        // findGoldCapInInventory returns class_1799.field_8037 when no slot holds a Gold Cap, and
        // that result fails this check.
        if (goldCap.method_7960()) {
            player.method_43496(class_2561.method_43470("§cYou need a Gold Cap to use this feature!"));
            return;
        }

        // Consume the Gold Cap once at the beginning of the operation
        goldCap.method_7934(1);
        // The cap is taken before the loop, so it is spent even when every IV is already 31 and
        // the yellow message below is shown.
        player.method_43496(class_2561.method_43470("§aUsed one Gold Cap."));

        boolean anyIvChanged = false;
        // Entries must stay in the same order as allStatNames, because both arrays are read with
        // the same index i.
        Stat[] allStats = new Stat[]{
                CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:hp")),
                CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:attack")),
                CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:defence")),
                CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_attack")),
                CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_defence")),
                CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:speed"))
        };
        String[] allStatNames = new String[]{"HP", "Attack", "Defense", "Special Attack", "Special Defense", "Speed"};

        for (int i = 0; i < allStats.length; i++) {
            Stat currentStat = allStats[i];
            String currentStatName = allStatNames[i];
            int oldValue = pokemon.getIvs().get(currentStat);
            // Only stats under 31 are set and reported; for example an Attack IV of 12 is
            // announced as 'from 12 to 31', while a stat already at 31 is left alone.
            if (oldValue < 31) {
                pokemon.setIV(currentStat, 31);
                anyIvChanged = true;
                player.method_43496(class_2561.method_43470("§a" + pokemon.getDisplayName().getString() + "'s " + currentStatName + " IVs have been increased from " + oldValue + " to 31!"));
            }
        }

        if (!anyIvChanged) {
            player.method_43496(class_2561.method_43470("§e" + pokemon.getDisplayName().getString() + " already has max IVs in all stats."));
        } else {
            player.method_43496(class_2561.method_43470("§aAll applicable IVs for " + pokemon.getDisplayName().getString() + " have been set to 31!"));
        }
    }

    /**
     * Scans inventory slots from index 0 upward and returns the first one matching AHMod.GOLD_CAP,
     * so when several slots hold caps the lowest slot is the one drawn from.
     */
    private static class_1799 findGoldCapInInventory(class_1657 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(AHMod.GOLD_CAP)) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }
}
