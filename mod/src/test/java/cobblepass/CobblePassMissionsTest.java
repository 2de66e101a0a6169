/*
 * Drives the battle pass with play commands and then reads back XP, level and mission progress
 * from its placeholders and menu. The commands are catches, harvests, walking, a PvP win, an
 * evolution and a hundred defeats. The host is then stopped and booted again on the same run
 * folder, and the test checks that the saved progress is read back unchanged and that no bonus is
 * paid twice.
 */
package cobblepass;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import host.Launcher;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

/** Missions progress from play, completed ones give XP and level the pass, and it all survives a restart. */
class CobblePassMissionsTest extends HostTest {
    @Test
    void missionsProgressFromPlayLevelThePassAndSurviveARestart() throws Exception {
        // Each of these commands starts a counter that later assertions rely on: two catches, one
        // red apricorn, one berry, 300 blocks walked in the forest, one PvP win and one evolution.
        String out = run("party add pikachu 10", "join Rival", "catch charmander 5", "harvest apricorn red", "harvest berry",
                "walk 300", "pvp Rival", "evolve 0 raichu");
        assertTrue(out.contains("[walk] Player is at 300 64 0, biome minecraft:forest"), out);
        StringBuilder defeats = new StringBuilder();
        // A hundred defeats reach both the daily target of 10 and the weekly target of 100. Their
        // outputs are joined so that one search covers every completion message.
        for (int i = 0; i < 100; i++) defeats.append(run("defeat rattata 3"));
        out = defeats.toString();
        // the daily (10) and weekly (100) defeat missions: title, chat and sound, 100 + 1000 XP: level 2
        assertTrue(out.contains("[packet] title \"§6✦ MISIÓN COMPLETADA ✦\""), out);
        assertTrue(out.contains("[packet] subtitle \"§a§c[Semanal] Conquistador §7- §e+1000 XP\""), out);
        assertTrue(out.contains("[chat] §a+ 100 XP §7por completar: §f§c[Diaria] Derrotar Pokémon"), out);
        assertTrue(out.contains("[sound] minecraft:entity.experience_orb.pickup"), out);
        out = run("/battlepass placeholders player");
        // The defeats earned 100 + 1000 = 1100 XP. Level 2 with 100/1500 shows that reaching level
        // 2 used 1000 of it.
        assertTrue(out.contains("§7Nivel: 2") && out.contains("§7XP: 100/1500"), out);
        // the other four dailies: 80 + 90 + 70 + 60 XP, then the bonus +300 with its title and sound, once
        StringBuilder dailies = new StringBuilder();
        // Nine catches plus the two earlier ones make 11. Nine apricorns plus the earlier one make
        // the 10/10 shown after the restart, and fourteen berries plus one make 15/15.
        for (int i = 0; i < 9; i++) dailies.append(run("catch rattata 3", "harvest apricorn red"));
        for (int i = 0; i < 14; i++) dailies.append(run("harvest berry"));
        // The walks cover 300 + 300 + 200 = 800 blocks, on top of the earlier 300, which makes
        // 1100. The menu later shows 1000/1000, so progress stops at the target.
        out = dailies.append(run("walk 300 west", "walk 300", "walk 200 west")).toString();
        String bonus = "[packet] subtitle \"§a§e[Bonus] Completar Todas las Diarias §7- §e+300 XP\"";
        // The bonus subtitle must appear, and since its first and last positions are equal, it
        // appears exactly once even after all five dailies are done.
        assertTrue(out.contains(bonus) && out.indexOf(bonus) == out.lastIndexOf(bonus), out);
        assertTrue(out.contains("[chat] §a+ 300 XP §7por completar: §f§e[Bonus] Completar Todas las Diarias"), out);
        assertTrue(out.contains("[chat] §a+ 60 XP §7por completar: §f§b[Diaria] Caminar Distancia"), out);
        out = run("/battlepass placeholders player");
        // The total is 100 + 80 + 90 + 70 + 60 + 300 = 700 XP, still inside level 2.
        assertTrue(out.contains("§7Nivel: 2") && out.contains("§7XP: 700/1500"), out);
        // The first host is stopped before Launcher.boot starts a second one that reads the same
        // folder.
        run("stop");

        Function<String, String> restarted = Launcher.boot(); // the same run folder, read again
        out = restarted.apply("harvest berry") + restarted.apply("catch charmander 5") + restarted.apply("/battlepass placeholders player");
        // The extra berry and catch after the restart add no XP and do not pay the bonus again,
        // because the dailies were saved as complete.
        assertTrue(out.contains("§7Nivel: 2") && out.contains("§7XP: 700/1500") && !out.contains("Bonus"), out);
        out = restarted.apply("/battlepass") + restarted.apply("slot 5") + restarted.apply("slot 11") + restarted.apply("slot 12")
                + restarted.apply("slot 14") + restarted.apply("slot 15") + restarted.apply("slot 16");
        assertTrue(out.contains("§c[Diaria] Derrotar Pokémon§7: §e10§7/§e10"), out);
        assertTrue(out.contains("§b[Diaria] Caminar Distancia§7: §e1000§7/§e1000"), out);
        assertTrue(out.contains("§6[Diaria] Recolectar Bayas§7: §e15§7/§e15"), out);
        assertTrue(out.contains("§d[Diaria] Cosechar Apricorns§7: §e10§7/§e10"), out);
        assertTrue(out.contains("§e[Bonus] Completar Todas las Diarias§7: §e5§7/§e5"), out);
        out = restarted.apply("slot 22") + restarted.apply("slot 12") + restarted.apply("slot 29") + restarted.apply("slot 33") + restarted.apply("slot 24");
        assertTrue(out.contains("§7Progreso: §e1§7/§e50"), out); // PvP win
        assertTrue(out.contains("§7Progreso: §e2§7/§e50"), out); // charmander and rattata, charmander caught again after the restart
        assertTrue(out.contains("§7Progreso: §e2§7/§e30"), out); // plains and forest
        out = restarted.apply("slot 49") + restarted.apply("slot 13") + restarted.apply("slot 29");
        assertTrue(out.contains("§7Progreso: §e1§7/§e15"), out); // an evolution
    }
}
