// Stand-in for Cobblemon's HatchEggEvent: a player's egg hatches (Post: it has hatched); the egg holds the properties of the Pokémon.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import net.minecraft.class_3222;

public interface HatchEggEvent {
    PokemonProperties getEgg();
    class_3222 getPlayer();

    record Post(PokemonProperties egg, class_3222 player) implements HatchEggEvent {
        @Override public PokemonProperties getEgg() { return egg; }
        @Override public class_3222 getPlayer() { return player; }
    }
}
