/*
 * Summons a Mew in front of a player who has Mewtwo in their party and starts a singles PVE battle
 * against it. summonFromMewDna checks that the player is not in a battle and holds Mewtwo,
 * installs MewBattle's handlers, registers Mew as a boss species, builds a level 60 Mew with the
 * phase one moves, spawns it and hands it to MewBattle. If the battle cannot start, the entity is
 * untracked and removed and the call returns false.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons.gen1;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Mewtwo-party check and Mew summon for Mew DNA.
 */
public final class MewSummon {
    /**
     * SPAWN_DISTANCE scales the horizontal look offset when placing Mew; FLEE_DISTANCE is passed
     * to BattleBuilder.pve.
     */
    private static final int LEVEL = 60;
    private static final double SPAWN_DISTANCE = 4.0D;
    private static final float FLEE_DISTANCE = 32.0F;
    private static final double ALPHA_CHANCE = 0.10D;
    private static final double SHINY_CHANCE = 0.01D;

    /**
     * Phase one moves are set at spawn; PHASE_2_MOVES differs only in the last move.
     */
    public static final String[] PHASE_1_MOVES = {"psychic", "earthpower", "aurasphere", "transform"};
    public static final String[] PHASE_2_MOVES = {"psychic", "earthpower", "aurasphere", "shadowball"};

    private MewSummon() {}

    public static boolean hasMewtwoInParty(class_3222 player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Checks every party slot, skipping empty ones, and compares the species name ignoring
        // case.
        for (int slot = 0; slot < party.size(); slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon != null && pokemon.getSpecies().getName().equalsIgnoreCase("mewtwo")) {
                return true;
            }
        }

        return false;
    }

    public static boolean summonFromMewDna(class_3222 player) {
        // Checked first, so a player already in battle gets no spawn at all.
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            player.method_43496(class_2561.method_43470("You cannot summon Mew while already in battle.")
                    .method_27692(class_124.field_1061));
            return false;
        }

        if (!hasMewtwoInParty(player)) {
            player.method_43496(class_2561.method_43470("Mew DNA requires Mewtwo to be in your party.")
                    .method_27692(class_124.field_1061));
            return false;
        }

        // Repeating these on every summon is harmless: initialize returns after its first run and
        // the species set ignores duplicates.
        MewBattle.initialize();
        BossBattleAIController.registerBossSpecies("mew");

        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies("mew");
        properties.setLevel(LEVEL);
        properties.setMoves(Arrays.asList(PHASE_1_MOVES));

        // Two independent rolls: about 1 in 10 alpha and about 1 in 100 shiny.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (random.nextDouble() < ALPHA_CHANCE) {
            properties.setAlpha(true);
        }
        if (random.nextDouble() < SHINY_CHANCE) {
            properties.setShiny(true);
        }

        PokemonEntity mew = properties.createEntity(player.method_37908(), player);
        class_243 look = player.method_5720();
        // Offsets Mew along the x and z of look, scaled by 4.0, at the player's y, so a look of
        // (0.6, -0.8, 0) places it 2.4 blocks along x.
        mew.method_5808(
                player.method_23317() + look.field_1352 * SPAWN_DISTANCE,
                player.method_23318(),
                player.method_23321() + look.field_1350 * SPAWN_DISTANCE,
                player.method_36454(),
                0.0F);

        // If the world refuses the entity, nothing has been tracked yet, so there is nothing to
        // undo.
        if (!player.method_37908().method_8649(mew)) {
            player.method_43496(class_2561.method_43470("Mew could not be spawned.").method_27692(class_124.field_1061));
            return false;
        }

        // Tracked before the battle starts, so the capture handlers already treat it as Mew.
        MewBattle.prepare(mew);
        MewtwoBattle.playSpawnEffect(mew);

        BattleFormat format = BattleFormat.Companion.fromFormatIdentifier("singles");
        BattleStartResult result = BattleBuilder.INSTANCE.pve(player, mew, null, format, false, false, FLEE_DISTANCE);
        // Only a SuccessfulBattleStart links the battle and attaches its end handler.
        if (result instanceof SuccessfulBattleStart successful) {
            MewBattle.register(mew, successful.getBattle());
            player.method_43496(class_2561.method_43470("Mew has appeared!").method_27692(class_124.field_1076));
            return true;
        }

        // Untracks the entity first, then plays the effect and removes it from the world.
        MewBattle.clear(mew);
        MewtwoBattle.playDisappearEffect(mew);
        mew.method_31472();
        player.method_43496(class_2561.method_43470("Mew could not start its battle.")
                .method_27692(class_124.field_1061));
        return false;
    }
}
