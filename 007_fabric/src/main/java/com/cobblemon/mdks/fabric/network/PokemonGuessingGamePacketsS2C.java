/*
 * Client-only receivers for the five guessing-game messages, each of which queues its effect on
 * the client through execute. Open shows a PokemonGuessingGameScreen for the received Pokemon, and
 * close clears whatever screen is open. Countdown values go to ClientCountdownHudRenderer, and a
 * guess result reaches only an open guessing screen. The reward trigger swaps in a
 * RewardAnimationScreen.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.client.ClientCountdownHudRenderer;
import com.cobblemon.mdks.fabric.client.gui.PokemonGuessingGameScreen;
import com.cobblemon.mdks.fabric.client.gui.RewardAnimationScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PokemonGuessingGamePacketsS2C {

  public static void registerS2CPackets() {
    ClientPlayNetworking.registerGlobalReceiver(PokemonGuessingGameS2CPayloads.OpenGuessingGUIPayload.ID, (payload, context) -> {
      PokemonGuessingGameS2CPayloads.OpenGuessingGUIPayload payload1 = payload;
      context.client().execute(() -> class_310.method_1551().method_1507(new PokemonGuessingGameScreen(payload1.pokemon())));
    });

    ClientPlayNetworking.registerGlobalReceiver(PokemonGuessingGameS2CPayloads.CloseGuessingGUIPayload.ID, (payload, context) -> {
      context.client().execute(() -> {
        // instanceof is false for null, so this clears the screen only when some screen is
        // actually open.
        if (class_310.method_1551().field_1755 instanceof class_437) {
          class_310.method_1551().method_1507(null);
        }
      });
    });

    ClientPlayNetworking.registerGlobalReceiver(PokemonGuessingGameS2CPayloads.CountdownUpdatePayload.ID, (payload, context) -> {
      PokemonGuessingGameS2CPayloads.CountdownUpdatePayload payload1 = payload;
      // The value is taken out of the payload before queuing, so the queued lambda captures only
      // the int.
      int timeRemaining = payload1.timeRemaining();
      context.client().execute(() -> ClientCountdownHudRenderer.updateCountdown(timeRemaining));
    });

    ClientPlayNetworking.registerGlobalReceiver(PokemonGuessingGameS2CPayloads.GuessResultPayload.ID, (payload, context) -> {
      PokemonGuessingGameS2CPayloads.GuessResultPayload payload1 = payload;
      boolean correct = payload1.correctGuess();
      context.client().execute(() -> {
        // If no guessing screen is open when the task runs, for example because it was already
        // closed, the result is dropped.
        if (class_310.method_1551().field_1755 instanceof PokemonGuessingGameScreen) {
          ((PokemonGuessingGameScreen) class_310.method_1551().field_1755).setGuessResult(correct);
        }
      });
    });

    ClientPlayNetworking.registerGlobalReceiver(PokemonGuessingGameS2CPayloads.TriggerRewardAnimationPayload.ID, (payload, context) -> {
      // Only a guessing screen is cleared first; the animation screen is then opened whatever was
      // showing before, and the opening is logged.
      class_310.method_1551().execute(() -> {
        // Zamknij obecny screen, jeśli jest otwarty (powinien to być PokemonGuessingGameScreen)
        if (class_310.method_1551().field_1755 instanceof PokemonGuessingGameScreen) {
          class_310.method_1551().method_1507(null);
        }
        // Otwórz nowy ekran animacji
        class_310.method_1551().method_1507(new RewardAnimationScreen());
        AHMod.LOGGER.info("Opened reward animation screen.");
      });
    });
  }
}
