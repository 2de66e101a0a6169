// Stand-in for Minecraft's AbstractBlock (net.minecraft.block.AbstractBlock): a block's settings, default state and use hooks.
package net.minecraft;

public abstract class class_4970 implements class_1935 {
    protected final class_2251 settings;
    private class_2680 defaultState;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    public class_2251 settings() { return settings; }

    /** The block's default state (created on first use, so subclasses can add properties in their constructor). */
    public class_2680 method_9564() {
        if (defaultState == null) defaultState = new class_2680((class_2248) this, new java.util.LinkedHashMap<>());
        return defaultState;
    }

    protected void method_9590(class_2680 state) { this.defaultState = state; }

    /** The item that places this block (its BlockItem), or air. */
    @Override public class_1792 method_8389() {
        class_1792 item = class_1747.BLOCK_ITEMS.get(this);
        return item != null ? item : class_1802.field_8162;
    }

    /** Right-click with an item in hand; PASS_TO_DEFAULT_BLOCK_ACTION lets onUse run. */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    /** Right-click on the block (after onUseWithItem passed). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** The block's codec (block types are not serialized in the host). */
    protected abstract com.mojang.serialization.MapCodec<? extends class_2248> method_53969();

    public static <B extends class_2248> com.mojang.serialization.MapCodec<B> method_54094(java.util.function.Function<class_2251, B> factory) {
        return new com.mojang.serialization.MapCodec<>(factory);
    }

    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.FULL; }

    /** The block was replaced by another: its block entity goes with it. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    /** The block settings (AbstractBlock.Settings). */
    public static class class_2251 {
        public class_3620 mapColor = class_3620.field_16008;
        public boolean toolRequired;
        public float hardness, resistance;
        public class_2498 sounds = class_2498.field_11544;
        public boolean collidable = true;
        public boolean liquid;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_31710(class_3620 color) { this.mapColor = color; return this; }
        public class_2251 method_29292() { this.toolRequired = true; return this; }
        public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_9626(class_2498 sounds) { this.sounds = sounds; return this; }
        public class_2251 method_9634() { this.collidable = false; return this; }
        public java.util.function.ToIntFunction<class_2680> luminance = state -> 0;
        public boolean opaque = true, dropsNothing;
        public class_2251 method_9631(java.util.function.ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
        public class_2251 method_22488() { this.opaque = false; return this; }
        public class_2251 method_42327() { this.dropsNothing = true; return this; }
        public class_2251 method_36557(float hardness) { this.hardness = hardness; return this; }
        public class_2251 liquid() { this.liquid = true; this.collidable = false; return this; }
    }
}
