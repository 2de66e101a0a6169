package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** The command path every part's commands go through: permission check, syntax errors, running, giving items. */
class CommandsTest extends HostTest {
    @Test
    void aCommandNeedsItsPermissionLevelAndReportsSyntaxErrorsInChat() {
        String out = run("op 0", "/give Player ultratypechart:type_chart");
        assertTrue(out.contains("[chat] Unknown or incomplete command, see below for error\n[chat] give Player ultratypechart:type_chart<--[HERE]"), out);
        out = run("op 2", "/give Player ultratypechart:type_chart 0");
        assertTrue(out.contains("[chat] Integer must not be less than 1, found 0\n[chat] ...ype_chart 0<--[HERE]"), out);
        out = run("/give Player ultratypechart:nothing");
        assertTrue(out.contains("[chat] Unknown item 'ultratypechart:nothing'"), out);
        out = run("suggest /give Player ultratypechart:type_c");
        assertTrue(out.contains("[suggest] ultratypechart:type_calculator ultratypechart:type_chart"), out);
    }

    @Test
    void givenItemsFillTheInventoryAndTheRestIsDropped() {
        String out = run("op 2", "join Alex", "/give Alex ultratypechart:type_chart 40", "as Alex", "inv", "leave", "as Player");
        assertTrue(out.contains("[chat] Gave 40 [Type Chart] to Alex"), out);
        // the main slots fill up (whatever the player got on joining stays); the rest lies on the ground
        assertTrue(out.contains("[inv] main 35: 1 ultratypechart:type_chart"), out);
        assertEquals(40, count(out, "\\[inv\\] (hotbar|main) [^\\n]*: 1 ultratypechart:type_chart") + count(out, "\\[spawn\\] Item\\[1 ultratypechart:type_chart\\]"), out);
    }

    private static int count(String out, String regex) {
        return (int) java.util.regex.Pattern.compile(regex).matcher(out).results().count();
    }
}
