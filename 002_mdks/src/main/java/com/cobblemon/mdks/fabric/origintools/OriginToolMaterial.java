/*
 * Holds one shared tool material for the Origin tools, with fixed durability 4096, mining speed 15
 * and enchantability 22. Its repair ingredient is ModItems.ORIGIN_ALLOY.
 */
package com.cobblemon.mdks.fabric.origintools;

import com.cobblemon.mdks.item.ModItems;

import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

public final class OriginToolMaterial {
    public static final int DURABILITY = 4096;
    public static final float MINING_SPEED = 15.0F;
    public static final int ENCHANTABILITY = 22;

    /**
     * Single anonymous material instance; every Origin tool is built from this same object.
     */
    public static final class_1832 INSTANCE = new class_1832() {
        @Override
        public int method_8025() {
            return DURABILITY;
        }

        @Override
        public float method_8027() {
            return MINING_SPEED;
        }

        @Override
        public float method_8028() {
            // Fixed at zero, so any damage difference between the tools comes from the numbers
            // each tool passes when it is built.
            return 0.0F;
        }

        @Override
        public class_6862<class_2248> method_58419() {
            // Returns a fixed vanilla block tag instead of building a new one.
            return class_3481.field_49925;
        }

        @Override
        public int method_8026() {
            return ENCHANTABILITY;
        }

        @Override
        public class_1856 method_8023() {
            // Builds an ingredient that matches only ModItems.ORIGIN_ALLOY.
            return class_1856.method_8091(ModItems.ORIGIN_ALLOY);
        }
    };

    /**
     * Private so the class works only as a holder for constants and INSTANCE.
     */
    private OriginToolMaterial() {
    }
}
