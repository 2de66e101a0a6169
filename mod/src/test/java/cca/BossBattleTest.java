package cca;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Mew feather on a full water cauldron gives Mew DNA; Mew DNA starts the Mew boss battle; the ball fails until the
 *  battle (its Showdown script) says Mew is weakened, then it catches Mew. */
class BossBattleTest extends CcaTest {
    @Test
    void mewDnaStartsTheMewBattleAndMewCanBeCaughtOnceWeakened() {
        // The bucket fills the cauldron first, because the feather needs a full water cauldron.
        String out = run("op", "/give Player minecraft:water_bucket", "pick minecraft:cauldron", "place 3 64 3", "pick minecraft:water_bucket",
                "useblock 3 64 3", "pick cca:mew_feather", "useblock 3 64 3", "inv");
        assertTrue(out.contains("[chat] The feather reacts with the water, creating a mysterious substance..."), out);
        assertTrue(out.contains("cca:mew_dna"), out);
        out = run("party add mewtwo 100", "pick cca:mew_dna", "use");
        assertTrue(out.contains("[chat] Mew has appeared!"), out);
        // The spawned Mew's id is needed to aim the ball at it.
        String mew = idOf(out, "Mew");
        out = run("throw " + mew);
        assertTrue(out.contains("[chat] Mew can't be caught yet. Weaken it first!"), out);
        // A refused ball still reports its shakes: zero of them.
        assertTrue(out.contains("0 shakes, it broke free"), out);
        StringBuilder battle = new StringBuilder();
        // Up to six rounds of fighting, stopping as soon as the battle reports Mew weakened.
        for (int i = 0; i < 6 && !battle.toString().contains("weakened"); i++) battle.append(run("fight"));
        assertTrue(battle.toString().contains("[chat] Mew is weakened, now's your chance to catch it!"), battle.toString());
        out = run("throw " + mew, "party");
        assertTrue(out.contains("4 shakes, caught"), out);
        // Mewtwo is party slot 0, so the caught Mew is listed as slot 1.
        assertTrue(out.contains("[party] 1: Mew lv60"), out);
    }
}
