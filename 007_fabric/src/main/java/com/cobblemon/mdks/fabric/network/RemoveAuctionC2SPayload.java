/*
 * Carries a single auction UUID: the codec writes it with method_10797 and reads it with
 * method_10790, and method_56479 returns the TYPE key built from the parsed "mdks:remove_auction"
 * id.
 */
package com.cobblemon.mdks.fabric.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RemoveAuctionC2SPayload(UUID auctionId) implements class_8710 {
    /**
     * Here ID names the class_2960 and TYPE the class_9154 key, the reverse of the naming in the
     * guessing-game payloads.
     */
    public static final class_2960 ID = class_2960.method_12829("mdks:remove_auction");
    public static final class_9154<RemoveAuctionC2SPayload> TYPE = new class_9154<>(ID);

    public static final class_9139<class_9129, RemoveAuctionC2SPayload> CODEC = new class_9139<>() {
        @Override
        public RemoveAuctionC2SPayload decode(class_9129 buf) {
            UUID auctionId = buf.method_10790();
            return new RemoveAuctionC2SPayload(auctionId);
        }

        @Override
        public void encode(class_9129 buf, RemoveAuctionC2SPayload payload) {
            buf.method_10797(payload.auctionId());
        }
    };

    @Override
    public class_9154<RemoveAuctionC2SPayload> method_56479() {
        return TYPE;
    }
}
