package mdks.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The Pokémon guessing game the server starts on its own: countdown HUD, guess screen, a wrong and a right guess, two
 *  players right in one round and the rounds that follow, reward.
 *  Slow: the registration countdown takes its real five minutes. */
class GuessingGameTest extends HostTest {
    @Test
    void guessingGameFromCountdownToReward() {
        String out = run("join Bob", "as Bob", "/pokemonguess register", "as Player", "/pokemonguess register", "wait 1.5", "hud");
        assertTrue(out.contains("Successfully registered"), out);
        assertTrue(out.matches("(?s).*\\[hud\\] \\(\\d+,8\\) Event: \\d+s.*"), out);
        for (int i = 0; i < 700 && !out.contains("PokemonGuessingGameScreen opened"); i++) out = run("wait 0.5");
        out = run("screen");
        Matcher model = Pattern.compile("\\{model (.+?)(?: \\[.*\\])?\\}").matcher(out);
        assertTrue(model.find() && out.contains("[Enter name... \"_\"]"), out);
        out = run("type missingno", "key enter", "wait 0.2", "screen");
        assertTrue(out.contains("[payload] mdks:guess_pokemon to server") && out.contains("Wrong Guess! Try again."), out);
        out = run("wait 2.1", "type " + model.group(1), "key enter", "wait 0.2", "screen", "as Bob", "send mdks:guess_pokemon " + model.group(1),
                "as Player");
        assertTrue(out.contains("Good Guess! You got it right!") && out.contains("§aBob correctly guessed the Pokemon!"), out);
        // both right in round 1: rounds 2 to 6 follow one by one, each ended by its own timer
        StringBuilder rounds = new StringBuilder();
        for (int i = 0; i < 120 && !out.contains("RewardAnimationScreen opened"); i++) rounds.append(out = run("wait 0.5"));
        String expected = "(?s)(\\[chat\\] §b--- Round 2/6 ---.*)"
                + "\\[chat\\] §cTime's up for Round 2!((?!Round).)*\\[chat\\] §b--- Round 3/6 ---((?!Round).)*\\[chat\\] §cTime's up for Round 3!"
                + "((?!Round).)*\\[chat\\] §b--- Round 4/6 ---((?!Round).)*\\[chat\\] §cTime's up for Round 4!((?!Round).)*\\[chat\\] §b--- Round 5/6 ---"
                + "((?!Round).)*\\[chat\\] §cTime's up for Round 5!((?!Round).)*\\[chat\\] §b--- Round 6/6 ---((?!Round).)*\\[chat\\] §cTime's up for Round 6!"
                + "((?!Round).)*GAME ENDED.*";
        assertTrue(rounds.toString().matches(expected), rounds.toString());
        assertTrue(out.contains("[payload] mdks:trigger_reward_animation to client"), out);
        out = run("wait 3.5", "inv");
        assertTrue(out.contains("[screen] closed") && out.contains("1 chests:ultra_key"), out);
    }
}
