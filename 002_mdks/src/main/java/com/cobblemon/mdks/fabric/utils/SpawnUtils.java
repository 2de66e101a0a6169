package com.cobblemon.mdks.fabric.utils;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/**
 * RANDOM is static and shared by all callers.
 */
public class SpawnUtils {
    private static final Random RANDOM = new Random();

    /**
     * This makes up to 20 attempts. Each attempt scans one column from y+4 down to y-4, so the
     * highest safe block in the column wins. That is at most 180 checks.
     */
    public static class_2338 findSafeSpawn(class_3218 world, class_2338 center) {
        for (int i = 0; i < 20; i++) {
            // Pick a random offset of 4 to 11 blocks in either direction on each horizontal axis
            int offsetX = (RANDOM.nextBoolean() ? 1 : -1) * (4 + RANDOM.nextInt(8));
            // The offset magnitude is 4 + nextInt(8), which gives 4 to 11. So no attempt lands
            // within 3 blocks of the center on either axis.
            int offsetZ = (RANDOM.nextBoolean() ? 1 : -1) * (4 + RANDOM.nextInt(8));

            for (int y = 4; y >= -4; y--) {
                class_2338 checkPos = center.method_10069(offsetX, y, offsetZ);
                if (isSafePosition(world, checkPos)) return checkPos;
            }
        }
        // Everything failed: keep the center if it has no sky above it, otherwise move it to the surface
        if (!world.method_8311(center)) return center;

        return world.method_8598(class_2902.class_2903.field_13203, center);
    }

    /**
     * The block below must have collision, the feet and head blocks must have none, and both the
     * feet and ground blocks must hold no fluid.
     */
    private static boolean isSafePosition(class_3218 world, class_2338 pos) {
        boolean groundSolid = !world.method_8320(pos.method_10074()).method_26220(world, pos.method_10074()).method_1110();
        boolean feetClear   = world.method_8320(pos).method_26220(world, pos).method_1110();
        boolean headClear   = world.method_8320(pos.method_10084()).method_26220(world, pos.method_10084()).method_1110();

        // Make sure there isn't water or lava either
        boolean isNotFluid = world.method_8316(pos).method_15769() &&
                world.method_8316(pos.method_10074()).method_15769();

        return groundSolid && feetClear && headClear && isNotFluid;
    }
}
