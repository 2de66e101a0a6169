package mdks.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** The flight HUD with the full custom armour set, and the blood-moon status reaching the client. */
class HudTest extends HostTest {
    @Test
    void flightHudShowsTheFuelOfTheFullArmourSet() {
        // Before any armour is worn, no fuel line is drawn.
        assertTrue(!run("tick", "hud").contains("Fuel:"));
        for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) run("pick mdks:custom_" + piece, "use");
        String out = run("tick 100", "hud");
        assertTrue(out.contains("[payload] mdks:flight_data to client"), out);
        // The pattern takes 1 to 99 percent, so neither a full nor an empty tank passes after 100
        // ticks in the set.
        assertTrue(out.matches("(?s).*\\[hud\\] \\(560,301\\) Fuel: [1-9]\\d?%.*"), out);
    }

    @Test
    void bloodMoonStatusReachesTheClient() {
        // a blood moon rises at nightfall (time of day 13000) with a chance of 1 in 100
        String out = "";
        // Setting 12999 and ticking once crosses nightfall each round. At 1 in 100, all 2000
        // nights failing has odds of 0.99^2000, about 2e-9.
        for (int night = 0; night < 2000 && !out.contains("blood_moon_status"); night++) out = run("time 12999", "tick");
        assertTrue(out.contains("Blood Moon is rising") && out.contains("[payload] mdks:blood_moon_status to client"), out);
    }
}
