/*
 * Network payload that carries a single auction UUID under the id mdks:buy_auction. The
 * hand-written codec writes that one UUID and reads it back, so the record arrives unchanged and
 * nothing else travels with it.
 */
package com.cobblemon.mdks.fabric.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BuyAuctionC2SPayload(UUID auctionId) implements class_8710 {
    public static final class_2960 ID = class_2960.method_12829("mdks:buy_auction");
    public static final class_8710.class_9154<BuyAuctionC2SPayload> TYPE = new class_8710.class_9154<>(ID);
    /**
     * This codec works on the registry-aware buffer, unlike the plain buffer in the other
     * payloads. Encode and decode must stay mirror images, or the receiver misreads the packet.
     */
    public static final class_9139<class_9129, BuyAuctionC2SPayload> CODEC = new class_9139<>() {
        @Override
        public BuyAuctionC2SPayload decode(class_9129 buf) {
            UUID auctionId = buf.method_10790();  // Decodifica l'UUID dall'RegistryFriendlyByteBuf
            return new BuyAuctionC2SPayload(auctionId);
        }

        @Override
        public void encode(class_9129 buf, BuyAuctionC2SPayload payload) {
            buf.method_10797(payload.auctionId);  // Codifica l'UUID nel buffer
        }
    };

    @Override
    public class_8710.class_9154<BuyAuctionC2SPayload> method_56479() {
        return TYPE;
    }
}
