// Stand-in for Minecraft's ServerWorld (net.minecraft.server.world.ServerWorld).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_2960 dimension) { super(server, dimension, false); }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_3222 p) players.add(p);
        return players;
    }
}
