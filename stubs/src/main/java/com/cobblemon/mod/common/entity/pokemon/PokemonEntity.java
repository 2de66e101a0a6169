// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world; its owner is the Pokémon's owner (null when wild).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class PokemonEntity extends class_1308 {
    public static final class_1299<PokemonEntity> TYPE = new class_1299<>("cobblemon:pokemon");

    private final Pokemon pokemon;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(TYPE, world);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() { return pokemon; }

    public UUID method_6139() { return pokemon.getOwnerUuid(); }

    @Override public class_2561 method_5477() { return pokemon.getDisplayName(); }
}
