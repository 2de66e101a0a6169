// Stand-in for Cobblemon's EmptyPokeBallEntity: a thrown Poké Ball; its owner is the thrower.
package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

public class EmptyPokeBallEntity extends class_1297 {
    public static final class_1299<EmptyPokeBallEntity> TYPE = new class_1299<>("cobblemon:empty_pokeball");

    private final String ball;
    private final class_1297 owner;

    public EmptyPokeBallEntity(class_1937 world, String ball, class_1297 owner) {
        super(TYPE, world);
        this.ball = ball;
        this.owner = owner;
        method_5814(owner.method_23317(), owner.method_23318() + 1.5, owner.method_23321());
    }

    public String ball() { return ball; }

    /** The thrower (ProjectileEntity.getOwner). */
    public class_1297 method_24921() { return owner; }
}
