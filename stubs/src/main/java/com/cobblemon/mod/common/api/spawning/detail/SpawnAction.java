// Stand-in for Cobblemon's SpawnAction: the spawning of one detail at a position, in the detail's bucket. complete() runs it and
// lets the spawner's influences see the spawned entity.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;

public abstract class SpawnAction<R> {
    private final String bucket;
    protected final SpawnablePosition spawnablePosition;
    protected final SpawnDetail detail;
    private final List<SpawningInfluence> influences = new ArrayList<>();

    protected SpawnAction(SpawnablePosition spawnablePosition, SpawnDetail detail) {
        this.spawnablePosition = spawnablePosition;
        this.detail = detail;
        this.bucket = detail.getBucket();
    }

    public String getBucket() { return bucket; }
    public SpawnablePosition getSpawnablePosition() { return spawnablePosition; }
    public SpawnDetail getDetail() { return detail; }
    public List<SpawningInfluence> getInfluences() { return influences; }

    /** Runs the spawn; null when nothing spawned (cancelled). */
    public R complete() {
        for (SpawningInfluence i : influences) i.affectAction(this);
        R result = run();
        if (result instanceof class_1297 entity) for (SpawningInfluence i : influences) i.affectSpawn(this, entity);
        if (result instanceof List<?> list) for (Object o : list) if (o instanceof class_1297 e) for (SpawningInfluence i : influences) i.affectSpawn(this, e);
        return result;
    }

    protected abstract R run();
}
