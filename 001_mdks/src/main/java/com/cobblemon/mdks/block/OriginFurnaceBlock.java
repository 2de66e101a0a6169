/*
 * Block side of the Origin Furnace: it creates an OriginFurnaceBlockEntity for the block, opens
 * that entity as a menu for the player who uses it, and gives the world a ticker that runs
 * OriginFurnaceBlockEntity::tick. Menu opening and ticking share one guard, world.method_8608(),
 * and both are skipped when it is true.
 */
package com.cobblemon.mdks.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * The Origin Furnace: its block entity smelts Origin fragments, ancient debris and diamonds into Origin alloy,
 * fuelled by magma blocks. Right-clicking opens its menu.
 */
public class OriginFurnaceBlock extends class_2248 implements class_2343 {

    public OriginFurnaceBlock(class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new OriginFurnaceBlockEntity(pos, state);
    }

    /**
     * Both patterns on the next lines must match before the menu opens. If the player is not a
     * class_3222 or the block entity at pos is missing or of another type, nothing opens, yet the
     * call still returns field_21466.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 serverPlayer && world.method_8321(pos) instanceof OriginFurnaceBlockEntity furnace) {
            serverPlayer.method_17355(furnace);
        }
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // A null ticker means nothing ticks. Ticking is limited to the world where method_8608 is
        // false and to the ORIGIN_FURNACE_ENTITY type.
        if (world.method_8608() || type != ModBlockEntities.ORIGIN_FURNACE_ENTITY) {
            return null;
        }
        // The method reference is typed for OriginFurnaceBlockEntity while the signature wants T.
        // The type check above makes T that entity type, so the unchecked double cast holds.
        return (class_5558<T>) (class_5558<OriginFurnaceBlockEntity>) OriginFurnaceBlockEntity::tick;
    }
}
