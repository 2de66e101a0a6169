/*
 * One scenario covers all three charms: baselines first, then each charm used once and a second
 * use refused. A restart through Launcher.boot then checks that the used flags persist.
 */
package cca;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

/** The catching, exp and shiny charms: one use each, their bonuses, a second use refused, and it all survives a restart. */
class CharmsTest extends CcaTest {
    @Test
    void charmsChangeCatchRateExpAndShinyOddsOncePerPlayer() throws Exception {
        String out = run("op", "party add charizard 100", "/give Player cca:catching_charm 2", "/give Player cca:exp_charm", "/give Player cca:shiny_charm",
                "wildspawn rattata 3");
        out = run("throw " + idOf(out, "Rattata"));
        // This is the baseline rate before any charm is used.
        assertTrue(out.contains("catch rate 255.0"), out);
        out = run("pick cca:catching_charm 2", "use");
        assertTrue(out.contains("[chat] Your Pokémon catch rate now has a permanent +50% bonus."), out);
        // The second charm of the stack is refused once the first one has been used.
        assertTrue(run("use").contains("[chat] You have already used a Catching Charm!"));
        out = run("wildspawn pikachu 3");
        out = run("throw " + idOf(out, "Pikachu"));
        assertTrue(out.contains("catch rate 285.0"), out);

        assertTrue(run("wildspawn common").contains("shiny odds for Player: 1 in 8192.0"));
        run("pick cca:shiny_charm", "use");
        // The odds go from 8192 to 7447.27, and 8192 / 1.1 = 7447.27, so the shiny charm improves
        // the odds by a factor of 1.1.
        assertTrue(run("wildspawn common").contains("shiny odds for Player: 1 in 7447.27"));

        run("pick cca:exp_charm", "use");
        out = run("wildspawn pidgey 10");
        out = run("battle " + idOf(out, "Pidgey"), "fight");
        assertTrue(out.contains("[exp] Charizard gained 125 experience"), out); // Pidgey: 251 / 5 * 10 / 5 = 100, +25%
        run("stop");

        Function<String, String> restarted = Launcher.boot();
        // A fresh shiny charm after the restart must be refused and left unconsumed, which shows
        // the used flag was saved.
        out = restarted.apply("/give Player cca:shiny_charm") + restarted.apply("pick cca:shiny_charm") + restarted.apply("use");
        assertTrue(out.contains("[chat] You have already used a Shiny Charm!"), out);
        assertFalse(out.contains("consumed"), out);
    }
}
