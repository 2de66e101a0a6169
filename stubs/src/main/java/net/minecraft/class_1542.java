// Stand-in for Minecraft's ItemEntity (net.minecraft.entity.ItemEntity): an item stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    public static final class_1299<class_1542> TYPE = new class_1299<>("item");

    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(TYPE, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    /** After its pickup delay (10 ticks) a player standing within a block of the item picks it up. */
    @Override public void method_5773() {
        // Drops a whole block per tick with no velocity and never despawns, unlike Minecraft's
        // items, which fall by gravity and vanish after 6000 ticks.
        super.method_5773();
        if (world == null || world.field_9236) return;
        if (!method_24828() && method_23318() > world.method_31607()) method_5814(method_23317(), Math.floor(method_23318() - 0.01), method_23321()); // falls
        if (field_6012 < 10) return;
        for (class_1297 e : world.entities()) {
            if (e instanceof class_3222 player && Math.abs(player.method_23317() - method_23317()) <= 1.3
                    && Math.abs(player.method_23321() - method_23321()) <= 1.3 && method_23318() >= player.method_23318() - 0.5
                    && method_23318() <= player.method_23318() + 2.3) {
                String what = stack.toString();
                if (player.method_31548().method_7394(stack)) {
                    host.Host.show(player, "[pickup] " + what);
                    if (stack.method_7960()) method_31472();
                }
                return;
            }
        }
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470("Item[" + stack + "]"); }
}
