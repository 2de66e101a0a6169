// Stand-in for Cobblemon's CobblemonEntities (Kotlin object; Java reads its @JvmField entity types).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_1299;

public final class CobblemonEntities {
    public static final CobblemonEntities INSTANCE = new CobblemonEntities();
    public static final class_1299<PokemonEntity> POKEMON = PokemonEntity.TYPE;

    private CobblemonEntities() {}
}
