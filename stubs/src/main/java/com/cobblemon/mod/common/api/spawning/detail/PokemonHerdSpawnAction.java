// Stand-in for Cobblemon's PokemonHerdSpawnAction: spawns the herd, leader first, each member as its own Pokémon spawn.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.ArrayList;
import java.util.List;

public class PokemonHerdSpawnAction extends SpawnAction<List<PokemonEntity>> {
    private final PokemonHerdSpawnDetail herd;

    public PokemonHerdSpawnAction(SpawnablePosition position, PokemonHerdSpawnDetail herd) {
        super(position, herd);
        this.herd = herd;
    }

    @Override protected List<PokemonEntity> run() {
        List<PokemonEntity> spawned = new ArrayList<>();
        int offset = 0;
        for (var member : herd.getHerdablePokemon()) {
            PokemonEntity e = PokemonSpawnAction.spawn(spawnablePosition, member.getPokemon(), member.getLevelRange(), offset++);
            if (e != null) spawned.add(e);
        }
        return spawned;
    }
}
