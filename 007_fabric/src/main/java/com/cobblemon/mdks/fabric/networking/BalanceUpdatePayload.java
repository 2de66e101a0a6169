/*
 * Defines a one-int balance payload together with its codec, a server-side send helper and a
 * client receiver registration. send wraps the value in a record and sends it to a single player.
 * registerClientReceiver binds a handler on TYPE that reads the balance and queues a task on the
 * client it was given.
 */
package com.cobblemon.mdks.fabric.networking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record BalanceUpdatePayload(int balance) implements class_8710 {
    public static final class_2960 ID = class_2960.method_60655("mdks", "balance_update");
    public static final class_8710.class_9154<BalanceUpdatePayload> TYPE = new class_8710.class_9154<>(ID);

        /**
         * Encoding writes the balance with method_53002 and decoding reads it back with readInt,
         * so the body is exactly one int each way.
         */
        public static final class_9139<class_2540, BalanceUpdatePayload> CODEC = new class_9139<>() {
            @Override
            public BalanceUpdatePayload decode(class_2540 buf) {
                return new BalanceUpdatePayload(buf.readInt());
            }

            @Override
            public void encode(class_2540 buf, BalanceUpdatePayload payload) {
                buf.method_53002(payload.balance());
        }
    };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
        }

        /**
         * Only the given player receives the value, and no other client is sent this balance by
         * this method.
         */
        public static void send(class_3222 player, int balance) {
        ServerPlayNetworking.send(player, new BalanceUpdatePayload(balance));
    }

    public static void registerClientReceiver(class_310 client) {
            // Work is scheduled on the client passed in as the parameter, not on the client from
            // the receive context.
            ClientPlayNetworking.registerGlobalReceiver(TYPE, (payload, context) -> {
                int balance = payload.balance();
            client.execute(() -> {
                // klient otrzymuje aktualizację balansu
                });
            });
        }
    }
