package cca;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A roaming legendary's spawn is removed unless the nearest player has unlocked it; meeting the condition unlocks it. */
class RoamingTest extends CcaTest {
    @Test
    void legendaryBirdsStayOnlyForPlayersWithALevel100Pokemon() {
        String out = run("wildspawn articuno", "tick", "entities");
        String first = idOf(out, "Articuno");
        // The first Articuno is removed because no level-100 Pokémon has unlocked it yet.
        assertFalse(out.contains("[entity] " + first + " "), out);
        // The tick lets the unlock check notice the level-100 Pokémon.
        out = run("party add pikachu 100", "tick 20");
        assertTrue(out.contains("[chat] You notice 3 elemental figures flying in the distance..."), out);
        out = run("wildspawn articuno", "tick", "entities");
        assertTrue(out.contains("[chat] A legendary has spawned nearby!"), out);
        assertTrue(out.contains("[entity] " + idOf(out, "Articuno") + " Articuno#"), out);
    }
}
