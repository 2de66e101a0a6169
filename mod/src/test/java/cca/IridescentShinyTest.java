/*
 * Compares the client effects on plain and iridescent shiny Pikachu. It covers effects when they
 * spawn wild, after the spawn ring fades, when they are sent out of the party, and when the player
 * looks at them. A Pikachu spawned before the player teleports away serves as the control and must
 * receive no effects at all.
 */
package cca;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The iridescent shiny's client effects: its own ring and sparkle instead of Cobblemon's, wild and sent out, and when looked at. */
class IridescentShinyTest extends CcaTest {
    @Test
    void iridescentShiniesShowTheirOwnRingAndSparkle() {
        // This Pikachu stays behind when the player teleports, and the final check in that block
        // asserts that it never receives any effect.
        String far = idOf(run("wildspawn pikachu 10 shiny"), "Pikachu");
        StringBuilder all = new StringBuilder(run("tp 60 64 0"));
        String plain = null, iridescent = null;
        // Spawns shiny Pikachu until one plain and one iridescent id have been seen, with a cap of
        // 200 spawns.
        for (int i = 0; i < 200 && (plain == null || iridescent == null); i++) { // about 1 in 16 wild shinies is iridescent
            String out = run("wildspawn pikachu 10 shiny", "tick 1");
            all.append(out);
            String id = idOf(out, "Pikachu");
            // The trailing newline keeps an id such as 12 from also matching 123.
            if (out.contains("[effect] cca:iridescent_shiny_ring on Pikachu#" + id + "\n")) {
                assertTrue(out.contains("[effect] cca:iridescent_shiny_sparkle_ambient on Pikachu#" + id + "\n"), out);
                assertFalse(out.contains("cobblemon:wild_shiny_ring on Pikachu#" + id + "\n"), out);
                iridescent = id;
            } else {
                assertTrue(out.contains("[effect] cobblemon:wild_shiny_ring on Pikachu#" + id + "\n"), out);
                assertTrue(out.contains("[effect] cobblemon:shiny_sparkle_ambient on Pikachu#" + id + "\n"), out);
                plain = id;
            }
        }
        assertNotNull(iridescent, all.toString());
        // Waiting long enough for the spawn rings to end: rings must be gone, while both ambient
        // sparkles remain.
        String out = run("tick 20", "wait 4", "tick 1", "entities");
        all.append(out);
        assertFalse(out.contains("_ring on"), out);
        assertTrue(out.contains("[effect] cobblemon:shiny_sparkle_ambient on Pikachu#" + plain + "\n"), out);
        assertTrue(out.contains("[effect] cca:iridescent_shiny_sparkle_ambient on Pikachu#" + iridescent + "\n"), out);
        // Only the iridescent Pikachu is listed as glowing.
        assertTrue(out.contains("Pikachu#" + iridescent + " at 64 64 0 glowing"), out);
        assertFalse(out.contains("Pikachu#" + plain + " at 64 64 0 glowing"), out);
        assertFalse(all.toString().contains("on Pikachu#" + far + "\n"), all.toString());

        // Master balls catch both, so the iridescent Pikachu becomes party slot 0 and the plain
        // one slot 1.
        run("throw " + iridescent + " master_ball", "throw " + plain + " master_ball");
        out = run("sendout 0");
        String sentIridescent = idOf(out, "Pikachu");
        assertTrue(out.contains("[effect] cca:iridescent_shiny_ring on Pikachu#" + sentIridescent + "\n"), out);
        out = run("tp 60 64 5", "sendout 1");
        String sentPlain = idOf(out, "Pikachu");
        // A sent-out plain shiny uses the owned ring, not the wild one.
        assertTrue(out.contains("[effect] cobblemon:shiny_ring on Pikachu#" + sentPlain + "\n"), out);

        // the player's own shinies sparkle only while the player looks at them
        out = run("tp 58 64 2", "tick 1");
        // Without looking at them, neither sent-out Pikachu gets any effect.
        assertFalse(out.contains("on Pikachu#" + sentIridescent + "\n") || out.contains("on Pikachu#" + sentPlain + "\n"), out);
        out = run("look " + sentIridescent, "tick 1");
        assertTrue(out.contains("[effect] cca:iridescent_shiny_sparkle_ambient on Pikachu#" + sentIridescent + "\n"), out);
        assertFalse(out.contains("cobblemon:shiny_sparkle_ambient on Pikachu#" + sentIridescent + "\n"), out);
        out = run("look " + sentPlain, "tick 1");
        assertTrue(out.contains("[effect] cobblemon:shiny_sparkle_ambient on Pikachu#" + sentPlain + "\n"), out);
    }
}
