/*
 * Spawns a level 60 Mewtwo holding mewtwonite_x in front of the player and starts a singles PvE
 * battle with it. The battle is passed to MewtwoBattle.register so the capture lock and phase
 * switch apply. A player whose party already has Mewtwo is routed to MewSummon instead. Each
 * failure sends a message and returns false, and an entity whose battle fails to start is removed
 * again.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons.gen1;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MewtwoSummon {

    private static final int LEVEL = 60;
    private static final double SPAWN_DISTANCE = 4.0;
    /**
     * Passed to the PvE battle builder as its float distance argument.
     */
    private static final float FLEE_DISTANCE = 32.0f;

    /**
     * Alpha and shiny are rolled independently, so both can happen together: 0.10 × 0.01 = a 0.1%
     * chance.
     */
    private static final double ALPHA_CHANCE = 0.10;
    private static final double SHINY_CHANCE = 0.01;

    /**
     * Applied at spawn; PHASE_2_MOVES replaces these when MewtwoBattle handles the Mega X switch.
     */
    public static final String[] PHASE_1_MOVES = {
            "psystrike",
            "aurasphere",
            "icebeam",
            "disable"
    };

    public static final String[] PHASE_2_MOVES = {
            // Applied after Showdown's Mega X transformation.
            "closecombat",
            "icepunch",
            "earthquake",
            "thunderwave"
    };

    public static final String[] PHASE_3_MOVES = {
            // Currently unused.
            "psystrike",
            "aurasphere",
            "thunderbolt",
            "recover"
    };

    private MewtwoSummon() {
    }

    /**
     * Returns true only when a battle actually started, or when the MewSummon branch reports
     * success; SummonItem consumes the DNA only on true.
     */
    public static boolean summonFromMewDna(class_3222 player) {
        // The MewSummon result is returned as is, skipping the battle check and everything after
        // it.
        if (MewSummon.hasMewtwoInParty(player)) {
            return MewSummon.summonFromMewDna(player);
        }

        // Refuses before any entity is created, so nothing needs cleaning up on this path.
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            player.method_43496(class_2561.method_43470("You cannot summon Mewtwo while already in battle.")
                    .method_27692(class_124.field_1061));
            return false;
        }

        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies("mewtwo");
        properties.setLevel(LEVEL);
        properties.setHeldItem("mega_showdown:mewtwonite_x");

        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (random.nextDouble() < ALPHA_CHANCE) {
            properties.setAlpha(true);
        }
        if (random.nextDouble() < SHINY_CHANCE) {
            properties.setShiny(true);
        }
        // Guard so an empty move array keeps the moves the properties would otherwise give.
        if (PHASE_1_MOVES.length > 0) {
            properties.setMoves(Arrays.asList(PHASE_1_MOVES));
        }

        PokemonEntity mewtwo = properties.createEntity(player.method_37908(), player);

        // Offsets the player's position by the look vector's field_1352 and field_1350 components
        // times SPAWN_DISTANCE, keeping the player's method_23318 value. For example, a component
        // of 1.0 gives an offset of 4.0 and 0.5 gives 2.0.
        class_243 look = player.method_5720();
        mewtwo.method_5808(
                player.method_23317() + look.field_1352 * SPAWN_DISTANCE,
                player.method_23318(),
                player.method_23321() + look.field_1350 * SPAWN_DISTANCE,
                player.method_36454(),
                0.0f);

        // When method_8649 returns false, no effect plays, no battle starts and nothing is
        // registered.
        if (!player.method_37908().method_8649(mewtwo)) {
            player.method_43496(class_2561.method_43470("Mewtwo could not be spawned.")
                    .method_27692(class_124.field_1061));
            return false;
        }

        MewtwoBattle.playSpawnEffect(mewtwo);

        BattleFormat format = BattleFormat.Companion.fromFormatIdentifier("singles");
        BattleStartResult result = BattleBuilder.INSTANCE.pve(
                player,
                mewtwo,
                null,
                format,
                false,
                false,
                FLEE_DISTANCE);

        // Only a SuccessfulBattleStart is registered; any other result type falls through to the
        // cleanup below.
        if (result instanceof SuccessfulBattleStart successful) {
            MewtwoBattle.register(mewtwo, successful.getBattle());
            player.method_43496(class_2561.method_43470("Mewtwo has appeared!")
                    .method_27692(class_124.field_1076));
            return true;
        }

        // Cleanup matches onBattleEnd: the disappear effect, then method_31472 on the entity. No
        // MewtwoBattle registration has happened on this path.
        MewtwoBattle.playDisappearEffect(mewtwo);
        mewtwo.method_31472();
        player.method_43496(class_2561.method_43470("Mewtwo could not start its battle.")
                .method_27692(class_124.field_1061));
        return false;
    }
}
