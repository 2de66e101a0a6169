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

/**
 * Spends one Silver Cap to set a single chosen IV of a party Pokémon to 31.
 */
public class SilverCapIVService {

    /**
     * Processes a request to set a specific IV of a Pokémon to 31 using a Silver Cap.
     * @param player   The server player.
     * @param pokemonSlot The slot of the Pokémon to max IVs for.
     * @param ivIndex  The index of the IV to max (0=HP, 1=Atk, etc.).
     */
    public static void processMaxIVRequest(class_3222 player, int pokemonSlot, int ivIndex) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // The slot is checked against the party size before the lookup, so out-of-range slots
        // never reach party.get.
        if (pokemonSlot < 0 || pokemonSlot >= party.size()) {
            player.method_43496(class_2561.method_43470("§cInvalid Pokémon slot."));
            return;
        }

        Pokemon pokemon = party.get(pokemonSlot);
        // A slot inside the party range can still be empty.
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("§cNo Pokémon found in that slot."));
            return;
        }

        // Check if player has Silver Cap BEFORE doing anything else
        class_1799 silverCap = findSilverCapInInventory(player);
        // Without a Silver Cap the request ends here, with nothing consumed and no IV changed.
        if (silverCap.method_7960()) {
            player.method_43496(class_2561.method_43470("§cYou need a Silver Cap to use this feature!"));
            return;
        }

        // Consume the Silver Cap now that we know the player has it
        silverCap.method_7934(1);
        player.method_43496(class_2561.method_43470("§aUsed one Silver Cap."));

        // --- Logic to set the IV to 31 ---
        String ivName = "";
        int oldValue = 0;
        Stat targetStat = null;

        // ivIndex 0 to 5 maps to HP, Attack, Defense, Special Attack, Special Defense and Speed,
        // the same order GoldCapIVService uses. Any other value sends an error and returns. The
        // identifiers use the "defence" spelling.
        switch (ivIndex) {
            case 0: targetStat = CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:hp")); ivName = "HP"; break;
            case 1: targetStat = CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:attack")); ivName = "Attack"; break;
            case 2: targetStat = CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:defence")); ivName = "Defense"; break;
            case 3: targetStat = CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_attack")); ivName = "Special Attack"; break;
            case 4: targetStat = CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_defence")); ivName = "Special Defense"; break;
            case 5: targetStat = CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:speed")); ivName = "Speed"; break;
            default:
                player.method_43496(class_2561.method_43470("§cInvalid IV stat selected."));
                return;
        }

        if (targetStat != null) {
            oldValue = pokemon.getIvs().get(targetStat);
            // The IV is written whatever its current value, so an IV already at 31 is reported as
            // "from 31 to 31".
            pokemon.setIV(targetStat, 31);
            player.method_43496(class_2561.method_43470("§a" + pokemon.getDisplayName().getString() + "'s " + ivName + " IVs have been increased from " + oldValue + " to 31!"));
        } else {
            player.method_43496(class_2561.method_43470("§cAn unexpected error occurred."));
        }
        // --- End of IV logic ---
    }

    /**
     * Returns the first matching stack, starting from slot 0. Caps in later slots are not touched.
     */
    private static class_1799 findSilverCapInInventory(class_1657 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(AHMod.SILVER_CAP)) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }
}
