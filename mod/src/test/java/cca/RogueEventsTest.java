package cca;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rogue Mega, Rogue Tera and the Ultra Space Rift: carrying the unlock item unlocks them; the commands spawn the boss. */
class RogueEventsTest extends CcaTest {
    @Test
    void unlockItemsUnlockAndTheCommandsSpawnTheBosses() {
        // The tick lets the held-item check run.
        String out = run("op", "/give Player mega_showdown:mega_stone", "tick");
        assertTrue(out.contains("[chat] The stone radiates a dangerous power. Rogue Megas can now appear."), out);
        // The boss appears after a delay; 41 ticks covers it.
        out = run("/roguemega gengar", "tick 41");
        assertTrue(out.contains("[spawn] Gengar#"), out);
        assertTrue(out.contains("[mega_showdown] mega_showdown:mega_evolution on Gengar lv"), out);
        assertTrue(out.contains("[chat] ⚠ A Rogue Mega Gengar has appeared! ⚠"), out);

        out = run("/give Player mega_showdown:tera_orb", "tick");
        assertTrue(out.contains("The Tera Orb pulses with an unfamiliar energy."), out);
        out = run("/roguetera charizard", "tick 60");
        assertTrue(out.contains("[spawn] Charizard#"), out);
        // a player without operator rights gets one too: the spawn command does not run with the player's level
        out = run("join Bob", "as Bob", "op 0", "as Player", "/give Bob mega_showdown:tera_orb", "tick", "/execute as Bob run roguetera charizard", "tick 60");
        assertTrue(out.contains("[spawn] Charizard#"), out);

        out = run("/give Player mega_showdown:blank_z", "tick", "/ultraspacerift");
        assertTrue(out.contains("AN ULTRA SPACE RIFT HAS SPAWNED!"), out);
        // the rift opens where its lightning struck; the player walks up to it
        String at = out.replaceAll("(?s).*\\[spawn\\] Lightning Bolt \\(cosmetic\\)#\\d+ in minecraft:overworld at (-?\\d+ -?\\d+ -?\\d+).*", "$1");
        out = run("tp " + at, "tick 100");
        // Any one of the eleven Ultra Beasts counts.
        assertTrue(out.matches("(?s).*\\[spawn\\] (Nihilego|Buzzwole|Pheromosa|Xurkitree|Celesteela|Kartana|Guzzlord|Poipole|Naganadel|Stakataka|Blacephalon)#.*"), out);
    }
}
