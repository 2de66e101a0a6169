// Stand-in for Minecraft's ServerWorld (net.minecraft.server.world.ServerWorld).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_2960 dimension) { super(server, dimension, false); }

    private class_26 persistentStateManager;
    private final class_3215 chunkManager = new class_3215(this);

    public class_3215 method_14178() { return chunkManager; }

    /** The world's saved data, in run/world/data (the nether's in world/DIM-1/data, the end's in world/DIM1/data). */
    public class_26 method_17983() {
        if (persistentStateManager == null) {
            String dim = dimensionId().method_12832();
            java.nio.file.Path dir = java.nio.file.Paths.get("world");
            if (dim.equals("the_nether")) dir = dir.resolve("DIM-1");
            else if (dim.equals("the_end")) dir = dir.resolve("DIM1");
            persistentStateManager = new class_26(dir.resolve("data"));
        }
        return persistentStateManager;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    public List<class_3222> method_18766(java.util.function.Predicate<? super class_3222> predicate) {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 p : method_18456()) if (predicate.test(p)) players.add(p);
        return players;
    }

    public class_1297 method_14190(java.util.UUID uuid) {
        for (class_1297 e : entities()) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities()); }

    /** Particles sent to the players in the world; the host counts them by id. Returns how many were sent. */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Returns the particle count, while Minecraft's ServerWorld returns how many players were
        // near enough to be sent them; distance is ignored here.
        if (method_18456().isEmpty()) return 0;
        host.Host.particle(particle.particleId(), count);
        return count;
    }

    /**
     * Local difficulty is a fixed 2.0 for any position, unlike Minecraft, which derives it from
     * difficulty, time and moon phase.
     */
    public class_1266 method_8404(class_2338 pos) { return new class_1266(2.0f); }

    private final class_5138 structureAccessor = new class_5138(this);

    /** The structures placed in this world. */
    public class_5138 method_27056() { return structureAccessor; }
}
