// Stand-in for Cobblemon's PokedexEntryProgress: how much a player knows of a species.
package com.cobblemon.mod.common.api.pokedex;

// OWNED: caught, and the Pokémon is the player's (the capture records it).
public enum PokedexEntryProgress { NONE, ENCOUNTERED, CAUGHT, OWNED }
