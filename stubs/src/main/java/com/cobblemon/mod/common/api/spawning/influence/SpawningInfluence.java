// Stand-in for Cobblemon's SpawningInfluence: something that changes a spawner's weights, actions and spawned entities.
package com.cobblemon.mod.common.api.spawning.influence;

import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import net.minecraft.class_1297;

public interface SpawningInfluence {
    default float affectWeight(SpawnDetail detail, SpawnablePosition spawnablePosition, float weight) { return weight; }
    default void affectAction(SpawnAction<?> action) {}
    default void affectSpawn(SpawnAction<?> action, class_1297 entity) {}
}
