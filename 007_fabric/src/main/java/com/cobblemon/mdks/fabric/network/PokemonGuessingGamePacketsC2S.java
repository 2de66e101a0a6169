/*
 * Carries a player's guessed name from client to server. The client builds a GuessPokemonPayload
 * and sends it. The server receiver takes the name and the sending player, then queues
 * PokemonGuessingGameEvent.handleGuess, getting the event instance from the player's server. The
 * payload codec writes the name as one string and rebuilds the record from that string.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.event.PokemonGuessingGameEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class PokemonGuessingGamePacketsC2S {

  public static final class_2960 GUESS_POKEMON_ID = class_2960.method_60655("mdks", "guess_pokemon");

  public static void registerC2SPackets() {
    // Używamy bezpośrednio ID zdefiniowanego w payloadzie.
    ServerPlayNetworking.registerGlobalReceiver(GuessPokemonPayload.ID,
            (payload, context) -> {
              String guessedName = payload.guessedName();
              class_3222 player = context.player();
              // handleGuess runs inside context.server().execute, so the game logic is reached
              // through the server's task queue and not directly from the receiver callback.
              context.server().execute(() ->
                      PokemonGuessingGameEvent.getInstance(player.method_5682()).handleGuess(player, guessedName)
              );
            }
    );
  }

  @Environment(EnvType.CLIENT)
  public static void sendGuessPokemonPacket(String guessedName) {
    ClientPlayNetworking.send(new GuessPokemonPayload(guessedName));
  }

  public record GuessPokemonPayload(String guessedName) implements class_8710 {

    /**
     * method_56484 pairs the instance write with the private buffer constructor, which reads back
     * the one string that write wrote.
     */
    public static final class_9139<class_2540, GuessPokemonPayload> CODEC =
            class_8710.method_56484(GuessPokemonPayload::write, GuessPokemonPayload::new);

    public static final class_8710.class_9154<GuessPokemonPayload> ID = new class_8710.class_9154<>(GUESS_POKEMON_ID);

    private GuessPokemonPayload(class_2540 buf) {
      this(buf.method_19772());
    }

    private void write(class_2540 buf) {
      buf.method_10814(guessedName);
    }

    @Override
    public class_8710.class_9154<GuessPokemonPayload> method_56479() {
      // Zwraca ID ze statycznej stałej rekordu, co jest wymagane przez interfejs.
      return ID;
    }
  }
}
