// Stand-in for Cobblemon's PreEvolution: the species a species evolves from.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.pokemon.Species;

public interface PreEvolution {
    Species getSpecies();
}
