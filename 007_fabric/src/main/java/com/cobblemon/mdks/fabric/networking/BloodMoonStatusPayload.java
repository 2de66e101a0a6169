/*
 * Defines a one-boolean payload record under mdks:blood_moon_status. Its hand-written codec writes
 * the flag with method_52964 and reads it back with readBoolean.
 */
package com.cobblemon.mdks.fabric.networking;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record BloodMoonStatusPayload(boolean isBloodMoonActive) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655("mdks", "blood_moon_status");
    
    public static final class_8710.class_9154<BloodMoonStatusPayload> TYPE = new class_8710.class_9154<>(ID);

    /**
     * Read and write each handle exactly one boolean, so the record's single field comes back
     * unchanged after a round trip.
     */
    public static final class_9139<class_2540, BloodMoonStatusPayload> CODEC = new class_9139<class_2540, BloodMoonStatusPayload>() {
        @Override
        public BloodMoonStatusPayload decode(class_2540 buf) {
            return new BloodMoonStatusPayload(buf.readBoolean());
        }

        @Override
        public void encode(class_2540 buf, BloodMoonStatusPayload payload) {
            buf.method_52964(payload.isBloodMoonActive());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
