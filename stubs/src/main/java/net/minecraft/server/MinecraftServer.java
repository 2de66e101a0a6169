// Stand-in for Minecraft's integrated server (net.minecraft.server.MinecraftServer): worlds, players, task queue.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_269 scoreboard = new class_269();
    private int ticks;

    public MinecraftServer() {
        for (String dim : new String[] {"overworld", "the_nether", "the_end"}) {
            class_2960 id = class_2960.method_60656(dim);
            worlds.put(id, new class_3218(this, id));
        }
    }

    @Override public void execute(Runnable task) { host.Host.submit(task); }

    public class_3218 method_30002() { return worlds.get(class_2960.method_60656("overworld")); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3324 method_3760() { return playerManager; }
    public class_269 method_3845() { return scoreboard; }
    public int method_3780() { return ticks; }

    public void tick() { ticks++; }
}
