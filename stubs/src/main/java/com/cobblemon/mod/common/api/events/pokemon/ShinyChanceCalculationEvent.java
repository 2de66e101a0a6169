// Stand-in for Cobblemon's ShinyChanceCalculationEvent: subscribers add functions that modify the base shiny chance (1 in N) for a player.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function3;
import net.minecraft.class_3222;

public class ShinyChanceCalculationEvent {
    private final float baseChance;
    private final Pokemon pokemon;
    private final List<Function3<Float, class_3222, Pokemon, Float>> modifiers = new ArrayList<>();

    public ShinyChanceCalculationEvent(float baseChance, Pokemon pokemon) {
        this.baseChance = baseChance;
        this.pokemon = pokemon;
    }

    public float getBaseChance() { return baseChance; }
    public Pokemon getPokemon() { return pokemon; }

    public void addModificationFunction(Function3<Float, class_3222, Pokemon, Float> function) { modifiers.add(function); }

    /** The shiny chance (1 in the returned number) for this player, after every modification function. */
    public float calculate(class_3222 player) {
        float chance = baseChance;
        for (var m : modifiers) chance = m.invoke(chance, player, pokemon);
        return chance;
    }
}
