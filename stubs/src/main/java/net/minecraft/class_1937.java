// Stand-in for Minecraft's World (net.minecraft.world.World): entities, sounds and the server it belongs to.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    protected final MinecraftServer server;
    private final class_2960 dimension;
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();

    protected class_1937(MinecraftServer server, class_2960 dimension, boolean isClient) {
        this.server = server;
        this.dimension = dimension;
        this.field_9236 = isClient;
    }

    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_end"));

    /** The dimension's key (keys are interned, so it is == World.OVERWORLD for the overworld). */
    public class_5321<class_1937> method_27983() { return class_5321.method_29179(class_7924.field_41223, dimension); }

    public MinecraftServer method_8503() { return server; }
    public class_5455 method_30349() { return class_5455.HOST; }
    /** The biome at a position (WorldView.getBiome). */
    public class_6880<class_1959> method_23753(class_2338 pos) { return class_6880.method_40223(host.Worldgen.biomeAt(dimension, pos)); }
    public class_2960 dimensionId() { return dimension; }
    public List<class_1297> entities() { return entities; }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        host.Host.event("[spawn] " + entity.describe() + " in " + dimension + " at " + entity.method_24515());
        if (this instanceof class_3218 w) net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, w);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        if (entities.remove(entity) && this instanceof class_3218 w) {
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, w);
        }
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && box.method_1008(e.method_23317(), e.method_23318(), e.method_23321())) {
                T t = type.cast(e);
                if (predicate.test(t)) found.add(t);
            }
        }
        return found;
    }

    // --- blocks: a flat world (stone below y=63, grass at 63, air above) plus what was placed; block entities by position
    private final java.util.Map<class_2338, class_2680> blocks = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.concurrent.ConcurrentHashMap<>();

    public boolean method_8608() { return field_9236; }

    /** The players in this world. */
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) players.add(p);
        return players;
    }

    // height limits of the overworld (-64 to 320); every chunk is there when asked for
    public int method_31607() { return -64; }
    public int method_31600() { return 320; }
    public boolean method_22340(class_2338 pos) { return true; }

    /** The y just above the top block of the column that counts for the heightmap type. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            if (type.blocks(method_8320(new class_2338(x, y, z)))) return y + 1;
        }
        return method_31607();
    }

    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    private final class_5819 worldRandom = class_5819.method_43047();
    public class_5819 method_8409() { return worldRandom; }

    /** The nearest player within maxDistance of the entity (any distance when negative), or null. */
    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (class_1297 e : entities) {
            if (e instanceof class_1657 p && p != entity) {
                double d = p.method_5858(entity);
                if (d <= bestSq) { best = p; bestSq = d; }
            }
        }
        return best;
    }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        class_2680 terrain = host.OtherMods.terrain(dimension, pos); // other mods' dimensions (spawn_void)
        if (terrain != null) return terrain;
        int y = pos.method_10264();
        return (y < 63 ? class_2246.field_10340 : y == 63 ? class_2246.field_10219 : class_2246.field_10124).method_9564();
    }

    @Override public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Sets a block; the old block entity is removed and the new block's one (if any) is created. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            if (!field_9236) old.method_26204().method_9536(old, this, pos, state, false);
            class_2586 oldEntity = blockEntities.remove(pos);
            if (oldEntity != null) oldEntity.method_11012();
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 entity = provider.method_10123(pos, state);
                if (entity != null) { blockEntities.put(pos, entity); entity.method_31662(this); }
            }
            if (!field_9236) host.Host.event("[block] " + (state.method_26215() ? old.method_26204() + " removed" : state.method_26204() + " placed")
                    + " at " + pos + " in " + dimension);
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).method_31664(state);
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /** Breaks a block (drops are not modelled): it becomes air. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        if (method_8320(pos).method_26215()) return false;
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** The sky is visible when no opaque block stands above the position. */
    public boolean method_8311(class_2338 pos) {
        if (pos.method_10264() < 63) return false;
        for (var e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260() && p.method_10264() > pos.method_10264()
                    && e.getValue().method_26225()) return false;
        }
        return true;
    }

    public void method_8544(class_2338 pos) {
        class_2586 entity = blockEntities.remove(pos);
        if (entity != null) entity.method_11012();
    }

    /** A block changed: clients are told (nothing to do in the host). */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    // --- time: game time and time of day (the daylight cycle runs with the ticks)
    private long time, timeOfDay;

    public long method_8510() { return time; }
    public long method_30271() { return timeOfDay; }
    /** Host: /time set (time of day). */
    public void setTimeOfDay(long timeOfDay) { this.timeOfDay = timeOfDay; }

    /** One world tick (the server calls it between the world tick events): time moves on, block entities and entities tick. */
    public void tickWorld() {
        time++;
        timeOfDay++;
        tickBlockEntities();
        for (class_1297 e : entities) if (!e.method_31481()) e.method_5773();
        // players' open menus send their properties to the client's copy of the menu
        class_310 client = class_310.method_1551();
        for (class_1297 e : entities) {
            if (e instanceof class_3222 p && p.field_7512 != p.field_7498 && client != null && client.field_1724 != null
                    && client.field_1724.field_7512 != null && client.field_1724.field_7512.field_7763 == p.field_7512.field_7763 && p == host.Host.player()) {
                p.field_7512.syncPropertiesTo(client.field_1724.field_7512);
            }
        }
    }

    /** Block entities with a ticker run once per server tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (var e : blockEntities.entrySet()) {
            class_2680 state = method_8320(e.getKey());
            if (state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, e.getValue().method_11017());
                if (ticker != null) ticker.tick(this, e.getKey(), state, e.getValue());
            }
        }
    }

    /** A particle shown at a point (client-side decoration; the host counts it). */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        host.Host.particle(particle.particleId(), 1);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    /** playSound on the client: only the client's own player hears it. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        host.Host.show(host.Host.player(), "[sound] " + sound + " (" + category.method_14840() + ", volume " + volume + ", pitch " + pitch + ")");
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.comp_349(), category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        for (class_1297 e : entities) {
            if (e instanceof class_3222 player && player != except) {
                host.Host.show(player, "[sound] " + sound + " (" + category.method_14840() + ", volume " + volume + ", pitch " + pitch + ")");
            }
        }
    }
}
