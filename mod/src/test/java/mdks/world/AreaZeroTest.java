package mdks.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The Area Zero event (007), on its real-time timers: 180 s, three waves 30 s apart, cleanup 30 s after the last (~5 minutes). */
class AreaZeroTest extends HostTest {
    @Test
    void threeTaggedWavesSpawnInTheBoxAndAreRemovedAfterwards() {
        String out = run("op", "/startareazeroevent");
        assertTrue(out.contains("§aStarting Area Zero Event!") && out.contains("First wave of Pokémon in 180 seconds!"), out);

        // the waves come at 180, 210 and 240 s; the player goes to the arena's dimension to look at them
        out = run("wait 243", "portal spawn_void", "entities");
        for (int wave = 1; wave <= 3; wave++) assertTrue(out.contains("WAVE " + wave + "/3 of Pokémon is starting!"), out);
        Matcher spawn = Pattern.compile("\\[spawn\\] .+?#\\d+ in minecraft:spawn_void at (-?\\d+) (-?\\d+) (-?\\d+)").matcher(out);
        int spawned = 0;
        while (spawn.find()) {
            int x = Integer.parseInt(spawn.group(1)), y = Integer.parseInt(spawn.group(2)), z = Integer.parseInt(spawn.group(3));
            // Every spawn must fall inside the arena box.
            assertTrue(x >= -680 && x <= -520 && y >= 135 && y <= 307 && z >= 25 && z <= 155, spawn.group());
            spawned++;
        }
        // Fifty per wave over three waves, each tagged areazero and persistent.
        assertEquals(150, spawned, out);
        assertEquals(150, out.lines().filter(l -> l.matches("\\[entity\\] .* tags \\[.*\\bareazero\\b.*\\] persistent")).count(), out);

        // Sixty more seconds gives 303 s, past the cleanup at 270 s (30 s after the last wave).
        out = run("wait 60", "entities");
        assertTrue(out.contains("AREA ZERO EVENT CONCLUDED!") && out.contains("Killed 150 entities"), out);
        // No entity still carries the areazero tag.
        assertFalse(Pattern.compile("tags \\[[^\\]]*areazero").matcher(out).find(), out);
    }
}
