/*
 * Adds a vanilla froglight to the loot of certain Pokémon. The LOOT_DROPPED handler maps the
 * species of the Pokémon that dropped loot to one froglight id and adds a single drop entry. Loot
 * from other species and other entities is left unchanged.
 */
package com.cobblemon.mdks.fabric.misc;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_2960;

public class FrogLightDrops {
    public static void register() {
        CobblemonEvents.LOOT_DROPPED.subscribe(Priority.NORMAL, FrogLightDrops::onLootDropped);
    }

    private static void onLootDropped(LootDroppedEvent event) {
        if (!(event.getEntity() instanceof PokemonEntity pokemonEntity)) {return;}

        String species = pokemonEntity.getPokemon().getSpecies().getName();
        // Matches the species name exactly, including case, so the entries use capitalized names;
        // any other species maps to null and the handler returns without adding loot.
        String froglightId = switch (species) {
            case "Tadbulb", "Bellibolt" -> "minecraft:ochre_froglight";
            case "Poliwag", "Poliwhirl", "Poliwrath", "Politoed" -> "minecraft:verdant_froglight";
            case "Croagunk", "Toxicroak" -> "minecraft:pearlescent_froglight";
            default -> null;
        };

        if (froglightId == null) {return;}

        ItemDropEntry drop = new ItemDropEntry();
        drop.setItem(class_2960.method_60654(froglightId));
        event.getDrops().add(drop);
    }
}
