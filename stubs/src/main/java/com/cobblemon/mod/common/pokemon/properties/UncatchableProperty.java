// Stand-in for Cobblemon's UncatchableProperty (Kotlin object): the 'uncatchable' flag; Cobblemon keeps it as a Pokémon aspect-like flag.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class UncatchableProperty {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty();

    private UncatchableProperty() {}

    public CustomPokemonProperty uncatchable() {
        return new CustomPokemonProperty() {
            @Override public String asString() { return "uncatchable"; }
            @Override public void apply(Pokemon pokemon) { pokemon.getForcedAspects().add("uncatchable"); }
        };
    }
}
