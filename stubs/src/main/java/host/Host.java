// Host: the stand-in game. Reads fabric.mod.json, runs the entrypoints, starts the integrated server, joins a player,
// and collects what the player sees for the console.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static final Set<String> MODS = new TreeSet<>();
    public static final FabricLoader LOADER = MODS::contains;

    private static final Random RANDOM = new Random(0);
    private static final ConcurrentLinkedQueue<Runnable> TASKS = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<String> OUTPUT = new ConcurrentLinkedQueue<>();
    private static MinecraftServer server;
    private static class_3222 player;
    private static JsonObject modJson;

    private Host() {}

    public static Random random() { return RANDOM; }

    public static UUID randomUuid() { return new UUID(RANDOM.nextLong(), RANDOM.nextLong()); }

    public static MinecraftServer server() { return server; }
    public static class_3222 player() { return player; }
    public static void setPlayer(class_3222 p) { player = p; }
    public static JsonObject modJson() { return modJson; }

    /** A line that the given player sees. */
    public static void show(class_3222 who, String line) {
        OUTPUT.add(who == player || who == null ? line : "(" + who.method_7334().getName() + ") " + line);
    }

    /** A line about the world that the console prints as it is. */
    public static void event(String line) { OUTPUT.add(line); }

    public static void submit(Runnable task) { TASKS.add(task); }

    public static void runTasks() {
        Runnable task;
        while ((task = TASKS.poll()) != null) task.run();
    }

    private static final java.util.Map<String, Integer> PARTICLES = new java.util.LinkedHashMap<>();

    /** Particles shown to players: counted by id, printed as one line with the next output. */
    public static synchronized void particle(String id, int count) { PARTICLES.merge(id, Math.max(1, count), Integer::sum); }

    private static synchronized void flushParticles() {
        if (PARTICLES.isEmpty()) return;
        List<String> parts = new ArrayList<>();
        PARTICLES.forEach((id, n) -> parts.add(id + " x" + n));
        PARTICLES.clear();
        OUTPUT.add("[particles] " + String.join(", ", parts));
    }

    public static String drain() {
        runTasks();
        flushParticles();
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = OUTPUT.poll()) != null) sb.append(line).append('\n');
        return sb.toString();
    }

    public static Function<String, String> start() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        try (var reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(reader).getAsJsonObject();
        }
        MODS.add(modJson.get("id").getAsString());
        MODS.addAll(modJson.getAsJsonObject("depends").keySet());
        MODS.addAll(OtherMods.IDS);
        Lang.load(loader);
        // Fabric Loader makes the config folder at start; the other mods' content and plugins load before this mod
        java.nio.file.Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        // Minecraft's Bootstrap: the vanilla registries fill before any mod starts
        for (String c : new String[] {"net.minecraft.class_2246", "net.minecraft.class_1802", "net.minecraft.class_3417", "net.minecraft.class_9334", "net.minecraft.class_1294"}) {
            Class.forName(c, true, Host.class.getClassLoader());
        }
        com.cobblemon.mod.common.CobblemonItems.INSTANCE.toString();
        net.minecraft.class_1802.field_8162.toString(); // the vanilla blocks and items are registered (Bootstrap)
        com.github.yajatkaul.mega_showdown.MegaShowdown.initialize();
        com.cobblemon.mod.common.CobblemonHooks.register();
        github.jorgaomc.storage.MasteryManager.get();
        net.luckperms.api.HostLuckPerms.install();

        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        for (String name : entrypoints("main")) {
            ((ModInitializer) instantiate(loader, name)).onInitialize();
        }
        OtherMods.register(); // after the mods' own registrations: ids some stand-in already registered are kept
        for (String name : entrypoints("client")) {
            ((ClientModInitializer) instantiate(loader, name)).onInitializeClient();
        }
        net.minecraft.class_310.method_1551().reloadResources(); // the client loads its resource packs

        server = new MinecraftServer();
        server.createCommandManager();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        event("[server] started: " + String.join(", ", worldNames()));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        join("Player");
        Console console = new Console();
        return console::run;
    }

    private static List<String> entrypoints(String kind) {
        List<String> names = new ArrayList<>();
        JsonElement list = modJson.getAsJsonObject("entrypoints").get(kind);
        if (list != null) list.getAsJsonArray().forEach(e -> names.add(e.getAsString()));
        return names;
    }

    private static Object instantiate(ClassLoader loader, String name) throws Exception {
        return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
    }

    private static List<String> worldNames() {
        List<String> names = new ArrayList<>();
        server.method_3738().forEach(w -> names.add(w.dimensionId().toString()));
        return names;
    }

    /** A player joins the integrated server; the first one becomes the current player. */
    public static class_3222 join(String name) { return join(name, false); }

    /** A player joins after the login phase (Login); vanillaClient: a client without the mod, which answers no login query. */
    public static class_3222 join(String name, boolean vanillaClient) {
        if (server.method_3760().method_14566(name) != null) throw new IllegalStateException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        net.minecraft.class_2561 refused = Login.run(new GameProfile(uuid, name), vanillaClient);
        if (refused != null) {
            event("[disconnect] " + name + " was disconnected: " + refused.getString());
            return null;
        }
        class_3222 joined = new class_3222(server, server.method_30002(), new GameProfile(uuid, name));
        joined.method_5814(0.5, 64, 0.5);
        server.method_3760().method_14571().add(joined);
        server.method_30002().method_8649(joined);
        if (player == null) player = joined;
        if (joined == player && net.minecraft.class_310.method_1551().field_1724 == null) Client.connect(); // the client's own connection
        event("[join] " + name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joined.field_13987, payload -> ServerPlayNetworking.send(joined, payload), server);
        ServerPlayerEvents.JOIN.invoker().onJoin(joined);
        return joined;
    }

    /** A player leaves: the connection closes and the player leaves the world; another player online becomes current. */
    public static void leave(class_3222 leaving) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(leaving.field_13987, server);
        server.method_3760().method_14571().remove(leaving);
        leaving.method_37908().removeEntity(leaving);
        event("[leave] " + leaving.method_7334().getName() + " left the game");
        if (player == leaving) player = server.method_3760().method_14571().isEmpty() ? null : server.method_3760().method_14571().get(0);
    }

    /** The server stops: stopping events, players disconnected, saved data written, stopped events. */
    public static void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3222 p : List.copyOf(server.method_3760().method_14571())) leave(p);
        server.save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        event("[server] stopped");
    }
}
