// Stand-in for Cobblemon's PokemonSpawnDetail: a spawn entry for one Pokémon (its properties and level range).
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import java.util.Set;
import kotlin.ranges.IntRange;

public class PokemonSpawnDetail extends SpawnDetail {
    private final PokemonProperties pokemon;
    private final IntRange levelRange;

    public PokemonSpawnDetail(String id, String bucket, float weight, Set<String> dimensions, PokemonProperties pokemon, IntRange levelRange) {
        super(id, bucket, weight, dimensions);
        this.pokemon = pokemon;
        this.levelRange = levelRange;
    }

    public PokemonProperties getPokemon() { return pokemon; }
    public IntRange getLevelRange() { return levelRange; }

    @Override public SpawnAction<?> doSpawn(SpawnablePosition position) { return new PokemonSpawnAction(position, this); }
}
