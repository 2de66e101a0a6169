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

    // --- knowledge by species id, calculated values per dex (CCA)
    private final java.util.Map<net.minecraft.class_2960, java.util.Map<Object, Object>> calculated = new java.util.HashMap<>();

    public PokedexEntryProgress getKnowledgeForSpecies(net.minecraft.class_2960 speciesId) {
        SpeciesDexRecord record = getSpeciesRecords().get(speciesId);
        return record == null ? PokedexEntryProgress.NONE : record.getKnowledge();
    }

    /** Records that the player caught and owns the Pokémon. */
    public void own(Pokemon pokemon) { record(pokemon, PokedexEntryProgress.OWNED); }

    public void clearCalculatedValues() { calculated.clear(); }

    /** A value computed over one dex (such as the number of its species caught). */
    @SuppressWarnings("unchecked")
    public <T> T getDexCalculatedValue(net.minecraft.class_2960 dexId, CalculatedValue<T> value) {
        return (T) calculated.computeIfAbsent(dexId, k -> new java.util.HashMap<>()).computeIfAbsent(value, v -> value.calculate(this, dexId));
    }

    public interface CalculatedValue<T> {
        T calculate(PokedexManager pokedex, net.minecraft.class_2960 dexId);
    }
}
