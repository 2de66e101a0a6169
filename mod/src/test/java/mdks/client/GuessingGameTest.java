package mdks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The Pokémon guessing game the server starts on its own: countdown HUD, guess screen, a wrong and a right guess, two
 *  players right in one round and the rounds that follow, the winner's reward.
 *  Slow: the registration countdown takes its real five minutes. */
class GuessingGameTest extends HostTest {
    @Test
    void guessingGameFromCountdownToReward() {
        // Both players register. The wait lets the game's own start, 1 s after boot, run first.
        String out = run("join Bob", "as Bob", "/pokemonguess register", "as Player", "/pokemonguess register", "wait 1.5", "hud");
        assertTrue(out.contains("Successfully registered"), out);
        assertTrue(out.matches("(?s).*\\[hud\\] \\(\\d+,8\\) Event: \\d+s.*"), out);
        // Up to 700 × 0.5 s = 350 s, which covers the five-minute registration countdown.
        for (int i = 0; i < 700 && !out.contains("PokemonGuessingGameScreen opened"); i++) out = run("wait 0.5");
        out = run("screen");
        // Takes the model's species name and drops any bracketed suffix after it.
        Matcher model = Pattern.compile("\\{model (.+?)(?: \\[.*\\])?\\}").matcher(out);
        assertTrue(model.find() && out.contains("[Enter name... \"_\"]"), out);
        out = run("type missingno", "key enter", "wait 0.2", "screen");
        assertTrue(out.contains("[payload] mdks:guess_pokemon to server") && out.contains("Wrong Guess! Try again."), out);
        out = run("wait 2.1", "type " + model.group(1), "key enter", "wait 0.2", "screen", "as Bob", "send mdks:guess_pokemon " + model.group(1),
                "as Player");
        assertTrue(out.contains("Good Guess! You got it right!") && out.contains("§aBob correctly guessed the Pokemon!"), out);
        // both right in round 1, Player alone in round 2: the rounds follow one by one, 3 to 6 ended by their own timers
        StringBuilder rounds = new StringBuilder();
        // Up to 20 × 0.5 s = 10 s for the next round's screen.
        for (int i = 0; i < 20 && !rounds.toString().contains("PokemonGuessingGameScreen opened"); i++) rounds.append(run("wait 0.5"));
        rounds.append(out = run("screen"));
        model = Pattern.compile("\\{model (.+?)(?: \\[.*\\])?\\}").matcher(out);
        assertTrue(model.find(), out);
        rounds.append(out = run("type " + model.group(1), "key enter", "wait 0.2"));
        // A point in round 1 and a point in round 2 make a score of 2.
        assertTrue(out.contains("Correct! You scored a point! Your score: 2"), out);
        // Up to 120 × 0.5 s = 60 s for the remaining rounds and the reward screen.
        for (int i = 0; i < 120 && !out.contains("RewardAnimationScreen opened"); i++) rounds.append(out = run("wait 0.5"));
        // Turns each round start into "R<n>" and each timeout into "T<n>", in chat order.
        String events = Pattern.compile("(?m)^\\[chat\\] §(?:b--- Round (\\d)/6|cTime's up for Round (\\d))").matcher(rounds).results()
                .map(r -> r.group(1) != null ? "R" + r.group(1) : "T" + r.group(2)).collect(Collectors.joining(" "));
        // Round 2 ends on the correct guess, with no timeout. Rounds 3 to 6 each end on their own
        // timer.
        assertEquals("R2 R3 T3 R4 T4 R5 T5 R6 T6", events, rounds.toString());
        assertTrue(out.contains("[payload] mdks:trigger_reward_animation to client"), out);
        // After the animation the screen closes and the winner holds the key.
        out = run("wait 3.5", "inv");
        assertTrue(out.contains("[screen] closed") && out.contains("1 chests:ultra_key"), out);
    }
}
