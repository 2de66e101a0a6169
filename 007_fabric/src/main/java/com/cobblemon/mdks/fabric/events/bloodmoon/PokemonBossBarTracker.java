/*
 * Keeps a boss bar titled "Blood Moon" plus the species name in step with one entity. Each tick
 * sets its progress from hp over maxHp and adds or removes class_3222 players by their distance to
 * the entity. Once method_5805 is false, method_14094 runs and tick returns early.
 */
package com.cobblemon.mdks.fabric.events.bloodmoon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class PokemonBossBarTracker {

    private final PokemonEntity entity;
    private final class_3213 bossbar;

    public PokemonBossBarTracker(PokemonEntity entity) {
        this.entity = entity;
        this.bossbar = new class_3213(
                class_2561.method_43470("Blood Moon " + entity.getPokemon().getSpecies().getName()),
                class_1259.class_1260.field_5784,
                class_1259.class_1261.field_5795
        );
        this.bossbar.method_14091(true);
        // Starts full at 1.0f until the first tick sets real progress.
        this.bossbar.method_5408(1.0f);
    }

    public void tick(class_3218 level) {
        if (!entity.method_5805()) {
            bossbar.method_14094();
            return;
        }

        float hp = entity.method_6032();
        float maxHp = entity.method_6063();
        // Clamped at zero so progress never goes negative; for example, 150 hp of 300 gives 0.5.
        bossbar.method_5408(Math.max(0.0f, hp / maxHp));

        for (class_3222 player : level.method_18456()) {
            // Players under 64.0 away are added only if not already listed; every farther player
            // is removed on each tick.
            if (player.method_5739(entity) < 64.0f) {
                if (!bossbar.method_14092().contains(player)) {
                    bossbar.method_14088(player);
                }
            } else {
                bossbar.method_14089(player);
            }
        }
    }
}
