/*
 * Steps one player through each Azure Flute requirement in turn. The test checks the refusal after
 * each use, then checks that a use inside a placed Hall of Origin spawns Arceus in the End.
 */
package cca;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Azure Flute summons Arceus only in the End, with the advancement, inside the Hall of Origin. */
class AzureFluteTest extends CcaTest {
    @Test
    void theFluteSpawnsArceusInTheHallOfOriginOnly() {
        String out = run("op", "pick cca:azure_flute", "use");
        assertTrue(out.contains("[chat] The Azure Flute can only be used in the Hall of Origin."), out);
        out = run("portal the_end", "use");
        assertTrue(out.contains("[chat] You have not yet fulfilled the requirements to use the Azure Flute."), out);
        // Once the advancement is granted, the refusal goes back to the location message. The
        // order of checks the test expects is dimension, then advancement, then structure.
        out = run("/advancement grant Player only cca:arceus/allow_arceus", "use");
        assertTrue(out.contains("[chat] The Azure Flute can only be used in the Hall of Origin."), out);
        out = run("/place structure cca:hall_of_origin_no_poke", "use");
        assertTrue(out.contains("[spawn] Arceus#"), out);
        assertTrue(out.contains("in minecraft:the_end"), out);
        assertTrue(out.contains("[chat] The Azure Flute echoes through the Hall of Origin..."), out);
    }
}
