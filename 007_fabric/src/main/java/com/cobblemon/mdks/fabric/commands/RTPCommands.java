/*
 * Registers /rtp and /randomtp, both open at level 0, which send the calling player to a random
 * surface spot in the overworld. randomTeleport resolves the player and level on the command
 * thread, then runs findSafeRandomPosition on CompletableFuture's default async pool and hands the
 * result back through server.execute for the teleport and chat message. The search adds a
 * short-lived chunk ticket for each candidate column, loads the chunk, scans eleven heights around
 * the heightmap surface, and queues the ticket's removal on every exit from an attempt.
 */
package com.cobblemon.mdks.fabric.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class RTPCommands {

    private static final class_2960 TARGET_DIMENSION_ID = class_2960.method_60654("minecraft:overworld");
    /**
     * The bounds are inclusive on both ends: nextInt(20_000 - -20_000 + 1) is nextInt(40_001), and
     * adding -20_000 yields values from -20_000 through 20_000.
     */
    private static final int MAX_COORD_X = 20_000;
    private static final int MAX_COORD_Z = 20_000;
    private static final int MIN_COORD_X = -20_000;
    private static final int MIN_COORD_Z = -20_000;
    /**
     * Number of random columns tried before findSafeRandomPosition gives up and returns null.
     */
    private static final int MAX_ATTEMPTS = 100;
    /**
     * Shared across searches; java.util.Random is thread-safe, so concurrent searches started by
     * several players can all draw from it.
     */
    private static final Random RANDOM = new Random();

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 registrationEnvironment) {
        dispatcher.register(
                class_2170.method_9247("rtp")
                        .requires(source -> source.method_9259(0))
                        .executes(RTPCommands::randomTeleport)
        );

        dispatcher.register(
                class_2170.method_9247("randomtp")
                        .requires(source -> source.method_9259(0))
                        .executes(RTPCommands::randomTeleport)
        );
    }

    /**
     * Returns 1 as soon as the search is scheduled, so the command result says nothing about
     * whether a spot was found; that outcome reaches the player only as a later message.
     */
    private static int randomTeleport(CommandContext<class_2168> context) {
        class_3222 player;
        try {
            // method_9207 throws when the source is not a player, and the catch turns that into an
            // error reply with a return of 0.
            player = context.getSource().method_9207();
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Only players can use this command!"));
            return 0;
        }

        MinecraftServer server = context.getSource().method_9211();
        class_5321<class_1937> targetLevelKey = class_5321.method_29179(class_7924.field_41223, TARGET_DIMENSION_ID);
        class_3218 targetLevel = server.method_3847(targetLevelKey);

        if (targetLevel == null) {
            player.method_43496(class_2561.method_43470("§cTarget dimension (" + TARGET_DIMENSION_ID.method_12832() + ") not found or not loaded!"));
            return 0;
        }

        player.method_43496(class_2561.method_43470("§eLooking for safe spot... Please wait."));

        // The search runs off the server thread so up to MAX_ATTEMPTS chunk loads do not stall it;
        // the teleport and messages are posted back with server.execute.
        CompletableFuture.runAsync(() -> {
            long startTime = System.currentTimeMillis();
            class_2338 randomPos = findSafeRandomPosition(targetLevel, MAX_ATTEMPTS);
            long endTime = System.currentTimeMillis();
            System.out.println("RTP search took: " + (endTime - startTime) + "ms");

            if (randomPos != null) {
                server.execute(() -> {
                    // Adding 0.5 to X and Z places the player in the centre of the block column,
                    // e.g. x = -37 becomes -36.5, and the player's own rotation values are kept.
                    player.method_14251(targetLevel, randomPos.method_10263() + 0.5, randomPos.method_10264(), randomPos.method_10260() + 0.5, player.method_36454(), player.method_36455());
                    player.method_43496(class_2561.method_43470("§aTeleported to: X: " + randomPos.method_10263() + ", Y: " + randomPos.method_10264() + ", Z: " + randomPos.method_10260()));
                });
            } else {
                server.execute(() -> player.method_43496(class_2561.method_43470("§cCouldn't find safe spot for teleportation after " + MAX_ATTEMPTS + " attempts. Please try again.")));
            }
        });
        return 1;
    }

    @Nullable
    private static class_2338 findSafeRandomPosition(class_3218 world, int attempts) {
        // A fresh ticket type is built per search; the 20 * 1 argument is its lifetime in ticks,
        // and the comparator orders ticket arguments by their packed long position.
        class_3230<class_2338> RTP_TICKET_TYPE = class_3230.method_20628("rtp_load", Comparator.comparingLong(class_2338::method_10063), 20 * 1);

        for (int i = 0; i < attempts; i++) {
            int x = RANDOM.nextInt(MAX_COORD_X - MIN_COORD_X + 1) + MIN_COORD_X;
            int z = RANDOM.nextInt(MAX_COORD_Z - MIN_COORD_Z + 1) + MIN_COORD_Z;

            class_2338 targetBlockPos = new class_2338(x, 0, z);
            // Shifting right by 4 floors division by 16, so negative coordinates map to the right
            // chunk: x = -17 gives chunk -2, while x = 17 gives chunk 1.
            class_1923 chunkPos = new class_1923(x >> 4, z >> 4);

            // Keep the chunk loaded while it is inspected
            world.method_8503().execute(() -> world.method_14178().method_17297(RTP_TICKET_TYPE, chunkPos, 1, targetBlockPos));
            class_2791 chunk = null;
            try {
                // The final true argument asks the chunk manager to load or generate the chunk
                // when needed; an exception or a null result counts as a failed attempt, and the
                // ticket removal is queued before moving on.
                chunk = world.method_14178().method_12121(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_12803, true);
            } catch (Exception e) {
                System.err.println("Error while attempting to get chunk at " + chunkPos + ": " + e.getMessage());
                world.method_8503().execute(() -> world.method_14178().method_17300(RTP_TICKET_TYPE, chunkPos, 1, targetBlockPos));
                continue;
            }

            if (chunk == null) {
                world.method_8503().execute(() -> world.method_14178().method_17300(RTP_TICKET_TYPE, chunkPos, 1, targetBlockPos));
                continue;
            }

            // The heightmap gives the surface height for this column, which the loop below
            // brackets from five above to five below, eleven candidate Y values in all.
            int surfaceY = world.method_8624(class_2902.class_2903.field_13197, x, z);

            for (int yOffset = 5; yOffset >= -5; yOffset--) {
                int currentY = surfaceY + yOffset;
                // Requiring currentY below method_31600() - 2 keeps currentY + 2 below that bound
                // as well; if it returns 320, Y = 318 is skipped because 318 + 2 is not below 320.
                if (currentY < world.method_31607() || currentY >= world.method_31600() - 2) continue;

                class_2338 testPos = new class_2338(x, currentY, z);
                class_2680 blockState = world.method_8320(testPos);
                class_2680 blockStateBelow = world.method_8320(testPos.method_10074());
                class_2680 blockStateAbove1 = world.method_8320(testPos.method_10084());
                class_2680 blockStateAbove2 = world.method_8320(testPos.method_10086(2));

                boolean isBelowSolid = blockStateBelow.method_51367();
                boolean isBelowWater = blockStateBelow.method_27852(class_2246.field_10382);
                boolean isBelowLava = blockStateBelow.method_27852(class_2246.field_10164);

                // A spot qualifies when the block beneath passes method_51367 and is neither water
                // nor lava, and the candidate block plus the two above it all pass method_26215,
                // leaving room for a two-block-tall player.
                if (isBelowSolid && !isBelowWater && !isBelowLava &&
                        blockState.method_26215() && blockStateAbove1.method_26215() && blockStateAbove2.method_26215()) {

                    world.method_8503().execute(() -> world.method_14178().method_17300(RTP_TICKET_TYPE, chunkPos, 1, targetBlockPos));
                    // Scanning from the top down means the highest qualifying height in the window
                    // is returned.
                    return testPos;
                }
            }
            world.method_8503().execute(() -> world.method_14178().method_17300(RTP_TICKET_TYPE, chunkPos, 1, targetBlockPos));
        }
        // Reached only after every attempt has failed; randomTeleport turns this null into the
        // retry message.
        return null;
    }
}
