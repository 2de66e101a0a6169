// Stand-in for Cobblemon's PokedexManager: one player's Pokédex; encounters and catches raise a species' record.
package com.cobblemon.mod.common.api.pokedex;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;

public class PokedexManager extends AbstractPokedexManager {
    private final UUID uuid;

    public PokedexManager(UUID uuid) { this.uuid = uuid; }

    public UUID getUuid() { return uuid; }

    public void encounter(Pokemon pokemon) { record(pokemon, PokedexEntryProgress.ENCOUNTERED); }
    public void catch_(Pokemon pokemon) { record(pokemon, PokedexEntryProgress.CAUGHT); }

    private void record(Pokemon pokemon, PokedexEntryProgress progress) {
        getSpeciesRecords().computeIfAbsent(pokemon.getSpecies().getResourceIdentifier(), id -> new SpeciesDexRecord()).raise(progress);
    }
}
