/*
 * Payload that carries flight state: an armour-set flag plus current and maximum fuel. The codec
 * writes a boolean, an int and an int, and the decoder reads them back in that same order straight
 * into the record constructor.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record FlightDataS2CPayload(boolean hasArmorSet, int currentFuel, int maxFuel) implements class_8710 {
    public static final class_8710.class_9154<FlightDataS2CPayload> TYPE = new class_8710.class_9154<>(class_2960.method_12829("mdks:flight_data"));
    /**
     * Nothing here ties currentFuel to maxFuel. Currents of 0 or 150 against a max of 100 both
     * decode exactly as they were sent.
     */
    public static final class_9139<class_9129, FlightDataS2CPayload> CODEC =
            class_9139.method_56437((buf, payload) -> {
                buf.method_52964(payload.hasArmorSet());
                buf.method_53002(payload.currentFuel());
                buf.method_53002(payload.maxFuel());
            }, (buf) -> new FlightDataS2CPayload(
                    buf.readBoolean(),
                    buf.readInt(),
                    buf.readInt()
            ));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
