/*
 * Groups six payloads for a placed money generator. Four carry only a block position: the open
 * request, collect, upgrade and take back. One adds an int slot, and one carries the whole screen
 * state. Each record pairs an mdks id, a payload type built from that id and a codec made from an
 * encoder lambda and a decoder lambda over the plain byte buffer. Every codec writes the position
 * first, and each decoder must read fields in the exact order they were written.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class GeneratorPayloads {

    // Request to open the generator screen
    public record OpenGeneratorRequestPayload(class_2338 blockPos) implements class_8710 {
        /**
         * The id is kept as its own constant so that TYPE is built from it and both point at the
         * same channel name.
         */
        public static final class_2960 ID =
                class_2960.method_60655("mdks", "open_generator_request");

        public static final class_8710.class_9154<OpenGeneratorRequestPayload> TYPE =
                new class_8710.class_9154<>(ID);

        /**
         * Only the block position is written and read, so the packet says which generator is meant
         * and nothing more.
         */
        public static final class_9139<class_2540, OpenGeneratorRequestPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> buf.method_10807(payload.blockPos()),
                        (buf) -> new OpenGeneratorRequestPayload(buf.method_10811())
                );

        /**
         * Each record returns its own TYPE, so packets are routed by the id of the record that
         * sent them rather than by a shared group id.
         */
        @Override
        public class_8710.class_9154<OpenGeneratorRequestPayload> method_56479() {
            return TYPE;
        }
    }

    // Display generator screen
    public record DisplayGeneratorScreenPayload(
            class_2338 blockPos,
            int generatorLevel,
            long currentGeneratedMoney,
            double currentProductionPerSecond,
            long nextLevelCost,
            String requirementsText
    ) implements class_8710 {
        /**
         * This record is the only payload in the group that carries more than a position and an
         * int, holding everything the generator screen shows.
         */
        public static final class_2960 ID =
                class_2960.method_60655("mdks", "display_generator_screen");

        public static final class_8710.class_9154<DisplayGeneratorScreenPayload> TYPE =
                new class_8710.class_9154<>(ID);

        /**
         * Fields travel as position, int level, long money, double production, long cost and
         * string text. For example, level 3, money 1500, rate 2.5 and cost 4000 are written in
         * that order. The decoder then reads readInt to 3, readLong to 1500, readDouble to 2.5 and
         * readLong to 4000, and finishes with the text.
         */
        public static final class_9139<class_2540, DisplayGeneratorScreenPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> {
                            buf.method_10807(payload.blockPos());
                            buf.method_53002(payload.generatorLevel());
                            // Money and next cost are both longs. Swapping their order on one side
                            // alone would still decode without error but would silently exchange
                            // the two values.
                            buf.method_52974(payload.currentGeneratedMoney());
                            buf.method_52940(payload.currentProductionPerSecond());
                            buf.method_52974(payload.nextLevelCost());
                            // The requirements text is written last, so it is read after all
                            // fixed-width fields.
                            buf.method_10814(payload.requirementsText());
                        },
                        (buf) -> new DisplayGeneratorScreenPayload(
                                buf.method_10811(),
                                buf.readInt(),
                                buf.readLong(),
                                buf.readDouble(),
                                buf.readLong(),
                                buf.method_19772()
                        )
                );

        @Override
        public class_8710.class_9154<DisplayGeneratorScreenPayload> method_56479() {
            return TYPE;
        }
    }

    // Collect money from generator
    public record CollectMoneyPayload(class_2338 blockPos) implements class_8710 {
        /**
         * Carries no amount, only the position of the generator to collect from.
         */
        public static final class_2960 ID =
                class_2960.method_60655("mdks", "collect_money");

        public static final class_8710.class_9154<CollectMoneyPayload> TYPE =
                new class_8710.class_9154<>(ID);

        public static final class_9139<class_2540, CollectMoneyPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> buf.method_10807(payload.blockPos()),
                        (buf) -> new CollectMoneyPayload(buf.method_10811())
                );

        @Override
        public class_8710.class_9154<CollectMoneyPayload> method_56479() {
            return TYPE;
        }
    }

    // Upgrade generator
    public record UpgradeGeneratorPayload(class_2338 blockPos) implements class_8710 {
        /**
         * Like collect, this sends no cost or level. Only the position goes over the wire.
         */
        public static final class_2960 ID =
                class_2960.method_60655("mdks", "upgrade_generator");

        public static final class_8710.class_9154<UpgradeGeneratorPayload> TYPE =
                new class_8710.class_9154<>(ID);

        public static final class_9139<class_2540, UpgradeGeneratorPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> buf.method_10807(payload.blockPos()),
                        (buf) -> new UpgradeGeneratorPayload(buf.method_10811())
                );

        @Override
        public class_8710.class_9154<UpgradeGeneratorPayload> method_56479() {
            return TYPE;
        }
    }

    // Upgrade generator with a Pokémon
    public record UpgradeGeneratorPokemonPayload(class_2338 blockPos, int pokemonSlot) implements class_8710 {
        /**
         * Adds an int slot after the position, so this is the one request in the group that names
         * something besides the block.
         */
        public static final class_2960 ID =
                class_2960.method_60655("mdks", "upgrade_generator_pokemon");

        public static final class_8710.class_9154<UpgradeGeneratorPokemonPayload> TYPE =
                new class_8710.class_9154<>(ID);

        /**
         * The position goes first and the slot second. A slot of 2 decodes as 2 only because
         * readInt runs after the position has been consumed.
         */
        public static final class_9139<class_2540, UpgradeGeneratorPokemonPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> {
                            buf.method_10807(payload.blockPos());
                            buf.method_53002(payload.pokemonSlot());
                        },
                        (buf) -> new UpgradeGeneratorPokemonPayload(
                                buf.method_10811(),
                                buf.readInt()
                        )
                );

        @Override
        public class_8710.class_9154<UpgradeGeneratorPokemonPayload> method_56479() {
            return TYPE;
        }
    }

    // Take back generator to inventory
    public record TakeGeneratorPayload(class_2338 blockPos) implements class_8710 {
        /**
         * Same single-position layout as the open, collect and upgrade requests, with its own id
         * so it can be told apart from them.
         */
        public static final class_2960 ID =
                class_2960.method_60655("mdks", "take_generator");

        public static final class_8710.class_9154<TakeGeneratorPayload> TYPE =
                new class_8710.class_9154<>(ID);

        public static final class_9139<class_2540, TakeGeneratorPayload> CODEC =
                class_9139.method_56437(
                        (buf, payload) -> buf.method_10807(payload.blockPos()),
                        (buf) -> new TakeGeneratorPayload(buf.method_10811())
                );

        @Override
        public class_8710.class_9154<TakeGeneratorPayload> method_56479() {
            return TYPE;
        }
    }


}
