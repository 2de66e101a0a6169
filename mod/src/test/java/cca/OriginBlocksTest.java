/*
 * Checks three features through the console commands of the CcaTest harness. A shiny wild spawn
 * should alert only nearby players, and catching Arceus should grant an Origin Furnace. The
 * furnace should turn four inputs into Origin Alloy on its 200th tick, and the Fragmented Origin
 * block should remove wild spawns while it stands and toggle a particle overlay when used. Each
 * run call returns the host's printed output as one string, and the assertions search that text.
 */
package cca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 4-6: the shiny alert and the Arceus reward; the Origin Furnace; the Fragmented Origin block. */
class OriginBlocksTest extends CcaTest {
    @Test
    void aShinySpawnAlertsNearbyPlayersAndCatchingArceusGivesAnOriginFurnace() {
        // Far is moved 300 blocks along z, then "as Player" hands the console back, so the shiny
        // spawns beside Player and not beside Far.
        String out = run("join Far", "as Far", "tp 0 64 300", "as Player", "wildspawn pikachu 10 shiny");
        assertTrue(out.contains("[chat] ✨ A Shiny Pokémon spawned nearby! ✨"), out);
        assertTrue(out.contains("[sound] cca:shiny_spawned"), out);
        // Lines that begin with "(Far)" are the output Far receives, so this checks that Far got
        // no alert, while the lines checked above went to Player.
        assertFalse(out.contains("(Far) [chat] ✨"), out); // 300 blocks away: beyond 128
        out = run("catch arceus 100", "inv");
        assertTrue(out.contains("[chat] A mysterious item has appeared in your inventory..."), out);
        assertTrue(out.contains("cca:origin_furnace"), out);
    }

    @Test
    void theOriginFurnaceSmeltsOriginAlloyWithMagmaBlocks() {
        // The console is made operator because /give needs it, and the four ingredients land in
        // the hotbar, where menuSlot finds them.
        run("op", "/give Player cca:origin_fragment", "/give Player minecraft:ancient_debris", "/give Player minecraft:diamond",
                "/give Player minecraft:magma_block", "pick cca:origin_furnace", "place 20 64 0");
        String out = run("useblock 20 64 0");
        assertTrue(out.contains("[screen] OriginFurnaceScreen opened: Origin Furnace"), out);
        // the hotbar is menu slots 32-40: fragment, debris, diamond, magma block into slots 0-3
        String inv = run("inv");
        // Each pair of slot commands takes a stack from its hotbar menu slot and puts it into
        // furnace input 0, 1, 2 or 3. The test then waits 199 ticks, one short of the smelt time.
        out = run("slot " + menuSlot(inv, "cca:origin_fragment"), "slot 0", "slot " + menuSlot(inv, "minecraft:ancient_debris"), "slot 1",
                "slot " + menuSlot(inv, "minecraft:diamond"), "slot 2", "slot " + menuSlot(inv, "minecraft:magma_block"), "slot 3", "tick 199", "menu");
        assertFalse(out.contains("slot 4: 1 cca:origin_alloy"), out);
        // The 200th tick completes the smelt, and the single items in the input slots are used up,
        // so those slots no longer appear in the menu listing.
        out = run("tick", "menu");
        assertTrue(out.contains("slot 4: 1 cca:origin_alloy \"Origin Alloy\""), out);
        assertFalse(out.contains("slot 0:") || out.contains("slot 3:"), out);
        run("close");
    }

    /** The furnace menu's slot showing the hotbar slot that holds the item (hotbar n is menu slot 32 + n). */
    private static int menuSlot(String inv, String item) {
        // Matches inv lines such as "[inv] hotbar 2 (selected): 1 cca:origin_fragment". The [^:]*
        // part skips the optional "(selected)" marker, and Pattern.quote keeps the item id
        // literal. Hotbar 2 gives menu slot 34.
        var m = java.util.regex.Pattern.compile("\\[inv\\] hotbar (\\d+)[^:]*: \\d+ " + java.util.regex.Pattern.quote(item)).matcher(inv);
        if (!m.find()) throw new AssertionError(item + " not in the hotbar:\n" + inv);
        return 32 + Integer.parseInt(m.group(1));
    }

    @Test
    void theFragmentedOriginBlockRemovesWildSpawnsAndTogglesItsOverlay() {
        run("tp 0 64 -200", "pick cca:fragmented_origin_block", "place 10 64 -200");
        String out = run("useblock 10 64 -200");
        assertTrue(out.contains("[actionbar] Repel radius overlay shown (32 blocks)."), out);
        String tabs = run("tabs");
        assertTrue(tabs.contains("\"Building Blocks\" icon null: cca:fragmented_origin_block\n"), tabs);
        // Because indexOf and lastIndexOf are equal, the sword appears in at most one creative
        // tab.
        assertEquals(tabs.indexOf("cca:origin_sword"), tabs.lastIndexOf("cca:origin_sword"), tabs);
        out = run("wildspawn pidgey", "tick 2", "entities");
        String pidgey = idOf(out, "Pidgey");
        // After two ticks the pidgey has no entity line, so the block removed it.
        assertFalse(out.contains("[entity] " + pidgey + " "), out);
        assertTrue(run("tick 20").contains("[particles] minecraft:end_rod x64"));
        assertTrue(run("useblock 10 64 -200").contains("[actionbar] Repel radius overlay hidden."));
        // Once the block is broken, a new pidgey spawns and stays listed.
        out = run("break 10 64 -200", "wildspawn pidgey", "tick 2", "entities");
        assertTrue(out.contains("[entity] " + idOf(out, "Pidgey") + " Pidgey#"), out);
    }
}
