/*
 * Defines a flute item that, when a server player uses it, summons a level 100 Arceus at the
 * player's position and consumes one flute. Use requires being in the End, having completed the
 * cca:arceus/allow_arceus advancement, and standing inside the cca:hall_of_origin_no_poke
 * structure. These are checked in that order, and the first failure sends a message and returns
 * without consuming. The spawn runs Cobblemon's spawnpokemonat command, then the nearest Arceus
 * around the player is tagged and may be made shiny or alpha. The item also has a fixed gold name
 * and two purple tooltip lines.
 */
package com.cobblemon.mdks.fabric.legendmythic;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8779;

/**
 * Cobblemon CCA Azure Flute Item
 *
 * This item summons Arceus in the End dimension's Hall of Origin structure
 * when the player meets certain criteria (advancement and location).
 */
public class AzureFluteItem extends class_1792 {

    private static final boolean TEST_MODE = false;

    /**
     * Both chances are rolled independently in markNearestArceus: 1 in 100 for shiny and 1 in 10
     * for alpha, so both at once happens about 1 time in 1000.
     */
    private static final double ARCEUS_SHINY_CHANCE = 0.01D;
    private static final double ARCEUS_ALPHA_CHANCE = 0.10D;

    public static final class_2960 REQUIRED_ADVANCEMENT =
        class_2960.method_60655("cca", "arceus/allow_arceus");
    public static final class_5321<class_3195> REQUIRED_STRUCTURE =
        class_5321.method_29179(class_7924.field_41246,
            class_2960.method_60655("cca", "hall_of_origin_no_poke"));

    public static final int ARCEUS_LEVEL = 100;
    public static final int ARCEUS_PERFECT_IVS = 6;
    /**
     * Inserted verbatim after moves= in the command text built in spawnArceus.
     */
    public static final String ARCEUS_MOVESET = "extremespeed,foulplay,recover,swordsdance";

    public AzureFluteItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Custom display name for the item
     */
    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43470("Azure Flute")
        .method_27694(style -> style.method_36139(0xFFD700)); // Gold color
    }

    /**
     * Tooltip lines for the item
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("A mysterious flute that can summon a powerful deity.")
        .method_27694(style -> style.method_36139(0x800080))); // Purple
        tooltip.add(class_2561.method_43470("It can be used in the Hall of Origin located in the end once you are worthy...")
        .method_27694(style -> style.method_36139(0x800080))); // Purple
    }

    /**
     * Right-click use on the item.
     * This is where the item logic happens.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Only run logic on server side
        if (level.method_8608()) {
            return class_1271.method_22427(stack);
        }

        // Each failed check returns before the stack is shrunk, so the flute is kept; the End
        // check and the structure check share the same message.
        if (player instanceof class_3222 serverPlayer) {
            // Must be in the End dimension
            if (!serverPlayer.method_51469().method_27983().equals(class_1937.field_25181)) {
                serverPlayer.method_43496(class_2561.method_43470("The Azure Flute can only be used in the Hall of Origin."));
                return class_1271.method_22431(stack);
            }

            // Must complete Arceus advancement to even use the item first
            if (!hasRequiredAdvancement(serverPlayer)) {
                serverPlayer.method_43496(class_2561.method_43470("You have not yet fulfilled the requirements to use the Azure Flute."));
                return class_1271.method_22431(stack);
            }

            if (!isInsideHallOfOrigin(serverPlayer)) {
                serverPlayer.method_43496(class_2561.method_43470("The Azure Flute can only be used in the Hall of Origin."));
                return class_1271.method_22431(stack);
            }

            // A false result comes only from an exception thrown in the command or marking step.
            boolean spawned = spawnArceus(serverPlayer);
            if (!spawned) {
                serverPlayer.method_43496(class_2561.method_43470("The Azure Flute failed to summon Arceus."));
                return class_1271.method_22431(stack);
            }

            // Consume the item
            stack.method_7934(1);
            serverPlayer.method_43496(class_2561.method_43470("§b§lThe Azure Flute echoes through the Hall of Origin..."));
            return class_1271.method_22428(stack);
        }

        // Reached only on the server for a player that is not a server player; nothing is
        // consumed.
        return class_1271.method_22430(stack);
    }

    /**
     * Checks whether the player has the required advancement.
     */
    private static boolean hasRequiredAdvancement(class_3222 player) {
        // The advancement is looked up by id on the server's loader. If no loaded data defines it,
        // the lookup yields null and use is refused.
        class_8779 advancement = player.field_13995.method_3851().method_12896(REQUIRED_ADVANCEMENT);
        if (advancement == null) {
            return false;
        }
        // True only when the player's progress on that advancement is complete.
        return player.method_14236().method_12882(advancement).method_740();
    }

    /**
     * Verifies the player is inside the required structure.
     */
    private static boolean isInsideHallOfOrigin(class_3222 player) {
        class_3218 level = player.method_51469();
        class_2338 position = player.method_24515();
        // The structure is resolved by key from the world's structure registry. A null here means
        // it is not registered, which also refuses use.
        class_3195 structure = level.method_30349()
        .method_30530(class_7924.field_41246)
        .method_10223(REQUIRED_STRUCTURE.method_29177());

        if (structure == null) {
            return false;
        }

        // Checks for a generated start of that structure at the player's block position; a
        // position outside any such start gives an invalid start and false.
        return level.method_27056().method_38854(position, structure).method_16657();
    }

    /**
     * Spawns Arceus using Cobblemon's native command system and marks it
     * with the rogue tag.
     */
    private static boolean spawnArceus(class_3222 player) {
        class_3218 level = player.method_51469();

        // The player's exact double coordinates are used. At x 10.5, y 64.0, z -3.2 the text
        // becomes "spawnpokemonat 10.5 64.0 -3.2 arceus level=100 min_perfect_ivs=6
        // moves=extremespeed,foulplay,recover,swordsdance".
        String command = "spawnpokemonat "
            + player.method_23317() + " "
            + player.method_23318() + " "
            + player.method_23321()
            + " arceus level=" + ARCEUS_LEVEL
            + " min_perfect_ivs=" + ARCEUS_PERFECT_IVS
            + " moves=" + ARCEUS_MOVESET;

        try {
            // Runs the command as a silent source placed in the player's world and position with
            // permission level 4. It therefore does not depend on the player's own permission
            // level and prints no command feedback.
            player.method_5682().method_3734().method_44252(
                player.method_5682().method_3739().method_9227(level)
                    .method_9208(player.method_19538())
                    .method_9206(4)
                    .method_9217(),
                command);

            // Mark the newly spawned Arceus
            markNearestArceus(player);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Finds the nearest Arceus entity, applies the rogue tag
     * and rolls shiny/alpha.
     */
    private static void markNearestArceus(class_3222 player) {
        class_3218 level = player.method_51469();
        // Searches Pokémon entities inside the player's bounding box grown by 4 blocks on each
        // side whose species name equals Arceus, ignoring case, and takes the one with the
        // smallest squared distance to the player. Any Arceus in that box can be picked, not only
        // the one just spawned. If none is found, nothing is marked, yet spawnArceus still reports
        // success.
        level.method_8390(
            PokemonEntity.class,
            player.method_5829().method_1014(4.0D),
            entity -> entity != null
                && entity.getPokemon() != null
                && entity.getPokemon().getSpecies() != null
                && entity.getPokemon().getSpecies().getName().equalsIgnoreCase("Arceus"))
            .stream()
            .min(Comparator.comparingDouble(entity -> entity.method_5649(
                player.method_23317(), player.method_23318(), player.method_23321())))
            .ifPresent(entity -> {
                Pokemon pokemon = entity.getPokemon();
                // Sets the same boolean key as FunValueData.ROGUE_MEGA_TAG in the Pokémon's
                // persistent data.
                pokemon.getPersistentData().method_10556("cca:rogue_mega", true);

                boolean shouldBeShiny = Math.random() < ARCEUS_SHINY_CHANCE;
                boolean shouldBeAlpha = Math.random() < ARCEUS_ALPHA_CHANCE;
                if (shouldBeShiny) {
                    pokemon.setShiny(true);
                }
                if (shouldBeAlpha) {
                    pokemon.setAlpha(true);
                }
            });
    }
}
