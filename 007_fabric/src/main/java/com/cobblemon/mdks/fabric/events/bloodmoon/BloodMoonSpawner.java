/*
 * Spawns a level-100, uncatchable mega Pokémon of a randomly drawn species at a position and gives
 * it a boss bar. Each spawn registers a per-world ticker that drives the bar and may reward the
 * killer once. A static END_WORLD_TICK hook runs every ticker each world tick and drops any ticker
 * that reports its entity removed.
 */
package com.cobblemon.mdks.fabric.events.bloodmoon;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

public class BloodMoonSpawner {
    /**
     * Weak keys let removed entities be collected; an entry only records that the drop roll for
     * that entity has already happened, so it is not rolled twice.
     */
    private static final WeakHashMap<PokemonEntity, Boolean> dropDone = new WeakHashMap<>();
    /**
     * Each predicate returns true when its work is finished, and removeIf then discards it.
     */
    private static final List<Predicate<class_3218>> activeTickers = new ArrayList<>();

    static {
        // This runs when the class is first initialized, which happens before any spawnMegaPokemon
        // call, so the hook exists before the first ticker is added.
        ServerTickEvents.END_WORLD_TICK.register(world -> activeTickers.removeIf(t -> t.test(world)));
    }

    public static void spawnMegaPokemon(class_3218 level, class_2338 pos, class_5819 random) {
        String species = BloodMoonMegaList.MEGA_SPECIES.get(random.method_43048(BloodMoonMegaList.MEGA_SPECIES.size()));

        PokemonProperties props = new PokemonProperties();
        props.setSpecies(species);
        props.setLevel(100);
        props.setCustomProperties(Collections.singletonList(UncatchableProperty.INSTANCE.uncatchable()));

        Pokemon pokemon = props.create(null);
        if (pokemon == null) return;

        PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
        entity.method_5725(pos, 0.0f, 0.0f);
        // Called before method_8649, so the level and IsMega flag are set before the entity joins
        // the level.
        BloodMoonMegaHandler.makeMegaAggressive(entity, 1.5f);
        entity.method_6092(new class_1293(class_1294.field_5912, 999999, 0, false, false));

        level.method_8649(entity);

        PokemonBossBarTracker tracker = new PokemonBossBarTracker(entity);

        activeTickers.add(world -> {
            // Tickers run for every world; returning false here keeps this one alive while other
            // worlds tick.
            if (world != level) return false;
            tracker.tick(level);

            // On the first tick the entity counts as removed, the captured random is rolled once.
            // A value below 0.1f gives one BLOODMOON_TEAR stack to the attacker, but only when
            // that attacker is a class_3222.
            if (entity.method_31481() && !dropDone.containsKey(entity)) {
                dropDone.put(entity, true);
                class_1309 attacker = entity.method_49107();
                if (attacker instanceof class_3222 killer && random.method_43057() < 0.1f) {
                    class_1799 tear = new class_1799(AHMod.BLOODMOON_TEAR);
                    killer.method_31548().method_7394(tear);
                }
            }
            // Returning true once removed makes removeIf drop this ticker, which ends both the bar
            // updates and the drop check.
            return entity.method_31481();
        });
    }
}
