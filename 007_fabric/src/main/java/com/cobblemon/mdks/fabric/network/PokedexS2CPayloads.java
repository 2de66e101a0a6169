/*
 * Defines two server-to-client payloads. ChatComponentPayload sends one class_2561 value and
 * delegates both directions to the codec held in class_8824.field_49668. OpenPokedexGUIPayload
 * sends an int completion value followed by a length-prefixed array of booleans, and its accessor
 * hands out copies of that array. registerS2CPackets is present but registers nothing.
 */
package com.cobblemon.mdks.fabric.network;

import java.util.Arrays;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9139;

public class PokedexS2CPayloads {

  public record ChatComponentPayload(class_2561 chatComponent) implements class_8710 {
    public static final class_8710.class_9154<ChatComponentPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("mdks", "chat_component_payload"));
    public static final class_9139<class_2540, ChatComponentPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    private static ChatComponentPayload read(class_2540 buf) {
      // Decoding and encoding both go through the same field_49668 codec, which keeps the two
      // directions symmetric.
      return new ChatComponentPayload(class_8824.field_49668.decode(buf));
    }

    private static void write(class_2540 buf, ChatComponentPayload payload) {
      class_8824.field_49668.encode(buf, payload.chatComponent());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
      return TYPE;
    }
  }

  // Rekord dla payloadu otwierającego GUI Pokedexa
  public record OpenPokedexGUIPayload(int playerPokedexCompletion, boolean[] collectedRewards) implements class_8710 {
    public static final class_8710.class_9154<OpenPokedexGUIPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("mdks", "open_pokedex_gui"));

    public static final class_9139<class_2540, OpenPokedexGUIPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    private static void write(class_2540 buf, OpenPokedexGUIPayload payload) {
      buf.method_53002(payload.playerPokedexCompletion());
      // The length prefix lets read allocate the array before reading the flags; for example,
      // {true, false, true} writes 3 and then three booleans.
      buf.method_53002(payload.collectedRewards().length); // Zapisz długość
      for (boolean b : payload.collectedRewards()) {
        buf.method_52964(b);
      }
    }

    private static OpenPokedexGUIPayload read(class_2540 buf) {
      int completion = buf.readInt();
      int length = buf.readInt();
      // The array size comes straight from the stream, so it matches the length that write
      // recorded.
      boolean[] rewards = new boolean[length];
      for (int i = 0; i < length; i++) {
        rewards[i] = buf.readBoolean();
      }
      return new OpenPokedexGUIPayload(completion, rewards);
    }

    @Override
    public class_8710.class_9154<OpenPokedexGUIPayload> method_56479() {
      return TYPE;
    }

    /**
     * Overrides the record accessor to return a copy, so changes a caller makes do not reach the
     * record's array; write also goes through this accessor, which costs one copy per encode.
     */
    public boolean[] collectedRewards() {
      return Arrays.copyOf(collectedRewards, collectedRewards.length);
    }
  }

  public static void registerS2CPackets() {
    // Nic do rejestrowania po stronie serwera.
  }
}
