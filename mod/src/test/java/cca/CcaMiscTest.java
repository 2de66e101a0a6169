/*
 * Independent scenarios, each driving the host with command strings through run and asserting on
 * the printed output.
 */
package cca;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Origin Geode alpha, froglight drops, the blank mega held item, Arceus quest completion, the beginner guide,
 *  and 7-star raids. */
class CcaMiscTest extends CcaTest {
    @Test
    void enteringAnOriginGeodeBringsOutOneAlpha() {
        // Places a geode far from the spawn point, moves the player inside it, and ticks 100 times
        // to trigger the alpha.
        String out = run("op", "/place structure cca:origin_geode 0 64 500", "tp 0 64 500", "tick 100");
        assertTrue(out.contains("has appeared underground!"), out);
        // Another 100 ticks must not bring a second alpha out of the same geode.
        assertTrue(!run("tick 100").contains("has appeared underground!"));
    }

    @Test
    void defeatingAPoliwagDropsAVerdantFroglight() {
        String out = run("party add charizard 100", "wildspawn poliwag 5");
        // The drop is expected as a spawned item entity once the battle ends.
        out = run("battle " + idOf(out, "Poliwag"), "fight");
        assertTrue(out.contains("[spawn] Item[1 minecraft:verdant_froglight]#"), out);
    }

    @Test
    void megaLineSpawnsSometimesHoldAMegaStone() {
        StringBuilder out = new StringBuilder();
        // The mega stone is random, so spawning stops at the first Charizard that holds one, with
        // a cap of 1000 attempts.
        for (int i = 0; i < 1000 && !out.toString().contains("holds mega_showdown:mega_stone"); i++) out.append(run("wildspawn charizard 30"));
        assertTrue(out.toString().contains("holds mega_showdown:mega_stone"));
        StringBuilder other = new StringBuilder();
        // Rattata is outside the mega lines, so none of 300 spawns may hold anything.
        for (int i = 0; i < 300; i++) other.append(run("wildspawn rattata 5"));
        assertFalse(other.toString().contains("holds"), other.toString());
    }

    @Test
    void owningEveryLegendaryCompletesTheArceusQuest() {
        String[] legends = {"articuno", "zapdos", "moltres", "mewtwo", "lugia", "ho-oh", "rayquaza", "calyrex", "koraidon", "miraidon",
                "raikou", "entei", "suicune", "regirock", "regice", "registeel", "latias", "latios", "uxie", "mesprit", "azelf",
                "tornadus", "thundurus", "landorus"};
        // All 24 of these are caught first, and the advancement must not appear yet.
        for (String l : legends) run("catch " + l + " 70");
        assertFalse(run("tick 20").contains("[All Legends]"));
        // Enamorus is the last legendary needed, and catching it completes the quest.
        String out = run("catch enamorus 70", "tick 20");
        assertTrue(out.contains("[advancement] Player has made the advancement [All Legends]"), out);
    }

    @Test
    void newPlayersGetTheBeginnerGuideOnce() {
        String out = run("join Newcomer", "as Newcomer", "inv");
        assertTrue(out.contains("cca:beginner_guide"), out);
        out = run("use");
        assertTrue(out.contains("[book] \"Beginner's Guide\" by MossyOtter"), out);
        // After the player leaves and rejoins, the guide must not be handed out again.
        run("pick minecraft:stone", "leave", "join Newcomer", "as Newcomer");
        out = run("inv");
        assertFalse(out.contains("cca:beginner_guide"), out);
        // Switches the acting player back to Player.
        run("as Player");
    }

    @Test
    void sevenStarRaidsNeedArceus() {
        String out = run("join Raider", "as Raider", "raid 7");
        assertTrue(out.contains("[chat] You must obtain Arceus before you can challenge 7 star raids."), out);
        assertTrue(out.contains("[raid] the player did not join the raid"), out);
        // Raids below seven stars are open without Arceus.
        assertTrue(run("raid 5 entei").contains("[raid] joined"));
        out = run("catch arceus 80", "raid 7");
        assertTrue(out.contains("[raid] joined the seven-star raid against arceus"), out);
        run("as Player");
    }
}
