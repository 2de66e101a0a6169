// Stand-in for Cobblemon's CobblemonSpawnPools: the world spawn pool, read from the stand-in spawn table (stubs resources
// host/spawns.tsv: Cobblemon's spawn data for the stand-in species, in its plainest form).
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.detail.PokemonHerdSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.ranges.IntRange;

public final class CobblemonSpawnPools {
    private CobblemonSpawnPools() {}

    public static final SpawnPool WORLD_SPAWN_POOL = load("host/spawns.tsv");

    /** A pool of spawn details. */
    public static final class SpawnPool {
        private final List<SpawnDetail> details;

        SpawnPool(List<SpawnDetail> details) { this.details = details; }

        public List<SpawnDetail> getDetails() { return details; }
    }

    // columns: id, bucket, weight, levels (min-max), dimensions (comma list or empty), pokemon (properties; a herd lists its
    // members separated by '|', the leader first and marked "leader")
    private static SpawnPool load(String resource) {
        List<SpawnDetail> details = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CobblemonSpawnPools.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                String[] lv = f[3].split("-");
                IntRange levels = new IntRange(Integer.parseInt(lv[0]), Integer.parseInt(lv[lv.length - 1]));
                Set<String> dims = new LinkedHashSet<>();
                for (String d : f[4].split(",")) if (!d.isBlank()) dims.add(d.contains(":") ? d : "minecraft:" + d);
                if (f[5].contains("|")) {
                    List<PokemonHerdSpawnDetail.Herdable> herd = new ArrayList<>();
                    for (String member : f[5].split("\\|")) {
                        boolean leader = member.contains(" leader");
                        herd.add(new PokemonHerdSpawnDetail.Herdable(PokemonProperties.parse(member.replace(" leader", "")), leader, levels));
                    }
                    details.add(new PokemonHerdSpawnDetail(f[0], f[1], Float.parseFloat(f[2]), dims, herd));
                } else {
                    details.add(new PokemonSpawnDetail(f[0], f[1], Float.parseFloat(f[2]), dims, PokemonProperties.parse(f[5]), levels));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the spawn table " + resource, e);
        }
        return new SpawnPool(details);
    }
}
