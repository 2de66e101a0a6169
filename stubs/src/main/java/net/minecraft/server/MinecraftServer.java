// Stand-in for Minecraft's integrated server (net.minecraft.server.MinecraftServer): worlds, players, task queue.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor, net.minecraft.class_2165 {
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_269 scoreboard = new class_269();
    private int ticks;
    private final Map<java.util.UUID, Integer> permissionLevels = new java.util.HashMap<>();
    private net.minecraft.class_2170 commandManager;

    public MinecraftServer() {
        for (String dim : new String[] {"overworld", "the_nether", "the_end"}) {
            class_2960 id = class_2960.method_60656(dim);
            worlds.put(id, new class_3218(this, id));
        }
        for (class_2960 id : host.OtherMods.DIMENSIONS) worlds.put(id, new class_3218(this, id));
        reloadDataPacks();
    }

    /** The world of a dimension key, or null. */
    public class_3218 method_3847(net.minecraft.class_5321<net.minecraft.class_1937> key) { return worlds.get(key.method_29177()); }

    /** The server's data packs: the built-in ones and the world's datapacks/ folder (and what mods add). */
    private net.minecraft.class_3283 dataPackManager;
    private net.minecraft.class_6861 dataManager;

    /** The data packs are found again and read (server start, /reload); Cobblemon reloads its data from them. */
    public void reloadDataPacks() {
        if (dataPackManager == null) {
            dataPackManager = new net.minecraft.class_3283(new net.minecraft.class_3286(), new net.minecraft.class_3279(
                    java.nio.file.Paths.get("world", "datapacks").toAbsolutePath(), net.minecraft.class_3264.field_14190,
                    net.minecraft.class_5352.method_45281(title -> title, true), new net.minecraft.class_8580(path -> false)));
        }
        if (dataManager != null) dataManager.close();
        dataPackManager.scan();
        dataManager = new net.minecraft.class_6861(net.minecraft.class_3264.field_14190, dataPackManager.openEnabled());
        com.cobblemon.mod.common.CobblemonCosmeticItems.reload(dataManager);
    }

    public net.minecraft.class_3283 dataPackManager() { return dataPackManager; }

    @Override public void execute(Runnable task) { host.Host.submit(task); }

    /** Builds the command dispatcher; the mods' CommandRegistrationCallbacks run here (the host calls it at start). */
    public void createCommandManager() {
        commandManager = new net.minecraft.class_2170(net.minecraft.class_2170.class_5364.field_25421, new net.minecraft.class_7157() {});
    }

    public net.minecraft.class_2170 method_3734() { return commandManager; }

    /** The server console as a command source: permission level 4, in the overworld. */
    public net.minecraft.class_2168 method_3739() {
        return new net.minecraft.class_2168(this, net.minecraft.class_243.field_1353, net.minecraft.class_241.field_1340, method_30002(), 4,
                "Server", net.minecraft.class_2561.method_43470("Server"), this, null);
    }

    /** What a command run by the console says. */
    @Override public void method_43496(net.minecraft.class_2561 message) {
        host.Host.event("[console] " + message.getString());
        org.apache.logging.log4j.LogManager.getLogger(MinecraftServer.class).info(message.getString()); // the server log (logs/latest.log)
    }

    /** The operator list: a player's permission level (0 when not an operator). */
    public int permissionLevel(com.mojang.authlib.GameProfile profile) { return permissionLevels.getOrDefault(profile.getId(), 0); }
    public void setPermissionLevel(com.mojang.authlib.GameProfile profile, int level) { permissionLevels.put(profile.getId(), level); }

    public class_3218 method_30002() { return worlds.get(class_2960.method_60656("overworld")); }

    private final net.minecraft.class_3312 userCache = new net.minecraft.class_3312();
    private final java.util.List<Runnable> guiTickables = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A folder of the world's save: run/world/<path>. */
    private final net.minecraft.class_2989 advancementLoader = new net.minecraft.class_2989();

    public net.minecraft.class_2989 method_3851() { return advancementLoader; }

    public java.nio.file.Path method_27050(net.minecraft.class_5218 path) { return java.nio.file.Paths.get("world").resolve(path.method_27423()).normalize(); }
    public net.minecraft.class_3312 method_3793() { return userCache; }
    public net.minecraft.class_5455 method_30611() { return net.minecraft.class_5455.HOST; }
    /** A task run every tick (MinecraftServer.addServerGuiTickable). */
    public void method_3742(Runnable tickable) { guiTickables.add(tickable); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3324 method_3760() { return playerManager; }
    public String[] method_3858() { return playerManager.method_14571().stream().map(p -> p.method_7334().getName()).toArray(String[]::new); }
    public String method_3818() { return "A Minecraft Server"; } // the MOTD
    public int method_3788() { return playerManager.method_14571().size(); }
    public int method_3802() { return 20; } // max players
    public class_269 method_3845() { return scoreboard; }
    public int method_3780() { return ticks; }

    /** One server tick: the tick events around each world's tick; saved data is written every 6000 ticks (autosave). */
    public void tick() {
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tickWorld();
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        guiTickables.forEach(Runnable::run);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        if (ticks % 6000 == 0) save();
    }

    /** Writes the worlds' dirty saved data. */
    public void save() {
        for (class_3218 world : worlds.values()) world.method_17983().saveAll();
    }
}
