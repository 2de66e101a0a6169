/*
 * Runs a server-wide timed quiz in which registered players name a random Cobblemon species shown
 * on their client. One instance per MinecraftServer holds the registered players, their scores and
 * the set of players who have guessed in the current round. startRegistrationCountdown ticks a
 * 300-second countdown on a scheduled executor, then hands startGame to the server thread. Each
 * round opens the guessing GUI through PokemonGuessingGamePacketSender and schedules its own end,
 * while handleGuess scores correct answers and moves on early. After totalRounds rounds, endGame
 * announces results, rewards the winner with an item, and resetEvent clears all state.
 */
package com.cobblemon.mdks.fabric.event;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.network.PokemonGuessingGamePacketSender;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class PokemonGuessingGameEvent {

    private static final Random RANDOM = new Random();
    /**
     * getInstance replaces this instance when called with a different server object, which drops
     * the old state.
     */
    private static PokemonGuessingGameEvent instance;
    private MinecraftServer server;
    private class_5455 registryAccess;

    /**
     * Keyed by UUID, so entries survive relogs. registerPlayer and unregisterPlayer keep this set
     * and playerScores in step, which handleGuess relies on when it increments a score.
     */
    private Set<UUID> registeredPlayers;
    private Map<UUID, Integer> playerScores;
    /**
     * Holds the UUIDs that already scored this round. It is cleared at the start of each round, so
     * a player earns at most one point per round.
     */
    private Set<UUID> playersGuessedInCurrentRound;

    /**
     * eventActive is true from the start of the countdown until resetEvent, covering both the
     * countdown and the rounds. countdownActive marks only the countdown part.
     */
    private boolean eventActive;
    private boolean countdownActive;
    private Pokemon currentPokemon;
    private String currentPokemonName;
    /**
     * The 1-based number of the round in play. Scheduled tasks capture it to tell whether they are
     * stale.
     */
    private int round;
    private int totalRounds = 6;

    /**
     * gameTimer drives the countdown ticks. roundTimer holds the single pending round-end, skip or
     * next-round task.
     */
    private ScheduledFuture<?> gameTimer;
    private ScheduledFuture<?> roundTimer;
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Seconds left in the countdown, written each tick, and -1 when no countdown is running.
     * registerPlayer uses it to sync late joiners.
     */
    private int currentCountdownTime;

    public static PokemonGuessingGameEvent getInstance(MinecraftServer server) {
        if (instance == null || instance.server != server) {
            instance = new PokemonGuessingGameEvent(server);
        }
        return instance;
    }

    private PokemonGuessingGameEvent(MinecraftServer server) {
        this.server = server;
        this.registryAccess = server.method_30611();
        this.registeredPlayers = new HashSet<>();
        this.playerScores = new HashMap<>();
        this.playersGuessedInCurrentRound = new HashSet<>();
        this.eventActive = false;
        this.countdownActive = false;
        this.round = 0;
        this.scheduledExecutor = AHMod.getScheduledExecutor();
        // Falls back to a private single-thread executor so the scheduling calls below never hit a
        // null executor.
        if (this.scheduledExecutor == null) {
            AHMod.LOGGER.error("ScheduledExecutorService is null in AHMod. Timers will not work correctly. Creating a temporary one.");
            this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        this.currentCountdownTime = -1;
    }

    public boolean registerPlayer(class_3222 player) {
        // Registration is refused only while rounds are running, meaning active but past the
        // countdown. It is accepted during the countdown and when nothing is running.
        if (eventActive && !countdownActive) {
            player.method_43496(class_2561.method_43470("§cThe event is already active. You cannot register now."));
            return false;
        }
        // Set.add returns false for a duplicate, which is how a second registration is rejected. A
        // new player starts at score 0.
        if (registeredPlayers.add(player.method_5667())) {
            playerScores.put(player.method_5667(), 0);
            player.method_43496(class_2561.method_43470("§aSuccessfully registered for the Pokemon Guessing Game event!"));
            // A player who joins mid-countdown gets the remaining seconds at once instead of
            // waiting for the next tick.
            if (countdownActive && currentCountdownTime > 0) {
                PokemonGuessingGamePacketSender.sendCountdownUpdatePacket(player, currentCountdownTime);
            }
            return true;
        } else {
            player.method_43496(class_2561.method_43470("§cYou cannot register, you are already registered for the event."));
            return false;
        }
    }

    public void unregisterPlayer(class_3222 player) {
        // All three collections are cleaned, and the client is told to zero its countdown and
        // close the GUI.
        if (registeredPlayers.remove(player.method_5667())) {
            playerScores.remove(player.method_5667());
            playersGuessedInCurrentRound.remove(player.method_5667());
            player.method_43496(class_2561.method_43470("§cUnregistered from the Pokemon Guessing Game Event."));
            PokemonGuessingGamePacketSender.sendCountdownUpdatePacket(player, 0);
            PokemonGuessingGamePacketSender.sendCloseGuessingGUIPacket(player);
        } else {
            player.method_43496(class_2561.method_43470("§cYou are not registered for the event."));
        }
    }

    public void startRegistrationCountdown() {
        if (eventActive || countdownActive) {
            server.method_3760().method_43514(class_2561.method_43470("§cThe event is already active or a countdown is in progress."), false);
            return;
        }

        server.method_3760().method_43514(class_2561.method_43470("§6§L--- POKEMON GUESSING GAME EVENT ---"), false);
        server.method_3760().method_43514(class_2561.method_43470("§eRegistration open! Type /pokemonguess register to join!"), false);
        server.method_3760().method_43514(class_2561.method_43470("§eGame will start in 5 minutes!"), false);

        this.eventActive = true;
        this.countdownActive = true;
        // Remaining time is derived from wall-clock time since startTime rather than by counting
        // ticks, so a late tick does not stretch the countdown.
        int countdownSeconds = 300;
        final long startTime = System.currentTimeMillis();

        // Runs every second on the executor thread, starting immediately. It pushes the remaining
        // seconds to every online player, not only registered ones.
        gameTimer = scheduledExecutor.scheduleAtFixedRate(() -> {
            long elapsedTime = (System.currentTimeMillis() - startTime) / 1000;
            long remainingTime = countdownSeconds - elapsedTime;
            this.currentCountdownTime = (int) remainingTime;

            if (remainingTime > 0) {
                // Announcements fall at 300, 240, 180, 120 and 60 seconds, at 30 and 10, and at
                // each second from 5 down to 1.
                if (remainingTime % 60 == 0 || remainingTime == 30 || remainingTime == 10 || (remainingTime <= 5 && remainingTime > 0)) {
                    server.method_3760().method_43514(class_2561.method_43470("§ePokemon Guessing Game starts in " + remainingTime + " seconds!"), false);
                }
                for (class_3222 player : server.method_3760().method_14571()) {
                    PokemonGuessingGamePacketSender.sendCountdownUpdatePacket(player, (int) remainingTime);
                }
            } else if (remainingTime <= 0) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    PokemonGuessingGamePacketSender.sendCountdownUpdatePacket(player, 0);
                }
                // The timer cancels itself before startGame is queued with server.execute, so the
                // game starts on the server thread.
                gameTimer.cancel(false);
                server.execute(this::startGame);
            } else {
                gameTimer.cancel(false);
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public void startGame() {
        // eventActive stays true, so once these flags are cleared registerPlayer starts refusing.
        countdownActive = false;
        currentCountdownTime = -1;

        // If nobody registered, the whole event is reset and no round runs.
        if (registeredPlayers.isEmpty()) {
            server.method_3760().method_43514(class_2561.method_43470("§cPokemon Guessing Game cancelled: No registered players."), false);
            resetEvent();
            return;
        }

        server.method_3760().method_43514(class_2561.method_43470("§aPokemon Guessing Game started with " + registeredPlayers.size() + " players!"), false);
        // Starting at 0 means startNextRound's increment yields round 1.
        this.round = 0;
        startNextRound();
    }

    private void startNextRound() {
        // This stops a pending round task that fires after resetEvent.
        if (!eventActive) return;

        round++;
        // With totalRounds at 6, the call that raises round to 7 ends the game instead.
        if (round > totalRounds) {
            endGame();
            return;
        }

        playersGuessedInCurrentRound.clear();
        currentPokemon = generateRandomPokemon();

        // A failed generation still uses up its round number, so a skipped round counts toward the
        // six. The next round is tried one second later.
        if (currentPokemon == null) {
            server.method_3760().method_43514(class_2561.method_43470("§cCould not generate a Pokemon with a dedicated model for round " + round + ". Skipping round."), false);
            roundTimer = scheduledExecutor.schedule(() -> server.execute(this::startNextRound), 1, TimeUnit.SECONDS);
            return;
        }

        currentPokemonName = currentPokemon.getSpecies().getTranslatedName().getString();

        server.method_3760().method_43514(class_2561.method_43470("§b--- Round " + round + "/" + totalRounds + " ---"), false);
        server.method_3760().method_43514(class_2561.method_43470("§bGuess the Pokemon's name! You have 5 seconds!"), false);

        // Players offline at this moment get no GUI but stay registered for later rounds.
        for (UUID playerId : registeredPlayers) {
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player != null) {
                PokemonGuessingGamePacketSender.sendOpenGuessingGUIPacket(player, currentPokemon);
            }
        }

        // The captured round makes the 5-second timer end only the round it was set for. If a
        // correct guess has already advanced round, the stale task does nothing.
        final int scheduledRound = round;
        roundTimer = scheduledExecutor.schedule(() -> server.execute(() -> { if (round == scheduledRound) endRound(); }), 5, TimeUnit.SECONDS);
    }

    /**
     * Runs only when the 5-second timeout fires, because a correct guess cancels that timer. It
     * closes the GUI for online registered players and goes straight to the next round.
     */
    private void endRound() {
        if (!eventActive) return;

        server.method_3760().method_43514(class_2561.method_43470("§cTime's up for Round " + round + "! The Pokemon was: " + currentPokemonName + "."), false);

        for (UUID playerId : registeredPlayers) {
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player != null) {
                PokemonGuessingGamePacketSender.sendCloseGuessingGUIPacket(player);
            }
        }
        startNextRound();
    }

    public void endGame() {
        server.method_3760().method_43514(class_2561.method_43470("§6§l--- POKEMON GUESSING GAME ENDED ---"), false);
        // Scores are sorted from high to low. Equal scores keep the HashMap's iteration order, so
        // that order decides ties, including who wins.
        List<Map.Entry<UUID, Integer>> sortedScores = playerScores.entrySet().stream()
            .sorted(Map.Entry.comparingByValue(Collections.reverseOrder()))
            .collect(Collectors.toList());

        UUID winnerId = null;
        class_3222 winnerPlayer = null;

        // A top score of 0 means nobody guessed correctly, so no ranking or reward is given.
        if (sortedScores.isEmpty() || sortedScores.get(0).getValue() == 0) {
            server.method_3760().method_43514(class_2561.method_43470("§7No scores recorded."), false);
        } else {
            server.method_3760().method_43514(class_2561.method_43470("§aResults:"), false);
            for (int i = 0; i < Math.min(sortedScores.size(), 5); i++) {
                UUID playerId = sortedScores.get(i).getKey();
                int score = sortedScores.get(i).getValue();
                class_3222 player = server.method_3760().method_14602(playerId);
                // An offline player is shown by the first 8 characters of their UUID.
                String playerName = (player != null) ? player.method_5477().getString() : "Unknown Player (" + playerId.toString().substring(0,8) + "...)";
                server.method_3760().method_43514(class_2561.method_43470("§e" + (i + 1) + ". " + playerName + ": " + score + " points"), false);
            }
            winnerId = sortedScores.get(0).getKey();
            winnerPlayer = server.method_3760().method_14602(winnerId);
            String winnerName = (winnerPlayer != null) ? winnerPlayer.method_5477().getString() : "Unknown Player";
            server.method_3760().method_43514(class_2561.method_43470("§bCongratulations to " + winnerName + " for winning with " + sortedScores.get(0).getValue() + " points!"), false);

            // Dar Ultra Key al ganador!
            if (winnerPlayer != null) {
                // Dar el ultra_key (namespace: chests, item path: ultra_key)
                givePlayerItem(winnerPlayer, "chests", "ultra_key", 1);
                // This message is sent even when givePlayerItem could not find the item or had to
                // drop it.
                winnerPlayer.method_43502(class_2561.method_43470("§bYou received an §6Ultra Key§b for winning the Pokemon Guessing Game!"), false);
                
                // Enviar paquete para animación de recompensa
                PokemonGuessingGamePacketSender.sendTriggerRewardAnimationPacket(winnerPlayer);
            } else {
                // El ganador no está conectado
                AHMod.LOGGER.warn("Winner was null, could not grant reward for Pokemon Guessing Game!");
            }
        }

        // This loop and the next one skip the winner, so only the winner's GUI is left open.
        for (UUID playerId : registeredPlayers) {
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player != null && (winnerPlayer == null || !player.method_5667().equals(winnerPlayer.method_5667()))) {
                PokemonGuessingGamePacketSender.sendCloseGuessingGUIPacket(player);
            }
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (winnerPlayer != null && player.method_5667().equals(winnerPlayer.method_5667())) continue;
            PokemonGuessingGamePacketSender.sendCloseGuessingGUIPacket(player);
        }

        // Resetting after the results clears everything for the next event and cancels any
        // leftover timer.
        resetEvent();
    }

    /**
     * Builds namespace:path, looks it up in the item registry and gives a stack of count. With
     * ("chests", "ultra_key", 1) it gives one key. A null lookup is reported to both the player
     * and the log.
     */
    private void givePlayerItem(class_3222 player, String namespace, String path, int count) {
        class_2960 itemLocation = class_2960.method_60655(namespace, path);
        class_1792 item = class_7923.field_41178.method_10223(itemLocation);

        if (item != null) {
            class_1799 itemStack = new class_1799(item, count);
            if (!player.method_31548().method_7394(itemStack)) {
                // Si no cabe en el inventario, soltarlo al suelo
                player.method_7328(itemStack, false);
                player.method_43502(class_2561.method_43470("§eYour inventory was full, the reward was dropped at your feet."), false);
            } else {
                player.method_43502(class_2561.method_43470("§aYou received " + count + "x " + item.method_7864(itemStack).getString() + "!"), false);
            }
        } else {
            player.method_43502(class_2561.method_43470("§cError: Could not find item '" + namespace + ":" + path + "'."), false);
            AHMod.LOGGER.error("Failed to give item: " + namespace + ":" + path + ". Item not found in registry.");
        }
    }

    private void resetEvent() {
        eventActive = false;
        countdownActive = false;
        currentCountdownTime = -1;
        registeredPlayers.clear();
        playerScores.clear();
        playersGuessedInCurrentRound.clear();
        // cancel(false) does not interrupt a task that is already running. The eventActive and
        // round checks inside the scheduled tasks cover that case.
        if (gameTimer != null) gameTimer.cancel(false);
        if (roundTimer != null) roundTimer.cancel(false);
        gameTimer = null;
        roundTimer = null;
        // Sending 0 to every online player clears any countdown display left on clients.
        for (class_3222 player : server.method_3760().method_14571()) {
            PokemonGuessingGamePacketSender.sendCountdownUpdatePacket(player, 0);
        }
    }

    public void handleGuess(class_3222 player, String guessedName) {
        if (!eventActive || currentPokemon == null || !registeredPlayers.contains(player.method_5667())) {
            player.method_43502(class_2561.method_43470("§cThe guessing game is not active or you are not registered."), false);
            return;
        }

        // After a correct guess in this round, the player's further guesses are refused.
        if (playersGuessedInCurrentRound.contains(player.method_5667())) {
            player.method_43502(class_2561.method_43470("§cYou have already guessed correctly in this round!"), false);
            return;
        }

        // Both names are lowercased with Locale.ROOT and stripped of everything outside a-z and
        // 0-9. For example, "Mr. Mime" and "mr mime" both become "mrmime". Non-ASCII letters are
        // removed too, so "Flabébé" becomes "flabb".
        String normalizedGuessed = guessedName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String normalizedCorrect = currentPokemonName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");

        if (normalizedGuessed.equals(normalizedCorrect)) {
            // The entry exists because registerPlayer stored 0 for every registered UUID, so score
            // is never null here.
            playerScores.compute(player.method_5667(), (uuid, score) -> score + 1);
            playersGuessedInCurrentRound.add(player.method_5667());
            
            player.method_43502(class_2561.method_43470("§aCorrect! You scored a point! Your score: " + playerScores.get(player.method_5667())), false);
            server.method_3760().method_43514(class_2561.method_43470("§a" + player.method_5477().getString() + " correctly guessed the Pokemon!"), false);
            
            PokemonGuessingGamePacketSender.sendGuessResultPacket(player, true);

            // The first correct guess cancels the round's 5-second timeout and schedules the next
            // round 3 seconds later. Each later correct guess in the same round restarts that
            // 3-second delay.
            if (roundTimer != null) {
                roundTimer.cancel(false);
                roundTimer = null; 
            }

            final int guessedRound = round;
            roundTimer = scheduledExecutor.schedule(() -> server.execute(() -> { if (round == guessedRound) startNextRound(); }), 3, TimeUnit.SECONDS); 
        } else {
            PokemonGuessingGamePacketSender.sendGuessResultPacket(player, false);
            player.method_43502(class_2561.method_43470("§cWrong answer. Try again!"), false);
        }
    }

    /**
     * True during both the registration countdown and the rounds.
     */
    public boolean isEventActive() {
        return eventActive;
    }

    private Pokemon generateRandomPokemon() {
        // The species collection is copied into a List so it can be indexed at random.
        List<Species> allSpecies = new ArrayList<>(PokemonSpecies.INSTANCE.getSpecies());
        if (allSpecies.isEmpty()) {
            AHMod.LOGGER.error("No Pokemon species found! Ensure Cobblemon is loaded and data is available.");
            return null;
        }

        Species randomSpecies = null;
        boolean foundImplemented = false;
        int maxAttempts = 100;
        int attempts = 0;

        // Draws with replacement up to 100 times, looking for a species whose getImplemented() is
        // true. If every draw misses, null is returned and the caller skips the round.
        while (!foundImplemented && attempts < maxAttempts) {
            randomSpecies = allSpecies.get(RANDOM.nextInt(allSpecies.size()));
            if (randomSpecies.getImplemented()) { 
                foundImplemented = true;
            }
            attempts++;
        }

        if (!foundImplemented) {
            AHMod.LOGGER.warn("No Pokemon species with an implemented model found after " + maxAttempts + " attempts. Returning null.");
            return null;
        }

        PokemonProperties props = new PokemonProperties();
        props.setSpecies(randomSpecies.getName());
        // nextInt(100) + 1 gives a level from 1 to 100, and shininess is a coin flip.
        props.setLevel(RANDOM.nextInt(100) + 1);
        props.setShiny(RANDOM.nextBoolean());
        return props.create(null);
    }
}
