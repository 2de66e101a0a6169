// Stand-in for Minecraft's Block (net.minecraft.block.Block): a registered block type; its id names it.
package net.minecraft;

public class class_2248 extends class_4970 {
    public class_2248(class_2251 settings) { super(settings); }

    /** Client-side decoration each random display tick (particles). */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {}

    /** After a player placed the block. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {}

    @Override protected com.mojang.serialization.MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }

    /** A shape from block-pixel bounds (0..16); the host keeps only empty or full. */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x2 > x1 && y2 > y1 && z2 > z1 ? class_265.FULL : class_265.EMPTY;
    }

    /** Drops a stack as an item entity in the middle of the block. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.method_8608() || stack.method_7960()) return;
        world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }

    /** Lines the block adds to its item's tooltip. */
    public void method_9568(class_1799 stack, class_1792.class_9635 context, java.util.List<class_2561> tooltip, class_1836 type) {}

    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832();
    }

    public class_5250 method_9518() { return class_2561.method_43471(method_9539()); }

    @Override public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
