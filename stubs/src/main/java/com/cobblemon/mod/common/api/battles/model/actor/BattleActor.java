// Stand-in for Cobblemon's BattleActor: one side's participant in a battle (a player, a wild Pokémon, an NPC) with its Pokémon.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import java.util.UUID;

public class BattleActor {
    private final UUID uuid;
    private final ActorType type;
    private final List<BattlePokemon> pokemonList;
    private String showdownId = "p1";

    public BattleActor(UUID uuid, ActorType type, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.type = type;
        this.pokemonList = pokemonList;
    }

    public UUID getUuid() { return uuid; }
    public ActorType getType() { return type; }
    public List<BattlePokemon> getPokemonList() { return pokemonList; }
    public String getShowdownId() { return showdownId; }
    public void setShowdownId(String showdownId) { this.showdownId = showdownId; }
}
