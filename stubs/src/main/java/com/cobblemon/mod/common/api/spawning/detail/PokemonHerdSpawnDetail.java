// Stand-in for Cobblemon's PokemonHerdSpawnDetail: a spawn entry for a herd (a leader and followers).
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import java.util.List;
import java.util.Set;
import kotlin.ranges.IntRange;

public class PokemonHerdSpawnDetail extends SpawnDetail {
    private final List<Herdable> herdablePokemon;

    public PokemonHerdSpawnDetail(String id, String bucket, float weight, Set<String> dimensions, List<Herdable> herdablePokemon) {
        super(id, bucket, weight, dimensions);
        this.herdablePokemon = herdablePokemon;
    }

    public List<Herdable> getHerdablePokemon() { return herdablePokemon; }

    @Override public SpawnAction<?> doSpawn(SpawnablePosition position) { return new PokemonHerdSpawnAction(position, this); }

    /** A member of the herd: its properties, whether it leads, its level range. */
    public static class Herdable {
        private final PokemonProperties pokemon;
        private final boolean leader;
        private final IntRange levelRange;

        public Herdable(PokemonProperties pokemon, boolean leader, IntRange levelRange) {
            this.pokemon = pokemon;
            this.leader = leader;
            this.levelRange = levelRange;
        }

        public PokemonProperties getPokemon() { return pokemon; }
        public boolean isLeader() { return leader; }
        public IntRange getLevelRange() { return levelRange; }
    }
}
