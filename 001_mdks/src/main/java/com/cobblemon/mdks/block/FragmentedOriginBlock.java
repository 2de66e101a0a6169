/*
 * Defines the placeable block behind the repeller. Right-clicking it on the server registers its
 * position with FragmentedOriginRepeller and toggles that player's visualizer. A random display
 * tick sometimes drifts a dust particle downward from one of its non-top faces. Each placed block
 * also gets a FragmentedOriginBlockEntity, which registers and unregisters the same position over
 * the block's lifetime.
 */
package com.cobblemon.mdks.block;

import com.cobblemon.mdks.fabric.misc.FragmentedOriginRepeller;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5743;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class FragmentedOriginBlock extends class_2248 implements class_2343 {
    /**
     * Built once and shared by every particle spawned in method_9496: two RGB colour vectors and a
     * scale of 1.0.
     */
    private static final class_5743 DARK_RED_BLACK_PARTICLE = new class_5743(
            new Vector3f(0.3f, 0.0f, 0.02f),
            new Vector3f(0.02f, 0.02f, 0.02f),
            1.0f);

    public FragmentedOriginBlock() {
        // Strength 1.5 and resistance 6.0, with the tool requirement from method_29292.
        super(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_29292()
                .method_9629(1.5F, 6.0F)
                .method_9626(class_2498.field_22150));
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placed block gets its own entity, and that entity is what adds and removes the
        // repeller as the block loads and unloads.
        return new FragmentedOriginBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The repeller registry and the visualizer toggle run only on the server, and only for a
        // server player.
        if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
            FragmentedOriginRepeller.addRepeller(world, pos);
            FragmentedOriginRepeller.togglePlayerVisualizer(serverPlayer, pos);
            return class_1269.field_5812;
        }
        // Clients, and non-server-player users, fall through to a result that depends on whether
        // the world is client side.
        return class_1269.method_29236(world.method_8608());
    }
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Only one call in five (nextInt(5) returning 0 out of 0..4) goes on to spawn a particle.
        if (random.method_43048(5) == 0) {
            class_2350 direction = class_2350.method_10162(random);
            // A random direction of UP is dropped, so particles never come from the top face.
            if (direction != class_2350.field_11036) {
                class_2338 blockPos = pos.method_10093(direction);
                class_2680 blockState = world.method_8320(blockPos);
                // A face is skipped only when this state is opaque and the neighbour's facing side
                // is solid, which hides particles that could not be seen.
                if (!state.method_26225() || !blockState.method_26206(world, blockPos, direction.method_10153())) {
                    // On the chosen axis the offset is 0.5 ± 0.6, so direction east gives x = 1.1,
                    // just outside the face; the other axes take a random value in [0, 1).
                    double x = direction.method_10148() == 0 ? random.method_43058() : 0.5 + (double)direction.method_10148() * 0.6;
                    double y = direction.method_10164() == 0 ? random.method_43058() : 0.5 + (double)direction.method_10164() * 0.6;
                    double z = direction.method_10165() == 0 ? random.method_43058() : 0.5 + (double)direction.method_10165() * 0.6;
                    // Particles are spawned with a velocity of -0.05 on y and zero on the other
                    // axes.
                    world.method_8406(DARK_RED_BLACK_PARTICLE, pos.method_10263() + x, pos.method_10264() + y, pos.method_10260() + z, 0.0, -0.05, 0.0);
                }
            }
        }
    }
}
