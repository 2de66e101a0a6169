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

    public static String drain() {
        runTasks();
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
        Lang.load(loader);

        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        for (String name : entrypoints("main")) {
            ((ModInitializer) instantiate(loader, name)).onInitialize();
        }
        for (String name : entrypoints("client")) {
            ((ClientModInitializer) instantiate(loader, name)).onInitializeClient();
        }

        server = new MinecraftServer();
        event("[server] started: " + String.join(", ", worldNames()));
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

    /** A player joins the integrated server and becomes the current player. */
    public static class_3222 join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 joined = new class_3222(server, server.method_30002(), new GameProfile(uuid, name));
        joined.method_5814(0.5, 64, 0.5);
        server.method_3760().method_14571().add(joined);
        server.method_30002().method_8649(joined);
        if (player == null) player = joined;
        event("[join] " + name + " joined the game");
        return joined;
    }
}
