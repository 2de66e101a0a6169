/*
 * Registers the alpha-lure status effect and hooks a per-player spawning influence into
 * Cobblemon's player spawner. initialize adds a factory that gives each player spawner an
 * AlphaLureInfluence. While that player has the effect, the influence scales the weight of herd
 * spawn details that include an alpha leader. AlphaLureItem applies the effect through
 * createEffectInstance.
 */
package com.cobblemon.mdks.fabric.lures;

import com.cobblemon.mod.common.api.spawning.detail.PokemonHerdSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawnerFactory;

import kotlin.jvm.functions.Function1;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class AlphaLureMain {

    /**
     * 6000 ticks at 20 per second is 300 seconds.
     */
    public static final int LURE_DURATION_TICKS = 6000; // 5 minutes
    public static final float ALPHA_SPAWN_MULTIPLIER = 1.25f;

    /**
     * Registered under the cca namespace when this class is first loaded, so touching any member
     * of the class performs the registration.
     */
    public static final class_6880<class_1291> ALPHA_LURE_EFFECT = class_2378.method_47985(
            class_7923.field_41174,
            class_2960.method_60655("cca", "alpha_lure_effect"),
            new class_1291(class_4081.field_18271, 0xC47AFF) {}
    );

    private static boolean initialized = false;

    public static void initialize() {
        // The flag keeps repeated calls from adding duplicate influence factories.
        if(initialized) return;
        initialized = true;
        PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders().add(new Function1<class_3222, SpawningInfluence>() {
            @Override
            public SpawningInfluence invoke(class_3222 player) {
                return new AlphaLureInfluence(player);
            }
        });
    }

    public static class_1293 createEffectInstance() {
        // Each call builds a fresh 6000-tick instance with amplifier 0 and fixed boolean flags.
        return new class_1293(ALPHA_LURE_EFFECT, LURE_DURATION_TICKS, 0, false, true, true);
    }

    private static class AlphaLureInfluence implements SpawningInfluence {
        private final class_3222 player;
        private AlphaLureInfluence(class_3222 player) { this.player = player; }

        @Override
        public float affectWeight(SpawnDetail detail, SpawnablePosition spawnablePosition, float weight) {
            // Checked on every weighting call, so the boost stops as soon as the effect ends or is
            // removed.
            if (!player.method_6059(ALPHA_LURE_EFFECT)) return weight;

            if (detail instanceof PokemonHerdSpawnDetail herd) {
                // Check if any herdable pokemon in the detail is an Alpha leader
                boolean hasAlphaLeader = herd.getHerdablePokemon().stream()
                        .anyMatch(p -> p.isLeader() && Boolean.TRUE.equals(p.getPokemon().isAlpha()));

                if (!hasAlphaLeader) return weight;

                // For example, a weight of 8.0 becomes 10.0; non-herd details and herds without an
                // alpha leader keep their weight.
                return weight * ALPHA_SPAWN_MULTIPLIER;
            }
            return weight;
        }

        /**
         * Spawn actions and spawned entities are left unchanged; only weights are influenced.
         */
        @Override public void affectAction(SpawnAction<?> action) {}
        @Override public void affectSpawn(SpawnAction<?> action, class_1297 entity) {}
    }
}
