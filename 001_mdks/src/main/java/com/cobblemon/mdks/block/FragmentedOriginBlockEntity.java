/*
 * Links the repeller registry to the block's lifetime. The block's position is added when the
 * entity gets a server-side world, and removed when the entity is marked removed.
 */
package com.cobblemon.mdks.block;

import com.cobblemon.mdks.fabric.misc.FragmentedOriginRepeller;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class FragmentedOriginBlockEntity extends class_2586 {
    public FragmentedOriginBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FRAGMENTED_ORIGIN_BLOCK_ENTITY, pos, state);
    }

    @Override
    public void method_31662(class_1937 world) {
        super.method_31662(world);
        // The world can be null here, and client worlds hold no repeller entries.
        if (world != null && !world.method_8608()) {
            FragmentedOriginRepeller.addRepeller(world, this.field_11867);
        }
    }

    @Override
    public void method_11012() {
        // Unregistering runs before super, while the world and position fields are still read from
        // this entity.
        if (this.field_11863 != null && !this.field_11863.method_8608()) {
            FragmentedOriginRepeller.removeRepeller(this.field_11863, this.field_11867);
        }
        super.method_11012();
    }
}
