// Stand-in for Cobblemon's CustomPokemonProperty: an extra property applied to a Pokémon made from PokemonProperties.
package com.cobblemon.mod.common.api.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface CustomPokemonProperty {
    String asString();
    void apply(Pokemon pokemon);
}
