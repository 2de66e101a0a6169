// Stand-in for Cobblemon's PlayerSpawner: spawns wild Pokémon near a player. It picks a bucket by the bucket weights (common 93.8,
// uncommon 5, rare 1, ultra-rare 0.2, as Cobblemon's defaults), then a detail of that bucket whose conditions hold, by weight as
// the player's influences change it, and completes the detail's spawn action.
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_3222;

public class PlayerSpawner {
    public static final Map<String, Float> BUCKETS = new LinkedHashMap<>(Map.of());
    static {
        BUCKETS.put("common", 93.8f);
        BUCKETS.put("uncommon", 5f);
        BUCKETS.put("rare", 1f);
        BUCKETS.put("ultra-rare", 0.2f);
    }

    private final class_3222 player;
    private final List<SpawningInfluence> influences = new ArrayList<>();

    public PlayerSpawner(class_3222 player) {
        this.player = player;
        for (var builder : PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders()) influences.add(builder.invoke(player));
    }

    public List<SpawningInfluence> getInfluences() { return influences; }

    /** The candidates of a bucket at the position, with their weights after the influences. */
    public Map<SpawnDetail, Float> weights(SpawnablePosition position, String bucket) {
        Map<SpawnDetail, Float> weights = new LinkedHashMap<>();
        for (SpawnDetail d : CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails()) {
            if (!d.getBucket().equals(bucket) || !d.isSatisfiedBy(position)) continue;
            float w = d.getWeight();
            for (SpawningInfluence i : influences) w = i.affectWeight(d, position, w);
            if (w > 0) weights.put(d, w);
        }
        return weights;
    }

    public String pickBucket() {
        float total = 0;
        for (float w : BUCKETS.values()) total += w;
        float r = host.Host.random().nextFloat() * total;
        for (var e : BUCKETS.entrySet()) if ((r -= e.getValue()) <= 0) return e.getKey();
        return "common";
    }

    public SpawnDetail pick(Map<SpawnDetail, Float> weights) {
        float total = 0;
        for (float w : weights.values()) total += w;
        float r = host.Host.random().nextFloat() * total;
        for (var e : weights.entrySet()) if ((r -= e.getValue()) <= 0) return e.getKey();
        return null;
    }

    /** The spawn action of a detail at the position, with this spawner's influences. */
    public SpawnAction<?> action(SpawnDetail detail, SpawnablePosition position) {
        SpawnAction<?> action = detail.doSpawn(position);
        action.getInfluences().addAll(influences);
        return action;
    }

    public class_3222 getPlayer() { return player; }
}
