// Stand-in for Cobblemon's SpawnablePosition: where the spawner would put a Pokémon (world, block position, the player it spawns for).
package com.cobblemon.mod.common.api.spawning.position;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class SpawnablePosition {
    private final class_3218 world;
    private final class_2338 position;
    private final class_3222 player;

    public SpawnablePosition(class_3218 world, class_2338 position, class_3222 player) {
        this.world = world;
        this.position = position;
        this.player = player;
    }

    public class_3218 getWorld() { return world; }
    public class_2338 getPosition() { return position; }
    public class_3222 getPlayer() { return player; }

    @Override public String toString() { return world.dimensionId() + " " + position; }
}
