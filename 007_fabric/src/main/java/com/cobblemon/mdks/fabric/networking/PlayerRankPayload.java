/*
 * Defines a payload that carries a single rank name string, encoded with method_10814 and decoded
 * with method_10800.
 */
package com.cobblemon.mdks.fabric.networking;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PlayerRankPayload(String rankName) implements class_8710 {

    public static final class_8710.class_9154<PlayerRankPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("mdks", "player_rank"));

    /**
     * encode and decode are private static methods that are passed by reference to
     * class_9139.method_56437 and used only through CODEC.
     */
    public static final class_9139<class_2540, PlayerRankPayload> CODEC =
        class_9139.method_56437(PlayerRankPayload::encode, PlayerRankPayload::decode);

    private static void encode(class_2540 buf, PlayerRankPayload payload) {
        buf.method_10814(payload.rankName());
    }

    private static PlayerRankPayload decode(class_2540 buf) {
        // The read side passes 32767 to method_10800, while the write side passes only the string.
        return new PlayerRankPayload(buf.method_10800(32767));
    }

    @Override
    public class_8710.class_9154<PlayerRankPayload> method_56479() {
        return TYPE;
    }
}
