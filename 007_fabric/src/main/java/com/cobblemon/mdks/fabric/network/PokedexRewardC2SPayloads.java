/*
 * Defines a client-to-server request that carries one integer percentage, and registers the server
 * receiver for it. The payload codec writes and reads a single int. The receiver takes the value
 * and the sending player, then queues work on the server that logs the request and calls
 * PokedexRewardService.processPokedexRewardRequest.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.core.PokedexRewardService;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public class PokedexRewardC2SPayloads {
  public static final class_8710.class_9154<PokedexRewardRequestPayload> POKEDEX_REWARD_REQUEST_PAYLOAD_TYPE =
      new class_8710.class_9154<>(class_2960.method_60655("mdks", "pokedex_reward_request"));

  // Klasa payloadu
  public record PokedexRewardRequestPayload(int percent) implements class_8710 {
    public static final class_9139<class_2540, PokedexRewardRequestPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    private static void write(class_2540 buf, PokedexRewardRequestPayload payload) {
      buf.method_53002(payload.percent());
    }

    /**
     * Reads back the single int that write produced; the payload contains nothing else.
     */
    private static PokedexRewardRequestPayload read(class_2540 buf) {
      return new PokedexRewardRequestPayload(buf.readInt());
    }

    @Override
    public class_8710.class_9154<PokedexRewardRequestPayload> method_56479() {
      return POKEDEX_REWARD_REQUEST_PAYLOAD_TYPE;
    }
  }

  // Metoda rejestrująca
  public static void registerC2SPackets() {
    // The percentage is passed on exactly as received, and the service call is queued through
    // server.execute rather than run inside the receiver callback.
    ServerPlayNetworking.registerGlobalReceiver(POKEDEX_REWARD_REQUEST_PAYLOAD_TYPE,
            (payload, context) -> {
              int requestedPercentage = payload.percent();
              class_3222 player = context.player();
              MinecraftServer server = player.method_5682();

              server.execute(() -> {
                System.out.println("Otrzymano żądanie nagrody za Pokedex: " + requestedPercentage + "% od "
                        + player.method_5477().getString());
                PokedexRewardService.processPokedexRewardRequest(player, requestedPercentage);
              });
            });
    System.out.println("Zarejestrowano pakiety C2S PokedexReward!");
  }
}
