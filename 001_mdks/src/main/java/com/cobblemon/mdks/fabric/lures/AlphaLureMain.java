package com.cobblemon.mdks.fabric.lures;

import com.cobblemon.mod.common.api.spawning.detail.PokemonHerdSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawnerFactory;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Alpha Lure system registration.
 * Increases Alpha Pokemon spawn rate by 1.5x (50% boost).
 */
public class AlphaLureMain {

    // Lure duration: 5 minutes = 6000 ticks
    public static final int LURE_DURATION_TICKS = 6000;

    // Alpha spawn multiplier: 1.5x = 50% boost
    public static final float ALPHA_SPAWN_MULTIPLIER = 1.5f;

    // Holder for the Alpha Lure Effect status effect
    public static final class_6880<class_1291> ALPHA_LURE_EFFECT;

    static {
        // This runs when the class first loads, so the first touch of AlphaLureMain must come
        // while the effect registry still accepts entries. The id is cca:alpha_lure_effect.
        class_1291 alphaLureEffect = new class_1291(class_4081.field_18271, 12876543) {};
        ALPHA_LURE_EFFECT = class_2378.method_47985(
                class_7923.field_41174,
                class_2960.method_60655("cca", "alpha_lure_effect"),
                alphaLureEffect
        );
    }

    /**
     * Guards against adding the influence builder twice. Two builders would each multiply the
     * weight, giving 1.5 x 1.5 = 2.25.
     */
    private static boolean initialized = false;

    public static void initialize() {
        if (initialized) return;
        initialized = true;

        // Register the spawning influence for Alpha boost
        PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders().add(AlphaLureInfluence::new);
    }

    /**
     * Creates a status effect instance for the Alpha Lure.
     */
    public static class_1293 createEffectInstance() {
        // 6000 ticks at 20 ticks per second is 5 minutes. Amplifier 0 is the base level.
        return new class_1293(
                ALPHA_LURE_EFFECT,
                LURE_DURATION_TICKS,
                0,
                false,
                true,
                true
        );
    }

    /**
     * Spawning influence that boosts Alpha spawn rate when the player has the Alpha Lure effect.
     */
    private static class AlphaLureInfluence implements SpawningInfluence {

        /**
         * Each influence is bound to the single player its builder was given.
         */
        private final class_3222 player;

        private AlphaLureInfluence(class_3222 player) {
            this.player = player;
        }

        /**
         * Only herd details with a leader marked Alpha are scaled; for example, weight 8 becomes
         * 12. Single-Pokemon details keep their weight, and so do players without the effect.
         */
        @Override
        public float affectWeight(SpawnDetail detail, SpawnablePosition spawnablePosition, float weight) {
            if (!player.method_6059(ALPHA_LURE_EFFECT)) return weight;

            if (detail instanceof PokemonHerdSpawnDetail herd) {
                // Check if any of this herd's leaders is an Alpha
                boolean hasAlphaLeader = false;
                for (PokemonHerdSpawnDetail.Herdable herdable : herd.getHerdablePokemon()) {
                    if (herdable.isLeader()) {
                        // Check if the leader is configured to be an Alpha
                        Boolean isAlpha = herdable.getPokemon().isAlpha();
                        if (Boolean.TRUE.equals(isAlpha)) {
                            hasAlphaLeader = true;
                            break;
                        }
                    }
                }

                if (hasAlphaLeader) {
                    return weight * ALPHA_SPAWN_MULTIPLIER;
                }
            }

            return weight;
        }

        @Override
        public void affectAction(SpawnAction<?> action) {
            // No action needed
        }

        @Override
        public void affectSpawn(SpawnAction<?> action, class_1297 entity) {
            // No spawn effects needed
        }
    }
}
