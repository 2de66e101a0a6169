// Stand-in for Cobblemon's ExperienceSource: where experience comes from (a battle, a candy, a command).
package com.cobblemon.mod.common.api.pokemon.experience;

public interface ExperienceSource {
    default boolean isBattle() { return false; }
}
