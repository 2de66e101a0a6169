/*
 * Marks a spawned Pokémon entity as a level-100 mega with an IsMega flag. On server levels it
 * queues a task that looks for a player within a 20.0 range and passes any result to method_5980.
 */
package com.cobblemon.mdks.fabric.events.bloodmoon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1657;
import net.minecraft.class_3218;

public class BloodMoonMegaHandler {
    public static void makeMegaAggressive(PokemonEntity entity, float scaleFactor) {
        entity.getPokemon().setLevel(100);
        entity.getPokemon().getPersistentData().method_10556("IsMega", true);

        if (entity.method_37908() instanceof class_3218 serverLevel) {
            // The player search is handed to execute on the object from method_8503 rather than
            // run inline; on any other level type nothing is queued.
            serverLevel.method_8503().execute(() -> {
                var nearestPlayer = serverLevel.method_18460(entity, 20.0);
                if (nearestPlayer != null) entity.method_5980(nearestPlayer);
            });
        }
    }

    public static void makeMegaAggressive(PokemonEntity entity) {
        makeMegaAggressive(entity, 1.0f);
    }
}
