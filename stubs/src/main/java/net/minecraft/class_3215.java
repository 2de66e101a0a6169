// Stand-in for Minecraft's ServerChunkManager (net.minecraft.server.world.ServerChunkManager): the chunks of a server world, which
// the host's flat generator makes when asked for; tickets keep a chunk loaded.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_3215 {
    private final class_3218 world;
    private final Map<class_1923, Integer> tickets = new ConcurrentHashMap<>();

    public class_3215(class_3218 world) { this.world = world; }

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) { tickets.merge(pos, 1, Integer::sum); }

    public <T> void method_17300(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.computeIfPresent(pos, (p, n) -> n > 1 ? n - 1 : null);
    }

    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) { return new class_2791(world, new class_1923(x, z)); }
}
