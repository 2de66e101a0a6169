package cca;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

/** Catch streaks, /catchcombo (operators only), spawns of the streak's species get its bonuses, the streak survives a restart. */
class CatchComboTest extends CcaTest {
    @Test
    void capturesRaiseTheStreakTheCommandSetsItAndItSurvivesARestart() throws Exception {
        // Three catches of one species make a streak of 3.
        String out = run("catch pikachu 5", "catch pikachu 5", "catch pikachu 5");
        assertTrue(out.contains("[actionbar] ★ Pikachu Catch Combo: 3 ★"), out);
        out = run("catch rattata 3");
        assertTrue(out.contains("[chat] You broke your Catch Combo!"), out);
        // Without operator rights the command does not exist for the player.
        assertTrue(run("/catchcombo pikachu 30").contains("Unknown or incomplete command"));
        out = run("op", "/catchcombo pikachu 30");
        assertTrue(out.contains("[actionbar] ★ Pikachu Catch Combo: 30 ★"), out);
        // at a streak of 30, a third of the other spawns nearby become the streak's species (Pikachu is 6 of 71 common weight)
        StringBuilder spawns = new StringBuilder();
        for (int i = 0; i < 100; i++) spawns.append(run("wildspawn common"));
        long pikachu = spawns.toString().lines().filter(l -> l.startsWith("[wild] Pikachu#")).count();
        // The expected share is about 1/3 + 2/3 × 6/71 ≈ 39%, so 20 of 100 leaves room for chance.
        assertTrue(pikachu >= 20, pikachu + " Pikachu of 100:\n" + spawns);
        run("stop");

        // The saved streak of 30 is read back, so one more catch makes 31.
        Function<String, String> restarted = Launcher.boot(); // the same run folder, read again
        out = restarted.apply("catch pikachu 5");
        assertTrue(out.contains("[actionbar] ★ Pikachu Catch Combo: 31 ★"), out);
    }
}
