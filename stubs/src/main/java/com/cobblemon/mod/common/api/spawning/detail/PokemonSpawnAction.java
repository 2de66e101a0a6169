// Stand-in for Cobblemon's PokemonSpawnAction: makes the Pokémon (level from the detail's range, shiny rolled), posts
// POKEMON_ENTITY_SPAWN, and puts the entity in the world unless a subscriber cancelled it.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import kotlin.ranges.IntRange;

public class PokemonSpawnAction extends SpawnAction<PokemonEntity> {
    private final PokemonProperties props;
    private final IntRange levels;

    public PokemonSpawnAction(SpawnablePosition position, PokemonSpawnDetail detail) {
        this(position, detail, detail.getPokemon(), detail.getLevelRange());
    }

    PokemonSpawnAction(SpawnablePosition position, SpawnDetail detail, PokemonProperties props, IntRange levels) {
        super(position, detail);
        this.props = props;
        this.levels = levels;
    }

    @Override protected PokemonEntity run() { return spawn(spawnablePosition, props, levels, 0); }

    static PokemonEntity spawn(SpawnablePosition position, PokemonProperties props, IntRange levels, int offset) {
        Pokemon pokemon = props.create(position.getPlayer());
        int level = levels.getFirst() + host.Host.random().nextInt(levels.getLast() - levels.getFirst() + 1);
        pokemon.setLevel(props.getLevel() != null ? props.getLevel() : level);
        props.roll(pokemon, position.getPlayer());
        PokemonEntity entity = new PokemonEntity(position.getWorld(), pokemon);
        var pos = position.getPosition();
        entity.method_5814(pos.method_10263() + 0.5 + offset, pos.method_10264(), pos.method_10260() + 0.5);
        SpawnEvent<PokemonEntity> event = new SpawnEvent<>(entity, position);
        CobblemonEvents.POKEMON_ENTITY_SPAWN.post(event);
        if (event.isCanceled()) {
            host.Host.event("[spawn] cancelled: " + entity.describe());
            return null;
        }
        position.getWorld().method_8649(entity);
        return entity;
    }
}
