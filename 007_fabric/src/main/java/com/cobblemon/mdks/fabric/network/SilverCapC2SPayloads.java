/*
 * Defines the two client-to-server request records and registers the server-side receivers that
 * hand each request to an IV service. A MaxIVRequestPayload carries a party slot and an IV index
 * and is routed to SilverCapIVService.processMaxIVRequest. A MaxAllIVsRequestPayload carries only
 * the slot and is routed to GoldCapIVService.processMaxAllIVsRequest. registerC2SPackets binds
 * each receiver to the record's TYPE, and each receiver submits its service call as a task to
 * context.server().execute.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.core.GoldCapIVService;
import com.cobblemon.mdks.fabric.core.SilverCapIVService;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class SilverCapC2SPayloads {

    public static void registerC2SPackets() {
        // Rejestruj receiver dla MaxIVRequestPayload
        ServerPlayNetworking.registerGlobalReceiver(MaxIVRequestPayload.TYPE, (payload, context) -> {
            // The player handed to the service is the sender taken from the receive context, not a
            // value read from the packet, so the packet body holds only the slot and index.
            context.server().execute(() -> {
                SilverCapIVService.processMaxIVRequest(context.player(), payload.pokemonSlot(), payload.ivIndex());
            });
        });

        // Rejestruj receiver dla MaxAllIVsRequestPayload
        ServerPlayNetworking.registerGlobalReceiver(MaxAllIVsRequestPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                GoldCapIVService.processMaxAllIVsRequest(context.player(), payload.pokemonSlot());
            });
        });
    }

    // Pakiet żądania maksymalizacji jednego IV
    public record MaxIVRequestPayload(int pokemonSlot, int ivIndex) implements class_8710 {
        /**
         * The channel is namespace mdks, path max_iv_request, and TYPE wraps this ID so the
         * receiver and the sender match on the same identifier.
         */
        public static final class_2960 ID = class_2960.method_60655("mdks", "max_iv_request");
        public static final class_8710.class_9154<MaxIVRequestPayload> TYPE = new class_8710.class_9154<>(ID);
        /**
         * The writer emits pokemonSlot and then ivIndex, and the reader takes two ints in that
         * same order. If either side changed the order, slot and index would be swapped on
         * arrival.
         */
        public static final class_9139<class_2540, MaxIVRequestPayload> CODEC = class_9139.method_56437(
                (buf, payload) -> { 
                    buf.method_53002(payload.pokemonSlot());
                    buf.method_53002(payload.ivIndex());
                },
                buf -> new MaxIVRequestPayload(buf.readInt(), buf.readInt())
        );

        @Override 
        public class_8710.class_9154<MaxIVRequestPayload> method_56479() { 
            return TYPE; 
        }
    }

    // Pakiet żądania maksymalizacji wszystkich IV
    public record MaxAllIVsRequestPayload(int pokemonSlot) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("mdks", "max_all_ivs_request");
        public static final class_8710.class_9154<MaxAllIVsRequestPayload> TYPE = new class_8710.class_9154<>(ID);
        /**
         * One int is written and one int is read back, so the slot alone makes up the packet body.
         */
        public static final class_9139<class_2540, MaxAllIVsRequestPayload> CODEC = class_9139.method_56437(
                (buf, payload) -> buf.method_53002(payload.pokemonSlot()),
                buf -> new MaxAllIVsRequestPayload(buf.readInt())
        );

        @Override 
        public class_8710.class_9154<MaxAllIVsRequestPayload> method_56479() { 
            return TYPE; 
        }
    }
}
