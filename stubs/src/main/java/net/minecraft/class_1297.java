// Stand-in for Minecraft's Entity (net.minecraft.entity.Entity): id, UUID, world, position, flags.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    protected class_1937 world;
    protected UUID uuid = host.Host.randomUuid();
    private double x, y, z;
    private boolean glowing;
    private boolean removed;
    private boolean sneaking;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; if (world != null) world.removeEntity(this); }

    public boolean method_5851() { return glowing; }
    public void method_5834(boolean glowing) {
        if (this.glowing != glowing && world != null && !world.field_9236) {
            host.Host.event("[glow] " + describe() + (glowing ? " is glowing" : " stops glowing"));
        }
        this.glowing = glowing;
    }

    public class_2561 method_5477() { return class_2561.method_43470(type.toString()); }
    public class_2561 method_5476() { return method_5477(); }

    public String describe() { return method_5477().getString() + "#" + id; }
}
