/*
 * Defines the server-to-client payload that opens the Pokémon selection screen, and registers the
 * client receiver for it. The server sends OpenPokemonSelectionGUIPayload through
 * SilverCapPacketSender, and its single boolean is encoded and then read back on the client. On
 * the client it is passed to a new PokemonSelectionScreen, which is handed to
 * class_310.method_1551().method_1507.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.client.gui.PokemonSelectionScreen;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class SilverCapS2CPayloads {

    // Pakiet otwierania GUI wyboru Pokémona
    public record OpenPokemonSelectionGUIPayload(boolean isGoldCap) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("mdks", "open_pokemon_selection_gui");
        public static final class_8710.class_9154<OpenPokemonSelectionGUIPayload> TYPE = new class_8710.class_9154<>(ID);
        /**
         * One boolean is written and one boolean is read, so the reader's single field must stay
         * in step with the writer's.
         */
        public static final class_9139<class_2540, OpenPokemonSelectionGUIPayload> CODEC = class_9139.method_56437(
                (buf, payload) -> { 
                    buf.method_52964(payload.isGoldCap()); 
                },
                buf -> new OpenPokemonSelectionGUIPayload(buf.readBoolean())
        );
        @Override public class_8710.class_9154<OpenPokemonSelectionGUIPayload> method_56479() { return TYPE; }
    }

    // Rejestruje receivery dla S2C
    public static void registerS2CPackets() {
        // rejestracja listenera dla clienta
        ClientPlayNetworking.registerGlobalReceiver(OpenPokemonSelectionGUIPayload.TYPE, (payload, context) -> {
            // The screen is built and set inside a task queued on the client executor from the
            // context, not directly in the receiver body.
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new PokemonSelectionScreen(payload.isGoldCap()));
            });
        });
    }
}
