/*
 * Registers the /pokemonguess command tree, whose start and end branches need level 2 from the
 * source's method_9259 check while register has no such requirement. Each handler queues its call
 * on PokemonGuessingGameEvent onto the server's executor and replies at once, so the confirmation
 * message goes out before the queued call has necessarily run.
 */
package com.cobblemon.mdks.fabric.commands;

import com.cobblemon.mdks.fabric.event.PokemonGuessingGameEvent;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class PokemonGuessingGameCommands {
    /**
     * Brigadier's requires predicate hides start and end from any source that fails the level-2
     * check, so those handlers only ever run for sources that pass it.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess, class_2170.class_5364 registrationEnvironment) {
        dispatcher.register(class_2170.method_9247("pokemonguess")
                .then(class_2170.method_9247("start").requires(source -> source.method_9259(2)).executes(PokemonGuessingGameCommands::startEvent))
                .then(class_2170.method_9247("end").requires(source -> source.method_9259(2)).executes(PokemonGuessingGameCommands::endEvent))
                .then(class_2170.method_9247("register").executes(PokemonGuessingGameCommands::registerPlayer)));
    }

    private static int startEvent(CommandContext<class_2168> source) {
        // Posting through execute runs startRegistrationCountdown on the server thread; the lambda
        // reads the server from the source again when it actually runs.
        source.getSource().method_9211().execute(() -> PokemonGuessingGameEvent.getInstance(source.getSource().method_9211()).startRegistrationCountdown());
        source.getSource().method_9226(() -> class_2561.method_43470("Started register countdown!"), false);
        return 1;
    }

    private static int endEvent(CommandContext<class_2168> source) {
        source.getSource().method_9211().execute(() -> PokemonGuessingGameEvent.getInstance(source.getSource().method_9211()).endGame());
        source.getSource().method_9226(() -> class_2561.method_43470("The game PokemonGuess has ended."), false);
        return 1;
    }

    private static int registerPlayer(CommandContext<class_2168> source) {
        // method_44023 yields null when the source is not a player, such as the console, and the
        // branch below rejects that case with a return of 0.
        class_3222 player = source.getSource().method_44023();
        if (player != null) {
            // The player captured here is the one passed to registerPlayer when the queued task
            // later runs.
            source.getSource().method_9211().execute(() -> PokemonGuessingGameEvent.getInstance(source.getSource().method_9211()).registerPlayer(player));
            source.getSource().method_9226(() -> class_2561.method_43470("Registered succesfully!"), false);
            return 1;
        }
        source.getSource().method_9213(class_2561.method_43470("That command can be only used by Players!."));
        return 0;
    }
}
