/*
 * Sends each of the five guessing-game messages to a single server player through
 * ServerPlayNetworking.send, building the matching payload from PokemonGuessingGameS2CPayloads.
 * The close and reward-animation messages carry no data. The others wrap a Pokemon, a
 * remaining-time int or a guess-result flag.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public class PokemonGuessingGamePacketSender {

  /**
   * The Pokemon object is handed to the payload as is; that payload's own codec decides how it is
   * encoded.
   */
  public static void sendOpenGuessingGUIPacket(class_3222 player, Pokemon pokemon) {
    ServerPlayNetworking.send(player, new PokemonGuessingGameS2CPayloads.OpenGuessingGUIPayload(pokemon));
  }

  public static void sendCloseGuessingGUIPacket(class_3222 player) {
    ServerPlayNetworking.send(player, new PokemonGuessingGameS2CPayloads.CloseGuessingGUIPayload());
  }

  public static void sendCountdownUpdatePacket(class_3222 player, int timeRemaining) {
    ServerPlayNetworking.send(player, new PokemonGuessingGameS2CPayloads.CountdownUpdatePayload(timeRemaining));
  }

  public static void sendGuessResultPacket(class_3222 player, boolean correctGuess) {
    ServerPlayNetworking.send(player, new PokemonGuessingGameS2CPayloads.GuessResultPayload(correctGuess));
  }

  public static void sendTriggerRewardAnimationPacket(class_3222 player) {
    ServerPlayNetworking.send(player, new PokemonGuessingGameS2CPayloads.TriggerRewardAnimationPayload());
  }
}
