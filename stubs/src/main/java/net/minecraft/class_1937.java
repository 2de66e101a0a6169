// Stand-in for Minecraft's World (net.minecraft.world.World): entities, sounds and the server it belongs to.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236;
    protected final MinecraftServer server;
    private final class_2960 dimension;
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();

    protected class_1937(MinecraftServer server, class_2960 dimension, boolean isClient) {
        this.server = server;
        this.dimension = dimension;
        this.field_9236 = isClient;
    }

    public MinecraftServer method_8503() { return server; }
    public class_2960 dimensionId() { return dimension; }
    public List<class_1297> entities() { return entities; }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        host.Host.event("[spawn] " + entity.describe() + " in " + dimension + " at " + entity.method_24515());
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity); }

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

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        for (class_1297 e : entities) {
            if (e instanceof class_3222 player && player != except) {
                host.Host.show(player, "[sound] " + sound + " (" + category.method_14840() + ", volume " + volume + ", pitch " + pitch + ")");
            }
        }
    }
}
