/*
 * Keeps a concurrent set of boss species names and can replace a battle actor's AI with a
 * StrongBattleAI by reflection. registerBossSpecies and isBossPokemon both pass names through
 * normalizeSpecies, so a registered name and a battle Pokémon's species are compared in the same
 * form. applyStrongAI does not consult the set; callers decide when to use it.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons.gen1;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;
import com.cobblemon.mod.common.battles.ai.StrongBattleAI;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Central switch for any boss Pokémon summoned by the Fabric mod.
 * Swaps a battle actor's AI for StrongBattleAI.
 */
public final class BossBattleAIController {
    /**
     * Only logged on registration; applyStrongAI takes its own level and clamps it to 1..5.
     */
    public static final int DEFAULT_SKILL_LEVEL = 5;

    /**
     * Concurrent key set so registration and lookup may happen on different threads; entries are
     * never removed.
     */
    private static final Set<String> BOSS_SPECIES = ConcurrentHashMap.newKeySet();

    private BossBattleAIController() {}

    public static void registerBossSpecies(String species) {
        String normalized = normalizeSpecies(species);
        if (normalized.isEmpty()) {
            return;
        }

        // add returns false for a name already present, so repeat registrations log nothing.
        if (BOSS_SPECIES.add(normalized)) {
            Cobblemon.LOGGER.info("[CCA Boss AI] Registered {} with StrongBattleAI({}).",
                    normalized,
                    DEFAULT_SKILL_LEVEL);
        }
    }

    public static boolean isBossPokemon(BattlePokemon battlePokemon) {
        if (battlePokemon == null) {
            return false;
        }

        Pokemon pokemon = battlePokemon.getEffectedPokemon();
        // A null Pokémon or species counts as not a boss.
        return pokemon != null
                && pokemon.getSpecies() != null
                && BOSS_SPECIES.contains(normalizeSpecies(pokemon.getSpecies().getName()));
    }

    public static boolean applyStrongAI(Object actor, int skillLevel) {
        if (actor == null) {
            return false;
        }

        // Clamps the level, so 0 becomes 1 and 9 becomes 5.
        BattleAI strongAi = new StrongBattleAI(Math.max(1, Math.min(5, skillLevel)));
        // Walks from the actor's class up to but excluding Object, so AI fields declared in
        // superclasses are found too; the first field set without error wins.
        for (Class<?> type = actor.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // A field qualifies only if it is non-static and its declared type is both a
                // BattleAI and able to hold a StrongBattleAI, such as BattleAI itself or
                // StrongBattleAI.
                if (Modifier.isStatic(field.getModifiers())
                        || !BattleAI.class.isAssignableFrom(field.getType())
                        || !field.getType().isAssignableFrom(StrongBattleAI.class)) {
                    continue;
                }

                try {
                    field.setAccessible(true);
                    field.set(actor, strongAi);
                    Cobblemon.LOGGER.info("[CCA Boss AI] Applied StrongBattleAI({}) to {}.",
                            Math.max(1, Math.min(5, skillLevel)),
                            actor.getClass().getName());
                    return true;
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Cobblemon.LOGGER.error("[CCA Boss AI] Could not replace AI field {}.", field.getName(), e);
                }
            }
        }

        Cobblemon.LOGGER.error("[CCA Boss AI] No replaceable BattleAI field found on {}.",
                actor.getClass().getName());
        return false;
    }

    /**
     * Trims, lowercases with Locale.ROOT, drops everything up to the last colon and turns spaces
     * into underscores, so " mod:Tapu Koko " becomes "tapu_koko"; null gives an empty string,
     * which registerBossSpecies ignores.
     */
    private static String normalizeSpecies(String species) {
        if (species == null) {
            return "";
        }

        String normalized = species.trim().toLowerCase(Locale.ROOT);
        int separator = normalized.lastIndexOf(':');
        if (separator >= 0) {
            normalized = normalized.substring(separator + 1);
        }
        return normalized.replace(' ', '_');
    }
}
