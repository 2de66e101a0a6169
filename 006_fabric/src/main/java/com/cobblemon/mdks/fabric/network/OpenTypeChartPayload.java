/*
 * Declares the fieldless payload that makes the client open the type chart screen, identified as
 * ultratypechart:open_type_chart. CODEC is built from the single shared INSTANCE.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class OpenTypeChartPayload implements class_8710 {
    public static final OpenTypeChartPayload INSTANCE = new OpenTypeChartPayload();
    public static final class_8710.class_9154<OpenTypeChartPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ultratypechart", "open_type_chart"));
    public static final class_9139<class_9129, OpenTypeChartPayload> CODEC = class_9139.method_56431(INSTANCE);

    /**
     * A private constructor keeps INSTANCE as the only object of this type.
     */
    private OpenTypeChartPayload() {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
