// Stand-in for Cobblemon's SpawnDetail: one entry of a spawn pool (id, bucket, weight, and the dimensions it may spawn in).
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import java.util.Set;

public abstract class SpawnDetail {
    private final String id;
    private final String bucket;
    private final float weight;
    private final Set<String> dimensions;

    protected SpawnDetail(String id, String bucket, float weight, Set<String> dimensions) {
        this.id = id;
        this.bucket = bucket;
        this.weight = weight;
        this.dimensions = dimensions;
    }

    public String getId() { return id; }
    public String getBucket() { return bucket; }
    public float getWeight() { return weight; }

    /** Whether the detail's conditions hold at the position (here: its dimensions; none listed means any). */
    public boolean isSatisfiedBy(SpawnablePosition position) {
        return dimensions.isEmpty() || dimensions.contains(position.getWorld().dimensionId().toString());
    }

    /** The action that spawns this detail at the position. */
    public abstract SpawnAction<?> doSpawn(SpawnablePosition position);

    @Override public String toString() { return id; }
}
