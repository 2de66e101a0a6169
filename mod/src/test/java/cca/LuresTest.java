package cca;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A type lure gives its effect and turns nearby wild spawns into Pokémon of its type; the alpha lure favours alpha-led herds. */
class LuresTest extends CcaTest {
    @Test
    void anElectricLureTurnsSpawnsElectricAndTheAlphaLureRaisesAlphaHerds() {
        String out = run("wildspawn uncommon");
        // Without a lure the Machop herd has weight 1.0.
        assertTrue(out.contains("machop-herd 1.0"), out);
        out = run("pick cca:electric_lure", "use");
        assertTrue(out.contains("[chat] Applied Electric Lure! Previous lures cleared."), out);
        // common electric Pokémon (Pikachu, Magnemite, Tadbulb) are 16 of 71 spawn weight; the lure converts 60% of spawns
        StringBuilder spawns = new StringBuilder();
        // The expected share is about 0.6 + 0.4 × 16/71 ≈ 69%, or 55 of 80, so 40 leaves room for
        // chance.
        for (int i = 0; i < 80; i++) spawns.append(run("wildspawn common"));
        long electric = spawns.toString().lines()
                .filter(l -> l.startsWith("[wild] Pikachu#") || l.startsWith("[wild] Magnemite#") || l.startsWith("[wild] Tadbulb#")).count();
        assertTrue(electric >= 40, electric + " electric of 80:\n" + spawns);
        out = run("pick cca:alpha_lure", "use", "wildspawn uncommon");
        assertTrue(out.contains("[chat] Alpha Lure activated!"), out);
        // The alpha lure raises the Machop herd's weight to 1.5 and leaves the Geodude herd at
        // 1.0.
        assertTrue(out.contains("machop-herd 1.5") && out.contains("geodude-herd 1.0"), out);
    }
}
