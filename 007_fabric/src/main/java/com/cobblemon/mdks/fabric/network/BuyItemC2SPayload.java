/*
 * Network payload that carries one int item index under the id mdks:buy_item_c2s, with a codec
 * that writes and reads only that value.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record BuyItemC2SPayload(int itemIndex) implements class_8710 {
    public static final class_8710.class_9154<BuyItemC2SPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("mdks", "buy_item_c2s"));
    /**
     * The encoder writes the index as an int, and decode reads it back with readInt, so an index
     * of 3 returns as 3. No range check happens here, so a negative or oversized index decodes as
     * it was sent.
     */
    public static final class_9139<class_2540, BuyItemC2SPayload> CODEC = new class_9139<>() {
        @Override
        public BuyItemC2SPayload decode(class_2540 buf) {
            return new BuyItemC2SPayload(buf.readInt());
        }

        @Override
        public void encode(class_2540 buf, BuyItemC2SPayload payload) {
            buf.method_53002(payload.itemIndex());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
