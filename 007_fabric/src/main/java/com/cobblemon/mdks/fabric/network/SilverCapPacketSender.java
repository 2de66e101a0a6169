/*
 * Thin helpers that wrap values in payload records and send them. The first two methods go server
 * to client and open the selection screen for one player. The last two go client to server through
 * ClientPlayNetworking with the IV requests.
 */
package com.cobblemon.mdks.fabric.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public class SilverCapPacketSender {

    public static void sendOpenPokemonSelectionGUIPacket(class_3222 player, boolean isGoldCap) {
        // isGoldCap travels as a single boolean and reaches the client as the
        // PokemonSelectionScreen constructor argument.
        ServerPlayNetworking.send(player, new SilverCapS2CPayloads.OpenPokemonSelectionGUIPayload(isGoldCap));
    }

    // Metoda przeciążona dla Silver Cap (domyślnie isGoldCap = false)
    public static void sendOpenPokemonSelectionGUIPacket(class_3222 player) {
        sendOpenPokemonSelectionGUIPacket(player, false);
    }

    // Wysyła żądanie C2S do serwera
    public static void sendMaxIVRequest(int pokemonSlot, int ivIndex) {
        // pokemonSlot and ivIndex keep this order into the record, and the codec writes them in
        // that same order.
        ClientPlayNetworking.send(new SilverCapC2SPayloads.MaxIVRequestPayload(pokemonSlot, ivIndex));
    }

    // Wysyła żądanie C2S do serwera
    public static void sendMaxAllIVsRequest(int pokemonSlot) {
        ClientPlayNetworking.send(new SilverCapC2SPayloads.MaxAllIVsRequestPayload(pokemonSlot));
    }
}
