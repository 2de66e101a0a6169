// Stand-in for Cobblemon's AspectPropertyType: a property "aspect" read from a string; applying it forces that aspect on a Pokémon.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class AspectPropertyType {
    public static final AspectPropertyType INSTANCE = new AspectPropertyType();

    private AspectPropertyType() {}

    public CustomPokemonProperty fromString(String value) {
        String aspect = value == null ? "" : value.trim().toLowerCase();
        return new CustomPokemonProperty() {
            @Override public void apply(Pokemon pokemon) {
                var aspects = new java.util.HashSet<>(pokemon.getForcedAspects());
                aspects.add(aspect);
                pokemon.setForcedAspects(aspects);
            }
            @Override public String asString() { return aspect; }
        };
    }
}
