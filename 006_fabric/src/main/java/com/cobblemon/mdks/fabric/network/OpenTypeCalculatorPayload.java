/*
 * Declares a payload with no fields that the server sends to make the client open the type
 * calculator, identified as ultratypechart:open_type_calculator. CODEC is built from INSTANCE
 * alone.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class OpenTypeCalculatorPayload implements class_8710 {
    public static final OpenTypeCalculatorPayload INSTANCE = new OpenTypeCalculatorPayload();
    public static final class_8710.class_9154<OpenTypeCalculatorPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ultratypechart", "open_type_calculator"));
    public static final class_9139<class_9129, OpenTypeCalculatorPayload> CODEC = class_9139.method_56431(INSTANCE);

    /**
     * A private constructor keeps INSTANCE as the only object, so the codec and every send share
     * it.
     */
    private OpenTypeCalculatorPayload() {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
