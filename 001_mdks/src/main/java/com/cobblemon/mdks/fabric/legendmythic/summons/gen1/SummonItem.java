/*
 * One item class acts as two items, chosen by the private Type. The feather, used on a cauldron
 * block whose level property is full, gives the player one DNA item. The DNA, when used, calls
 * MewtwoSummon.summonFromMewDna and is consumed only on success. initialize registers both under
 * the "cca" namespace once, and the name and tooltip overrides switch on the same type.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons.gen1;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5556;
import net.minecraft.class_6328;
import net.minecraft.class_7923;

/** Mew Feather, which turns into Mew DNA on a full water cauldron, and Mew DNA, which summons Mewtwo. */
@class_6328
public class SummonItem extends class_1792 {

    /**
     * Compared with the cauldron's level property; any lower level returns field_5811 with no
     * change.
     */
    private static final int FULL_CAULDRON_LEVEL = 3;

    /**
     * Null until initialize runs; method_7884 builds its DNA stack from this field.
     */
    public static SummonItem MEW_FEATHER;

    public static SummonItem MEW_DNA;

    private static boolean initialized;

    /**
     * Selects the branch taken in every override below.
     */
    private final Type type;

    private SummonItem(Type type, class_1792.class_1793 properties) {
        super(properties);
        this.type = type;
    }

    /**
     * The guard prevents registering the same two identifiers a second time.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        MEW_FEATHER = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("cca", "mew_feather"),
                new SummonItem(
                        Type.MEW_FEATHER,
                        new class_1792.class_1793().method_7889(64)));

        MEW_DNA = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("cca", "mew_dna"),
                new SummonItem(
                        Type.MEW_DNA,
                        new class_1792.class_1793().method_7889(1)));
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The switch covers both Type constants, so it needs no default branch.
        return switch (type) {
            case MEW_FEATHER -> class_2561.method_43470("Mew Feather")
                    .method_27694(s -> s.method_36139(0xF5C2FF));
            case MEW_DNA -> class_2561.method_43470("Mew DNA")
                    .method_27694(s -> s.method_36139(0xFF8FCB));
        };
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        switch (type) {
            case MEW_FEATHER -> tooltip.add(
                    class_2561.method_43470("An odd pink feather. Will react when used on a cauldron of water.")
                            .method_27692(class_124.field_1080));
            case MEW_DNA -> {
                tooltip.add(class_2561.method_43470("A sample of DNA from a powerful entity.")
                        .method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("Attracts powerful beings under the right conditions.")
                        .method_27692(class_124.field_1080));
            }
        }
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // Only the feather reacts to use on a block; the DNA returns field_5811 here.
        if (type != Type.MEW_FEATHER) {
            return class_1269.field_5811;
        }

        class_1937 level = context.method_8045();
        class_1657 player = context.method_8036();
        // With no player, field_5811 is returned before any stack or inventory change.
        if (player == null) {
            return class_1269.field_5811;
        }

        class_2338 clickedPos = context.method_8037();
        class_2680 state = level.method_8320(clickedPos);
        if (!state.method_27852(class_2246.field_27097)) {
            return class_1269.field_5811;
        }

        int cauldronLevel = state.method_11654(class_5556.field_27206);
        if (cauldronLevel < FULL_CAULDRON_LEVEL) {
            return class_1269.field_5811;
        }

        // When method_8608 is true, field_5812 is returned before any change; the stack, inventory
        // and message steps run only on the other branch.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }

        class_1799 feather = context.method_8041();
        // With field_7477 set, the feather is not used up. The cauldron level is never changed, so
        // one full cauldron converts any number of feathers.
        if (!player.method_31549().field_7477) {
            feather.method_7934(1);
        }

        class_1799 dna = new class_1799(MEW_DNA);
        // If method_7394 returns false, the DNA goes to method_7328 instead.
        if (!player.method_31548().method_7394(dna)) {
            player.method_7328(dna, false);
        }

        player.method_43496(
                class_2561.method_43470("The feather reacts with the water, creating a mysterious substance...")
                        .method_27692(class_124.field_1076));
        return class_1269.field_5812;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Any type other than the DNA gives method_22430 with the stack unchanged.
        if (type != Type.MEW_DNA) {
            return class_1271.method_22430(stack);
        }

        if (level.method_8608()) {
            return class_1271.method_22427(stack);
        }

        // A player that is not a class_3222 gets method_22430 and no summon.
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        // A failed summon returns method_22431 and keeps the DNA; it is used up only after a true
        // result, and only when field_7477 is unset.
        if (!MewtwoSummon.summonFromMewDna(serverPlayer)) {
            return class_1271.method_22431(stack);
        }

        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        return class_1271.method_22427(stack);
    }

    private enum Type {
        MEW_FEATHER,
        MEW_DNA
    }
}
