// Stand-in for Minecraft's BlockItem (net.minecraft.item.BlockItem): an item that places its block where the player clicks.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_1747 extends class_1792 {
    /** Item.BLOCK_ITEMS: each block's item. */
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();

    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    public class_2248 method_7711() { return block; }

    @Override public String method_7876() { return block.method_9539(); }

    @Override public void method_7851(class_1799 stack, class_9635 context, java.util.List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        block.method_9568(stack, context, tooltip, type);
    }

    /** Places the block against the clicked face (or in the clicked spot when that is air or fluid). */
    @Override public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 there = world.method_8320(pos);
        if (!there.method_26215() && there.method_26227().method_15769()) pos = pos.method_10093(context.method_8038());
        class_2680 target = world.method_8320(pos);
        if (!target.method_26215() && target.method_26227().method_15769()) return class_1269.field_5814;
        // Always places the block's default state, unlike Minecraft, which asks the block for a
        // placement state from the context and may get none.
        class_2680 state = block.method_9564();
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        block.method_9567(world, pos, state, context.method_8036(), context.method_8041());
        // Fixed volume and pitch, heard by the placer too, unlike Minecraft, which scales the
        // sound group's values and leaves out the placer.
        world.method_8396(null, pos, block.settings().sounds.method_10598(), class_3419.field_15245, 1.0f, 0.8f);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_31549().field_7477) context.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
