/*
 * Stops wild Pokémon from appearing near Fragmented Origin blocks and draws a particle ring of
 * that range for players who turn it on. A server-tick handler discards each Pokémon entity on its
 * first tick if such a block lies within range. Every 20 ticks it draws the ring for each online
 * player's toggled positions. Positions are kept in concurrent maps, by world for placed repellers
 * and by player UUID for shown overlays; removing a repeller also drops it from every player's
 * overlay.
 */
package com.cobblemon.mdks.fabric.misc;

import com.cobblemon.mdks.block.ModBlocks;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class FragmentedOriginRepeller {

    /**
     * Used both as the search range around a spawn and as the ring radius. The search covers 32
     * blocks each way, horizontally and vertically, which is a box, while the ring is a flat
     * circle.
     */
    private static final int RADIUS = 32;
    /**
     * Particles per ring; 64 points on a 32-block radius sit about 3.1 blocks apart (2π·32/64).
     */
    private static final int OVERLAY_POINTS = 64;

    // Placed repellers per world, and the repellers whose radius overlay each player has turned on.
    private static final Map<class_1937, Set<class_2338>> REPELLERS = new ConcurrentHashMap<>();
    private static final Map<UUID, Set<class_2338>> VISUALIZERS = new ConcurrentHashMap<>();

    public static void addRepeller(class_1937 world, class_2338 pos) {
        // Stores an immutable copy, so a mutable position passed in can't change the set entry
        // later.
        REPELLERS.computeIfAbsent(world, w -> ConcurrentHashMap.newKeySet()).add(pos.method_10062());
    }

    public static void removeRepeller(class_1937 world, class_2338 pos) {
        Set<class_2338> set = REPELLERS.get(world);
        if (set != null) set.remove(pos);
        // Also clears the position from each player's overlay set, so a removed repeller is no
        // longer drawn.
        VISUALIZERS.values().forEach(shown -> shown.remove(pos));
    }

    /** Turns the player's overlay of this repeller's 32-block radius on or off. */
    public static void togglePlayerVisualizer(class_3222 player, class_2338 pos) {
        Set<class_2338> shown = VISUALIZERS.computeIfAbsent(player.method_5667(), u -> ConcurrentHashMap.newKeySet());
        // Set.add returns false when the position was already shown, so a second toggle goes on to
        // remove it and turns the overlay off.
        boolean on = shown.add(pos.method_10062());
        if (!on) shown.remove(pos);
        // Sent with the overlay flag set, so the text shows above the hotbar instead of in chat.
        player.method_7353(class_2561.method_43470(on ? "Repel radius overlay shown (" + RADIUS + " blocks)." : "Repel radius overlay hidden.")
                .method_27692(class_124.field_1061), true);
    }

    private static void drawOverlays(net.minecraft.server.MinecraftServer server) {
        for (var entry : VISUALIZERS.entrySet()) {
            // Offline players are skipped but keep their entries, so their rings come back when
            // they are online again.
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) continue;
            for (class_2338 pos : entry.getValue()) {
                for (int i = 0; i < OVERLAY_POINTS; i++) {
                    // Step i gives angle 2π·i/64; for i = 16 the angle is π/2, which puts the
                    // particle at the block centre's x and 32 blocks along +z.
                    double angle = 2 * Math.PI * i / OVERLAY_POINTS;
                    // Spawned in the player's current world at one block above the repeller; a
                    // count of 1 with zero spread and speed puts each particle exactly on the
                    // ring.
                    player.method_51469().method_14199(class_2398.field_11207, pos.method_10263() + 0.5 + Math.cos(angle) * RADIUS,
                            pos.method_10264() + 1, pos.method_10260() + 0.5 + Math.sin(angle) * RADIUS, 1, 0, 0, 0, 0);
                }
            }
        }
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Tick count modulo 20 draws the rings once a second at the normal 20 ticks per
            // second, while the spawn check below runs every tick.
            if (server.method_3780() % 20 == 0) drawOverlays(server);
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {

                    if (!(entity instanceof PokemonEntity pokemonEntity)) {
                        continue;
                    }

                    // An age of exactly 1 picks each entity on its first tick, so each Pokémon is
                    // checked once and Pokémon that were already there stay when a block is placed
                    // later.
                    if (pokemonEntity.field_6012 != 1) {
                        continue;
                    }

                    class_2338 spawnPos = pokemonEntity.method_24515();

                    // Looks for the nearest block of the repeller type in the box around the
                    // spawn; only whether one exists is used.
                    boolean isRepelled = class_2338.method_25997(
                                    spawnPos,
                                    RADIUS,
                                    RADIUS,
                                    pos -> world.method_8320(pos).method_27852(ModBlocks.FRAGMENTED_ORIGIN_BLOCK)
                            )
                            .isPresent();

                    if (isRepelled) {
                        // Discards the entity outright instead of killing it, so it drops no loot.
                        pokemonEntity.method_31472();
                    }
                }
            }
        });
    }
}
