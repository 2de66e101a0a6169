/*
 * Each test joins a player of its own name, with or without op, and then drives the pass's chest
 * menus by slot clicks and its commands. It checks menu titles, slot labels and chat lines in the
 * returned output. Pokegemas balances fund level skips, premium and boosters, and the XP they add
 * shows through the placeholders command.
 */
package cobblepass;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** CobblePass's menus, rewards, boosters, premium and commands; each test plays as a player of its own. */
class CobblePassTest extends HostTest {
    /**
     * Joins the player, makes the console act as that player, and either grants op or sets the op
     * level to 0; returns what those three lines printed.
     */
    private static String as(String name, boolean op) {
        return run("join " + name, "as " + name, op ? "op" : "op 0");
    }

    @Test
    void hubOpensEveryMenuBySlot() {
        as("Hub", false);
        // The hub opens first; each later run chains slot clicks from whichever menu the previous
        // click left open.
        String out = run("/battlepass");
        assertTrue(out.contains("[menu] \"§2✦ SudameriPass ✦\" (minecraft:generic_9x3)"), out);
        // A new player starts at 0 of the 1000 XP that level 1 needs.
        assertTrue(out.contains("slot 21: 1 minecraft:experience_bottle \"§a✨ XP: 0/1000\""), out);
        out = run("slot 5");
        assertTrue(out.contains("[menu] \"§2Misiones Diarias\""), out);
        assertTrue(out.contains("\"§a[Diaria] Capturar Pokémon\""), out);
        // From the daily menu, slot 22 and then slot 13 reach the weekly menu; slot 49 followed by
        // 12 or 14 reaches the season and reward menus.
        out = run("slot 22", "slot 13");
        assertTrue(out.contains("[menu] \"§2Misiones Semanales\""), out);
        assertTrue(out.contains("\"§a✦ Primera Semana ✦\""), out);
        out = run("slot 49", "slot 12");
        assertTrue(out.contains("[menu] \"§2Misiones de Temporada\""), out);
        assertTrue(out.contains("\"§e[Temporada] Explorador de Biomas\""), out);
        out = run("slot 49", "slot 14");
        assertTrue(out.contains("[menu] \"§2🎁 Recompensas de SudameriPass\""), out);
        // the premium header in slot 22 is no longer covered by the divider
        assertTrue(out.contains("slot 22: 1 minecraft:gold_ingot \"§6👑 Recompensas Premium\""), out);
        out = run("slot 0", "slot 22");
        assertTrue(out.contains("[menu] \"§2✦ Boosters ✦\""), out);
        assertTrue(out.contains("\"§a✦ Tienda ✦\""), out);
    }

    @Test
    void rewardsAreClaimedOnceOnlyWhenReachedAndPremiumOnlyWithPremium() {
        as("Claimer", true);
        // The player gets 500 Pokegemas to pay for skips and premium and then opens the menu where
        // slot 14 skips a level.
        run("/pokegemas give Claimer 500", "/battlepass", "slot 22", "slot 13");
        String out = run("slot 14", "slot 14");
        assertTrue(out.contains("§a¡Has omitido 1 nivel!"), out);
        out = run("close", "/battlepass", "slot 14", "slot 14");
        // In the reward menu, the reward in slot 14 belongs to level 6, which has not been reached
        // yet.
        assertTrue(out.contains("§c¡Debes alcanzar el nivel 6 para reclamar esta recompensa!"), out);
        out = run("slot 27");
        // Slot 27 holds a premium reward, which is refused without the premium pass.
        assertTrue(out.contains("§c¡Necesitas el Pase Premium para reclamar recompensas premium!"), out);
        out = run("slot 11", "inv");
        assertTrue(out.contains("§a¡Recompensa gratuita del nivel 3 reclamada!"), out);
        // The free level 3 reward puts 3 emeralds into the inventory.
        assertTrue(out.contains("3 minecraft:emerald"), out);
        out = run("slot 11");
        // Clicking the same reward again only reports that it was already claimed.
        assertTrue(out.contains("§7Ya has reclamado esta recompensa."), out);
        // with premium: a Pokémon (level 2) and a Pokegemas command (level 3)
        run("close", "/battlepass", "slot 4", "slot 11", "close", "/battlepass", "slot 14");
        // Slots 28 and 29 claim the premium rewards of levels 2 and 3: a Gastly in party slot 0
        // and a Pokegemas grant that shows in the balance.
        out = run("slot 28", "slot 29", "party", "/pokegemas balance");
        assertTrue(out.contains("§6¡Recompensa premium del nivel 2 reclamada!"), out);
        assertTrue(out.contains("[party] 0: Gastly lv6"), out);
        assertTrue(out.contains("Saldo de Claimer: ю40."), out);
    }

    @Test
    void boostersAreBoughtWithPokegemasAndMultiplyMissionXp() {
        as("Booster", true);
        // With no Pokegemas, the click on shop slot 19 is refused.
        String out = run("/battlepass", "slot 22", "slot 13", "slot 19");
        assertTrue(out.contains("[menu] \"§2✦ Tienda de Boosters ✦\" (minecraft:generic_9x6), 54 slots + 36 of the player's inventory"), out);
        assertTrue(out.contains("§c¡No tienes suficientes Pokegemas!"), out);
        run("/pokegemas give Booster 100");
        out = run("slot 19", "slot 19");
        assertTrue(out.contains("§a¡Has comprado Booster ×1.3!"), out);
        // A balance of exactly 100 falls to 0, so the ×1.3 booster costs 100.
        assertTrue(out.contains("Nuevo saldo: ю0."), out);
        // activate one from the booster inventory; a second one is refused and stays there
        out = run("slot 0", "slot 10", "slot 28", "slot 11");
        assertTrue(out.contains("§6✦ §a¡Booster ACTIVADO! §eBooster de XP §7x§b1.3 §7por §b60 min §6✦"), out);
        // The second activation is refused, and the booster stays listed in the booster menu.
        out = run("slot 10", "slot 28", "slot 11", "close", "/battlepass", "slot 22", "slot 10");
        assertTrue(out.contains("§c¡Ya tienes un booster activo! Espera a que expire para activar otro."), out);
        assertTrue(out.contains("\"§b✦ Booster ×1.3 ✦\""), out);
        // Ten catches complete the capture daily, whose 80 XP the active booster multiplies to 80
        // × 1.3 = 104.
        out = run("close", "catch pidgey", "catch pidgey", "catch pidgey", "catch pidgey", "catch pidgey",
                "catch pidgey", "catch pidgey", "catch pidgey", "catch pidgey", "catch pidgey");
        assertTrue(out.contains("§6✦ ¡BOOSTER ACTIVO! §7XP: §e80 §7→ §a104 §7(×1.3)"), out);
    }

    @Test
    void premiumIsBoughtAndALevelSkipped() {
        as("Buyer", true);
        String out = run("/battlepass", "slot 4", "slot 11");
        assertTrue(out.contains("[menu] \"§6✦ Pase Premium ✦\""), out);
        // The premium menu shows the balance of 0 against the price of 300.
        assertTrue(out.contains("§7Tienes: §60 §dю §7Necesitas: §6300 §dю"), out);
        // 400 covers the price of 300.
        out = run("/pokegemas give Buyer 400", "slot 11");
        assertTrue(out.contains("§a¡Pase Premium activado!"), out);
        assertTrue(out.contains("\"§6✦ Premium Activo ✦\""), out);
        // The second purchase click reports that premium is already active, and the level skip
        // raises the level to 2.
        out = run("slot 22", "slot 13", "slot 12", "slot 14", "close", "/battlepass placeholders player");
        assertTrue(out.contains("§e¡Ya tienes el Pase Premium activado!"), out);
        assertTrue(out.contains("§a¡Has omitido 1 nivel!"), out);
        assertTrue(out.contains("§7Nivel: 2"), out);
        out = run("slot 14");
        // A further click on slot 14 must not skip another level.
        assertFalse(out.contains("§a¡Has omitido 1 nivel!"), out);
    }

    @Test
    void commandsForPlayersAndOperators() {
        as("Admin", false);
        // Without op, the test placeholder expands %season_name% and %player_level% inside the
        // given text.
        String out = run("/battlepass placeholders season", "/battlepass placeholders test %season_name%, nivel %player_level%");
        assertTrue(out.contains("§aTemporada 1, nivel 1"), out);
        out = run("/battlepass resetseason confirm Admin", "/regeneratemissions Admin");
        // Without op the confirmed reset is refused, and so is /regeneratemissions.
        assertFalse(out.contains("Reset de temporada completado"), out);
        run("op");
        // Debug adds 15 berry progress, which completes a 15-step mission for 70 XP; the
        // unconfirmed reset prints the XP of 70 of 1000 instead of resetting.
        out = run("/battlepass debugmission progress Admin COLLECT_BERRIES 15", "/battlepass test apricorn", "/battlepass resetseason Admin");
        assertTrue(out.contains("§a✓ Añadido 15 progreso a COLLECT_BERRIES para Admin"), out);
        assertTrue(out.contains("[packet] title \"§6✦ MISIÓN COMPLETADA ✦\""), out);
        assertTrue(out.contains("§7XP: §e70/1000"), out);
        out = run("/battlepass resetseason confirm Admin", "/battlepass placeholders player");
        assertTrue(out.contains("§a✅ Reset de temporada completado para Admin"), out);
        // After the confirmed reset, the placeholders show 0 of 1000 again.
        assertTrue(out.contains("§7XP: 0/1000"), out);
        out = run("/regeneratemissions Admin", "/battlepass debugmission info Admin");
        assertTrue(out.contains("§a¡Misiones regeneradas exitosamente para Admin!"), out);
        // A regenerated mission starts over at 0 of 15.
        assertTrue(out.contains("§7Progreso: §b0§7/§b15"), out);
    }
}
