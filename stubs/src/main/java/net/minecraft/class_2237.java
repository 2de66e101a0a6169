// Stand-in for Minecraft's BlockWithEntity (net.minecraft.block.BlockWithEntity): a block that carries a block entity.
package net.minecraft;

public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_2251 settings) { super(settings); }

    @Override protected abstract com.mojang.serialization.MapCodec<? extends class_2237> method_53969();

    /** Drawn by its block entity renderer. */
    @Override public class_2464 method_9604(class_2680 state) { return class_2464.field_11455; }
}
