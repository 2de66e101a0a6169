/*
 * Defines five network payload records, each pairing a codec that turns its fields into buffer
 * data and back with a class_9154 type key that method_56479 returns. The four class_2960
 * constants, all in the "mdks" namespace, feed those keys, while the reward-animation record
 * builds its own inline. The guessing-GUI payload carries a whole Pokemon as an NBT compound, and
 * the other four carry nothing or one primitive. In every codec, decode must read fields in the
 * same order and form that encode wrote them.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class PokemonGuessingGameS2CPayloads {
    public static final class_2960 OPEN_GUESSING_GUI_ID = class_2960.method_60655("mdks", "open_guessing_gui");
    public static final class_2960 CLOSE_GUESSING_GUI_ID = class_2960.method_60655("mdks", "close_guessing_gui");
    public static final class_2960 COUNTDOWN_UPDATE_ID = class_2960.method_60655("mdks", "countdown_update");
    public static final class_2960 GUESS_RESULT_ID = class_2960.method_60655("mdks", "guess_result");

    public record OpenGuessingGUIPayload(Pokemon pokemon) implements class_8710 {
        /**
         * The Pokemon travels as an NBT compound: encode saves it into a fresh class_2487 and
         * writes that, and decode reads a compound back and rebuilds a new Pokemon from it, with
         * both sides passing buf.method_56349() as the first argument.
         */
        public static final class_9139<class_9129, OpenGuessingGUIPayload> CODEC = new class_9139<>() {
            @Override
            public OpenGuessingGUIPayload decode(class_9129 buf) {
                 return new OpenGuessingGUIPayload(Pokemon.Companion.loadFromNBT(buf.method_56349(), buf.method_10798()));
            }

            @Override
            public void encode(class_9129 buf, OpenGuessingGUIPayload payload) {
                buf.method_10794(payload.pokemon().saveToNBT(buf.method_56349(), new class_2487()));
            }
        };
        public static final class_9154<OpenGuessingGUIPayload> ID = new class_9154<>(OPEN_GUESSING_GUI_ID);

        @Override
        public class_9154<OpenGuessingGUIPayload> method_56479() {
            return ID;
        }
    }

    public record CloseGuessingGUIPayload() implements class_8710 {
        /**
         * No fields: write emits nothing and the buffer constructor ignores its argument, so the
         * type key alone carries the message.
         */
        public static final class_9139<class_2540, CloseGuessingGUIPayload> CODEC = class_8710.method_56484(CloseGuessingGUIPayload::write, CloseGuessingGUIPayload::new);

        private CloseGuessingGUIPayload(class_2540 buf) {
            this();
        }

        private void write(class_2540 buf) {
        }

        @Override
        public class_9154<CloseGuessingGUIPayload> method_56479() {
            return ID;
        }

        public static final class_9154<CloseGuessingGUIPayload> ID = new class_9154<>(CLOSE_GUESSING_GUI_ID);
    }

    public record CountdownUpdatePayload(int timeRemaining) implements class_8710 {
        public static final class_9139<class_2540, CountdownUpdatePayload> CODEC = class_8710.method_56484(CountdownUpdatePayload::write, CountdownUpdatePayload::new);

        private CountdownUpdatePayload(class_2540 buf) {
            // Reads back the int that write puts down, so a timeRemaining of 30 arrives as 30; any
            // field added later must be written and read in the same order.
            this(buf.readInt());
        }

        private void write(class_2540 buf) {
            buf.method_53002(timeRemaining);
        }

        @Override
        public class_9154<CountdownUpdatePayload> method_56479() {
            return ID;
        }

        public static final class_9154<CountdownUpdatePayload> ID = new class_9154<>(COUNTDOWN_UPDATE_ID);
    }

    public record GuessResultPayload(boolean correctGuess) implements class_8710 {
        public static final class_9139<class_2540, GuessResultPayload> CODEC = class_8710.method_56484(GuessResultPayload::write, GuessResultPayload::new);

        private GuessResultPayload(class_2540 buf) {
            // The boolean is the only field, so decode reads exactly one value, with true marking
            // a correct guess.
            this(buf.readBoolean());
        }

        private void write(class_2540 buf) {
            buf.method_52964(correctGuess);
        }

        @Override
        public class_9154<GuessResultPayload> method_56479() {
            return ID;
        }

        public static final class_9154<GuessResultPayload> ID = new class_9154<>(GUESS_RESULT_ID);
    }

    public record TriggerRewardAnimationPayload() implements class_8710 {
        /**
         * Unlike the other records, the id is built inline rather than taken from a class-level
         * constant.
         */
        public static final class_8710.class_9154<TriggerRewardAnimationPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("mdks", "trigger_reward_animation"));
        /**
         * Built around one shared instance; with no fields to encode, the type key alone
         * identifies the event.
         */
        public static final class_9139<class_2540, TriggerRewardAnimationPayload> CODEC = class_9139.method_56431(new TriggerRewardAnimationPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
