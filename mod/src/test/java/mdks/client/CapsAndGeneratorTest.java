/*
 * Two scenarios run on the host. In the first, Silver and Gold Caps raise a chosen Pokémon's IVs
 * through the selection screens while the first party slot is empty. In the second, the generator
 * block's screen collects money, is upgraded with a qualifying party member and is taken back as
 * an item. Each step runs host commands and checks the screen, payloads, party and inventory in
 * the returned output.
 */
package mdks.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** Silver/Gold Cap party selection (with an empty party slot before the chosen Pokémon) and the generator screens. */
class CapsAndGeneratorTest extends HostTest {
    @Test
    void capsRaiseTheChosenPokemonsIvsAndAreUsedUp() {
        // the Bulbasaur in party slot 1 goes to the auction house: slot 1 is empty, Pikachu stays in slot 2
        run("op", "/pokeeuro give Player 1000", "party add bulbasaur", "party add pikachu", "/ah sell pokemon bulbasaur 1 50");
        // Two caps are picked so that one is left after use, which the inventory check below
        // expects.
        String out = run("pick mdks:silver_cap 2", "use", "screen");
        assertTrue(out.contains("[screen] PokemonSelectionScreen opened") && out.contains("{model Pikachu}") && out.contains("[Pikachu]"), out);
        out = run("click Pikachu", "click Attack:", "party", "inv");
        assertTrue(out.contains("[screen] IVSelectionScreen opened: Max IVs for Pikachu"), out);
        assertTrue(out.contains("Pikachu's Attack IVs have been increased"), out);
        // The party listing counts from zero: Pikachu, added second, is entry 1. Its second IV,
        // Attack, must now be 31.
        assertTrue(out.matches("(?s).*\\[party\\] 1: Pikachu lv10 ivs \\[\\d+, 31, .*"), out);
        assertTrue(out.contains("[inv] hotbar 0 (selected): 1 mdks:silver_cap"), out);
        out = run("pick mdks:gold_cap", "use", "click Pikachu", "party");
        assertTrue(out.contains("[payload] mdks:max_all_ivs_request to server"), out);
        // The Gold Cap needs no stat choice and sets all six IVs to 31.
        assertTrue(out.contains("[party] 1: Pikachu lv10 ivs [31, 31, 31, 31, 31, 31]"), out);
        out = run("inv");
        // The Gold Cap is used up, so none is left in the inventory.
        assertTrue(!out.contains("mdks:gold_cap"), out);
    }

    @Test
    void generatorScreenCollectsUpgradesWithAPokemonAndIsTaken() {
        // Charmander is in the party because the first upgrade needs a Fire type. The 5000 covers
        // the upgrade price.
        run("op", "/pokeeuro give Player 5000", "party add charmander", "pick mdks:generator_block", "place 5 64 5", "tick 500");
        String out = run("useblock 5 64 5", "screen");
        assertTrue(out.contains("Level: 1 / 35") && out.contains("Generated: 2 PE") && out.contains("Requires any Fire type"), out);
        out = run("click Collect Money", "useblock 5 64 5", "click Upgrade with Pokemon", "screen");
        // Charmander's slot is marked OK because it meets the Fire type requirement.
        assertTrue(out.contains("Collected 2 PokeEuro from generator!") && out.contains("Slot 1: Charmander §a(OK)"), out);
        out = run("click Slot 1", "useblock 5 64 5", "screen");
        assertTrue(out.contains("upgraded to level 2 using Charmander") && out.contains("Level: 2 / 35"), out);
        out = run("click Take Generator", "inv");
        // The taken generator shows up as a spawned item entity.
        assertTrue(out.contains("Successfully took generator!") && out.contains("[spawn] Item[1 mdks:generator_block]"), out);
    }
}
