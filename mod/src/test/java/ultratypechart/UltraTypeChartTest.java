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
        out = run("hover 30 60");
        assertTrue(out.contains("[tooltip] Strong against: Psychic, Dark, Grass"), out);
        assertTrue(out.contains("[tooltip] Resists: Fighting, Ground, Grass"), out);
    }

    @Test
    void typeChartOnAPokemonShowsItsProfileOnlyWhenEncountered() {
        String spawned = run("spawn charizard 40", "spawn bulbasaur 10");
        String charizard = spawned.replaceAll("(?s).*\\[spawn\\] Charizard#(\\d+).*", "$1");
        String bulbasaur = spawned.replaceAll("(?s).*\\[spawn\\] Bulbasaur#(\\d+).*", "$1");
        run("pick ultratypechart:type_chart", "dex charizard");
        String out = run("useon " + charizard);
        assertTrue(out.contains("[chat] Charizard (Fire, Flying)"), out);
        assertTrue(out.contains("[chat] 4x weak to: Rock"), out);
        // Fire and Flying both resist Bug: a quarter
        assertTrue(out.contains("[chat] 0.25x resists: Bug, Grass"), out);
        assertTrue(out.contains("[chat] 0x immune to: Ground"), out);
        assertTrue(out.contains("[chat]   super effective on: Grass, Ice, Bug, Steel"), out);
        out = run("useon " + bulbasaur);
        assertTrue(out.contains("[chat] You haven't registered this Pokémon in your Pokédex yet."), out);
        assertFalse(out.contains("[sound]"), out);
    }

    @Test
    void itemTooltipsAndCreativeTab() {
        String out = run("tabs");
        assertTrue(out.contains("[tab] ultratypechart:typechart_tab \"UltraTypeChart\" icon ultratypechart:multitype_stone: "
                + "ultratypechart:type_chart, ultratypechart:type_calculator, ultratypechart:multitype_stone, ultratypechart:tactical_visor"), out);
        out = run("pick ultratypechart:tactical_visor", "tooltip");
        assertTrue(out.contains("[tooltip] Sneak + right-click: scans wild Pokémon within 30 blocks."), out);
        out = run("pick ultratypechart:type_calculator", "tooltip");
        assertTrue(out.contains("[tooltip] Profile mode:"), out);
        out = run("pick ultratypechart:type_chart", "tooltip");
        assertTrue(out.contains("[tooltip] Right-click:"), out);
    }
}
