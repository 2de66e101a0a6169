/*
 * Summons a level 100 Arceus at the player's position and then marks the nearest Arceus around the
 * player. method_7836 drives the flow: it returns early when method_8608 is true, rejects players
 * that are not class_3222, and, unless TEST_MODE is set, applies three gates in order (world key,
 * advancement, structure) before calling spawnArceus. spawnArceus builds a spawnpokemonat command,
 * dispatches it and, if nothing throws, calls markNearestArceus, which sets a persistent tag and
 * rolls the shiny and alpha chances. One flute is consumed only after spawnArceus reports success.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3449;
import net.minecraft.class_5321;
import net.minecraft.class_6328;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

@class_6328
public class AzureFluteItem extends class_1792 {

    /**
     * With this false, every gate in method_7836 runs; setting it true skips all three and lets
     * the flute spawn Arceus anywhere.
     */
    @SuppressWarnings("PointlessBooleanExpression")
    private static final boolean TEST_MODE = false;

    /**
     * Rolled independently in markNearestArceus against Math.random(): 0.01 gives about 1 in 100
     * shiny and 0.10 about 1 in 10 alpha, so both at once is about 1 in 1000.
     */
    private static final double ARCEUS_SHINY_CHANCE = 0.01D;
    private static final double ARCEUS_ALPHA_CHANCE = 0.10D;
    /**
     * Written as boolean true into the marked Arceus's persistent data; nothing in this class
     * reads it back.
     */
    private static final String ROGUE_MEGA_TAG = "cca:rogue_mega";

    /**
     * Looked up through the server by hasRequiredAdvancement; if no advancement with this id is
     * loaded, the check fails rather than passes.
     */
    public static final class_2960 REQUIRED_ADVANCEMENT =
            class_2960.method_60655("cca", "arceus/allow_arceus");

    /**
     * Resolved through the world's registry in isInsideHallOfOrigin; if the key is not registered,
     * the player counts as outside.
     */
    public static final class_5321<class_3195> REQUIRED_STRUCTURE =
            class_5321.method_29179(class_7924.field_41246, class_2960.method_60655("cca", "hall_of_origin_no_poke"));

    /**
     * These three values are formatted into the command string, giving level=100 min_perfect_ivs=6
     * and the four comma-joined moves.
     */
    public static final int ARCEUS_LEVEL = 100;
    public static final int ARCEUS_PERFECT_IVS = 6;
    public static final String ARCEUS_MOVESET = "extremespeed,foulplay,recover,swordsdance";

    public AzureFluteItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43470("Azure Flute").method_27694(style -> style.method_36139(0xFFD700));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("A mysterious flute that can summon a powerful deity.")
                .method_27694(style -> style.method_36139(0x800080)));
        tooltip.add(class_2561.method_43470("It can be used in the Hall of Origin located in the end once you are worthy...")
                .method_27694(style -> style.method_36139(0x800080)));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 flute = player.method_5998(hand);

        // Returns the stack unchanged when method_8608 is true, so all checks, spawning and item
        // use happen only when it is false.
        if (level.method_8608()) {
            return class_1271.method_22427(flute);
        }

        // The gates below need a class_3222; any other player gets method_22430 and nothing
        // happens.
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(flute);
        }

        if (!TEST_MODE) {
            // The gates run cheapest first: world key against class_1937.field_25181, then the
            // advancement, then the structure lookup. Each failure sends a message and returns
            // without using the flute.
            if (!serverPlayer.method_37908().method_27983().equals(class_1937.field_25181)) {
                serverPlayer.method_43496(class_2561.method_43470("The Azure Flute can only be used in the Hall of Origin."));
                return class_1271.method_22431(flute);
            }

            if (!hasRequiredAdvancement(serverPlayer)) {
                serverPlayer.method_43496(class_2561.method_43470("You have not yet fulfilled the requirements to use the Azure Flute."));
                return class_1271.method_22431(flute);
            }

            // This sends the same text as the world check, so chat does not tell the player which
            // of the two gates failed.
            if (!isInsideHallOfOrigin(serverPlayer)) {
                serverPlayer.method_43496(class_2561.method_43470("The Azure Flute can only be used in the Hall of Origin."));
                return class_1271.method_22431(flute);
            }
        }

        // A failed spawn keeps the flute.
        if (!spawnArceus(serverPlayer)) {
            serverPlayer.method_43496(class_2561.method_43470("The Azure Flute failed to summon Arceus."));
            return class_1271.method_22431(flute);
        }

        // Shrinks the stack by one only after a successful spawn, so a failing command never costs
        // a flute.
        flute.method_7934(1);

        serverPlayer.method_43496(class_2561.method_43470("The Azure Flute echoes through the Hall of Origin...")
                .method_27695(class_124.field_1075, class_124.field_1067));

        return class_1271.method_22428(flute);
    }

    private static boolean hasRequiredAdvancement(class_3222 player) {
        // Without a server the advancement cannot be read, so the flute is refused.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        class_8779 advancement = server.method_3851().method_12896(REQUIRED_ADVANCEMENT);
        // Requires both that the advancement exists and that the player's progress for it returns
        // true from method_740.
        return advancement != null && player.method_14236().method_12882(advancement).method_740();
    }

    private static boolean isInsideHallOfOrigin(class_3222 player) {
        class_3218 level = player.method_51469();
        class_2338 pos = player.method_24515();

        class_2378<class_3195> structures = level.method_30349().method_30530(class_7924.field_41246);
        class_3195 structure = structures.method_10223(REQUIRED_STRUCTURE.method_29177());
        if (structure == null) {
            return false;
        }

        // The answer comes from method_16657 on the structure start found for the player's block
        // position and the resolved structure.
        class_3449 start = level.method_27056().method_38854(pos, structure);
        return start.method_16657();
    }

    private static boolean spawnArceus(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }

        class_3218 level = player.method_51469();
        class_2338 pos = player.method_24515();

        // Coordinates come from the class_2338 position, so they are written as integers with %d.
        String command = String.format(
                "spawnpokemonat %d %d %d arceus level=%d min_perfect_ivs=%d moves=%s",
                pos.method_10263(),
                pos.method_10264(),
                pos.method_10260(),
                ARCEUS_LEVEL,
                ARCEUS_PERFECT_IVS,
                ARCEUS_MOVESET
        );

        try {
            // The command source starts from the server's own, set to the player's world and
            // position, with 4 passed to method_9206.
            server.method_3734().method_44252(
                    server.method_3739()
                            .method_9227(level)
                            .method_9208(player.method_19538())
                            .method_9206(4)
                            .method_9217(),
                    command
            );
            // Runs right after dispatch and expects the new Arceus within the search box; if none
            // is found, nothing is tagged and true is still returned.
            markNearestArceus(player);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void markNearestArceus(class_3222 player) {
        class_3218 level = player.method_51469();
        // The search box is the player's bounding box grown by 6.0 through method_1014.
        class_238 searchBox = player.method_5829().method_1014(6.0D);
        level.method_8390(PokemonEntity.class, searchBox, entity -> {
            if (entity == null) {
                return false;
            }
            Pokemon pokemon = entity.getPokemon();
            // Matches the species name ignoring case, so any Arceus in range qualifies, not only
            // the one just spawned.
            return pokemon.getSpecies().getName().equalsIgnoreCase("Arceus");
        }).stream()
                .min(Comparator.comparingDouble(entity -> entity.method_5858(player)))
                .ifPresent(arceus -> {
                    Pokemon pokemon = arceus.getPokemon();
                    pokemon.getPersistentData().method_10556(ROGUE_MEGA_TAG, true);

                    // Both rolls happen every time; only a true roll changes the Pokémon, so an
                    // Arceus that is already shiny or alpha keeps that.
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
