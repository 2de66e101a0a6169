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
    public class_5455 method_56673() { return class_5455.HOST; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public class_243 method_19538() { return new class_243(x, y, z); }

    /** Permission level for commands run as this entity: 0, except operators. */
    public int permissionLevel() { return 0; }
    public boolean method_5687(int level) { return permissionLevel() >= level; }

    /** This entity as a command source: its position and world, its permission level; players read its output in chat. */
    public class_2168 method_5671() {
        class_2165 output = this instanceof class_3222 player ? player : message -> {};
        return new class_2168(output, method_19538(), class_241.field_1340, world instanceof class_3218 w ? w : null, permissionLevel(),
                method_5477().getString(), method_5476(), method_5682(), this);
    }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; if (world != null) world.removeEntity(this); }

    public boolean method_5851() { return glowing; }
    /** The colour of the entity's glowing outline (its team's colour; white without a team). */
    public int method_22861() { return 0xFFFFFF; }
    public void method_5834(boolean glowing) {
        if (this.glowing != glowing && world != null && !world.field_9236) {
            host.Host.event("[glow] " + describe() + (glowing ? " is glowing" : " stops glowing"));
        }
        this.glowing = glowing;
    }

    public class_2561 method_5477() { return class_2561.method_43470(type.toString()); }
    /**
     * In this stub the display name is the same as the name; Minecraft adds the team's prefix,
     * suffix and colour, and a hover card.
     */
    public class_2561 method_5476() { return method_5477(); }

    // --- age, rotation, size, command tags, tracked data, distances
    public int field_6012;
    private float yaw, pitch;
    private final java.util.Set<String> commandTags = new java.util.LinkedHashSet<>();
    private final class_2945 dataTracker = new class_2945();
    private final class_5819 random = class_5819.method_43047();

    public float method_36454() { return yaw; }
    public int method_31477() { return (int) Math.floor(method_23317()); }
    private class_243 velocity = class_243.field_1353;
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public boolean method_5675() { return true; }
    /** handleFallDamage: whether landing after a fall did damage; an entity with no health takes none. */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) { return false; }
    /** Standing on a solid block. */
    public boolean method_24828() { return world != null && world.method_8320(class_2338.ofFloored(method_23317(), method_23318() - 0.01, method_23321())).method_51367(); }
    /** A sound from the entity, heard around it. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (world != null && !world.field_9236) world.method_43128(null, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15254, volume, pitch);
    }
    public int method_31478() { return (int) Math.floor(method_23318()); }
    public int method_31479() { return (int) Math.floor(method_23321()); }
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }
    public float method_36455() { return pitch; }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); this.yaw = yaw; this.pitch = pitch; }
    public void method_24203(double x, double y, double z) { method_5814(x, y, z); }
    /** The direction the entity looks (yaw 0 = south, +z). */
    public class_243 method_5720() {
        double r = Math.toRadians(yaw), p = Math.toRadians(pitch);
        return new class_243(-Math.sin(r) * Math.cos(p), -Math.sin(p), Math.cos(r) * Math.cos(p));
    }
    /**
     * Every entity is 1.8 high and 0.6 wide in this stub; Minecraft takes the size from the entity
     * type.
     */
    public float method_17682() { return 1.8f; }
    public float method_17681() { return 0.6f; }
    public class_238 method_5829() {
        double w = method_17681() / 2;
        return new class_238(method_23317() - w, method_23318(), method_23321() - w, method_23317() + w, method_23318() + method_17682(), method_23321() + w);
    }
    public double method_5649(double x, double y, double z) {
        double dx = method_23317() - x, dy = method_23318() - y, dz = method_23321() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5858(class_1297 other) { return method_5649(other.method_23317(), other.method_23318(), other.method_23321()); }
    public java.util.Set<String> method_5752() { return commandTags; }
    /** interact: a player right-clicks this entity with a hand (PlayerEntity.interact asks the entity before the item). */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    public class_268 method_5781() { return method_5682() == null ? null : method_5682().method_3845().teamOf(this); }
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }
    public class_2945 method_5841() { return dataTracker; }
    public class_5819 method_59922() { return random; }
    /**
     * Never silent in this stub; Minecraft reads a tracked silent flag that setSilent or /data
     * changes.
     */
    public boolean method_5701() { return false; }
    public boolean method_7325() { return false; }
    /** One tick of this entity's life. */
    public void method_5773() { field_6012++; }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
    public void method_5725(class_2338 pos, float yaw, float pitch) { method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch); }

    /** Drops a stack as an item entity where the entity stands. */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world == null || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    public String describe() { return method_5477().getString() + "#" + id; }

    /** kill (the /kill command): the entity is removed; living entities die of it instead (LivingEntity). */
    public void method_5768() { method_31472(); }

    /** writeNbt / readNbt: the entity's data as /data reads and writes it (only what subclasses keep; nothing here). */
    public class_2487 method_5647(class_2487 nbt) { return nbt; }
    public void method_5651(class_2487 nbt) {}
}
