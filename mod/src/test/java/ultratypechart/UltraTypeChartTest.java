/*
 * Drives the mod through the host harness: each run call takes text commands (pick an item, use
 * it, spawn, hover, click, wait) and returns the log they produced, and the tests search that log
 * for tagged lines such as [chat], [tooltip] or [glow]. Later run calls in a test see the state
 * earlier ones left (an open screen, a party, registered species, an active scan), so the order of
 * steps inside a test matters.
 */
package ultratypechart;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

class UltraTypeChartTest extends HostTest {
    @Test
    void typeChartOpensTheChartScreenAndHoverShowsRelations() {
        String out = run("pick ultratypechart:type_chart", "use");
        assertTrue(out.contains("[payload] ultratypechart:open_type_chart to client"), out);
        assertTrue(out.contains("[sound] ultratypechart:pagina"), out);
        assertTrue(out.contains("[screen] TypeChartScreen opened: Type Chart"), out);
        out = run("hover 140 60");
        // Both lists match Bug's matchups in the main-series chart.
        assertTrue(out.contains("[tooltip] Strong against: Psychic, Dark, Grass"), out);
        assertTrue(out.contains("[tooltip] Resists: Fighting, Ground, Grass"), out);
    }

    @Test
    void typeChartOnAPokemonShowsItsProfileOnlyWhenEncountered() {
        String spawned = run("spawn charizard 40", "spawn bulbasaur 10");
        // The (?s) flag lets .* cross newlines so the number after "Charizard#" is pulled out of
        // the whole log; with no match, replaceAll returns the entire log unchanged.
        String charizard = spawned.replaceAll("(?s).*\\[spawn\\] Charizard#(\\d+).*", "$1");
        String bulbasaur = spawned.replaceAll("(?s).*\\[spawn\\] Bulbasaur#(\\d+).*", "$1");
        // Only Charizard is registered in the Pokédex, so the Bulbasaur lookup below must be
        // refused.
        run("pick ultratypechart:type_chart", "dex charizard");
        String out = run("useon " + charizard);
        assertTrue(out.contains("[chat] Charizard (Fire, Flying)"), out);
        // Fire and Flying are each weak to Rock: 2 x 2 = 4.
        assertTrue(out.contains("[chat] 4x weak to: Rock"), out);
        // Fire and Flying both resist Bug: a quarter
        assertTrue(out.contains("[chat] 0.25x resists: Bug, Grass"), out);
        // Flying's immunity zeroes Fire's Ground weakness: 2 x 0 = 0.
        assertTrue(out.contains("[chat] 0x immune to: Ground"), out);
        assertTrue(out.contains("[chat]   super effective on: Grass, Ice, Bug, Steel"), out);
        out = run("useon " + bulbasaur);
        assertTrue(out.contains("[chat] You haven't registered this Pokémon in your Pokédex yet."), out);
        // A refused lookup plays no sound, unlike opening the chart.
        assertFalse(out.contains("[sound]"), out);
    }

    @Test
    void itemTooltipsAndCreativeTab() {
        String out = run("tabs");
        // The expected text lists the tab's items in a fixed order, so reordering the items breaks
        // this check.
        assertTrue(out.contains("[tab] ultratypechart:typechart_tab \"UltraTypeChart\" icon ultratypechart:multitype_stone: "
                + "ultratypechart:type_chart, ultratypechart:type_calculator, ultratypechart:multitype_stone, ultratypechart:tactical_visor"), out);
        out = run("pick ultratypechart:tactical_visor", "tooltip");
        assertTrue(out.contains("[tooltip] Sneak + right-click: scans wild Pokémon within 30 blocks."), out);
        out = run("pick ultratypechart:type_calculator", "tooltip");
        assertTrue(out.contains("[tooltip] Profile mode:"), out);
        out = run("pick ultratypechart:type_chart", "tooltip");
        assertTrue(out.contains("[tooltip] Right-click:"), out);
    }

    @Test
    void typeCalculatorProfileAndAttackModesAndReset() {
        String out = run("pick ultratypechart:type_calculator", "use");
        assertTrue(out.contains("[screen] TypeCalculatorScreen opened: Type Calculator"), out);
        out = run("click Fire", "click Flying", "screen");
        // The expectation includes the layout position the screen dump gives the Rock entry, so
        // moving the calculator's widgets needs this string updated.
        assertTrue(out.contains(") 4x:\n  (199,252) Rock"), out);
        assertTrue(out.contains("Bug, Grass"), out);
        out = run("click \"Mode: Attack\"", "click Electric", "click Water", "click Flying", "screen");
        // Electric is 2x on Water and 2x on Flying: 2 x 2 = 4.
        assertTrue(out.contains(") x4 (extremely effective)"), out);
        out = run("click Reset", "screen");
        assertFalse(out.contains("x4"), out);
        // After Reset no result is left and the screen shows its starting "Defense 1" label.
        assertTrue(out.contains(") Defense 1"), out);
    }

    /**
     * Same extraction as in the chart test: the spawn id for that name, or the whole log if the
     * name never spawned.
     */
    private static String id(String out, String name) {
        return out.replaceAll("(?s).*\\[spawn\\] " + name + "#(\\d+).*", "$1");
    }

    @Test
    void tacticalVisorCoverageMatchupAndAreaScan() throws Exception {
        String out = run("pick ultratypechart:tactical_visor", "use");
        assertTrue(out.contains("[chat] Your team is empty."), out);
        out = run("party add pikachu 30", "party add geodude 25", "use");
        // Pikachu (Electric) and Geodude (Rock/Ground) both take 2x from Ground.
        assertTrue(out.contains("[chat]   2 members weak to: Ground"), out);
        // The list is expected in alphabetical order.
        assertTrue(out.contains("[chat] Watch out for: Dark, Dragon, Fairy, Fighting, Ghost, Grass, Ground, Normal, Psychic"), out);

        // Psyduck and Geodude are registered; Zubat stays unregistered, so the visor must refuse
        // it both singly and in the scan.
        String spawned = run("spawn psyduck 20", "spawn geodude 20", "spawn zubat 12", "dex psyduck", "dex geodude");
        out = run("useon " + id(spawned, "Geodude"));
        // Against Rock/Ground, Ground hits 2 x 1 = 2x and Electric hits 0x, while both party
        // members take 2x from Ground, so Geodude ranks first.
        assertTrue(out.contains("[chat] 1. Geodude (offense: 2x, defense: 2x)\n[chat] 2. Pikachu (offense: 0x, defense: 2x)"), out);
        out = run("useon " + id(spawned, "Zubat"));
        assertTrue(out.contains("[chat] You haven't registered this Pokémon in your Pokédex yet."), out);

        out = run("sneak", "use");
        assertTrue(out.contains("[chat] Scanning... "), out);
        assertTrue(out.contains("[glow] Psyduck#" + id(spawned, "Psyduck") + " is glowing"), out);
        assertTrue(out.contains(" unregistered Pokémon were not analysed."), out);
        assertFalse(out.contains("[glow] Zubat#"), out);
        // Glowing targets are added to this team, and the same team entry must be removed when the
        // glow ends.
        assertTrue(out.contains("[packet] team utc_glow_gray add "), out);
        out = run("use");
        // A second use during the scan only reports the time left.
        assertTrue(out.contains("[actionbar] Scan active: 20 s left"), out);
        // Waiting 20.5 s runs past the 20 s scan, so the glow and the team entry are both removed.
        out = run("wait 20.5");
        assertTrue(out.contains("[glow] Psyduck#" + id(spawned, "Psyduck") + " stops glowing"), out);
        assertTrue(out.contains("[packet] team utc_glow_gray remove "), out);
        out = run("use");
        // Once the scan ends, a 30 s recharge blocks the next use.
        assertTrue(out.contains("[actionbar] Visor recharging: 30 s"), out);
    }
}
