/*
 * Tests the mdks blocks, items, entity and world events through the shared started host. Each test
 * joins its own player with as(), placed at its own x (100, 200, … 800), so the blocks, plots and
 * spawns of different tests stay apart. find() asserts that a pattern appears in the output and
 * returns its first captured group, which the tests use to read random or generated values instead
 * of assuming them. Several tests loop over ticks, catches or time changes until a chance-based
 * event shows up, with a bound on the number of tries.
 */
package mdks.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The mdks (007) blocks, items, entity and world events, played through the started host; each test as a player of its own, in a place of its own. */
class WorldJobsTest extends HostTest {
    /**
     * Joins the player, makes the console act as them and teleports them to (x, 64, 0). The
     * returned output is the output of all three commands.
     */
    private static String as(String name, int x) {
        return run("join " + name, "as " + name, "tp " + x + " 64 0");
    }

    /**
     * The pattern needs at least one capture group, because Matcher.group(1) throws
     * IndexOutOfBoundsException without one. Only the first match is used.
     */
    private static String find(String out, String regex) {
        Matcher m = Pattern.compile(regex).matcher(out);
        assertTrue(m.find(), "no " + regex + " in:\n" + out);
        return m.group(1);
    }

    @Test
    void generatorPaysItsOwnerOnceUpgradesWithAQualifyingPokemonAndKeepsItsLevel() {
        as("Gen", 100);
        // After 2400 ticks of production the generator screen is opened, and the test reads the
        // exact PE amount from it rather than working it out from the rate.
        run("pick mdks:generator_block", "place 102 64 0", "tick 2400", "useblock 102 64 0");
        String out = run("screen");
        assertTrue(out.contains("Level: 1 / 35") && out.contains("Production: 0.1 PE/s"), out);
        String generated = find(out, "Generated: (\\d+) PE");
        out = run("click Collect Money", "/bal");
        // The collect message and the new balance both show the generated amount, because a new
        // player starts at zero.
        assertTrue(out.contains("§aCollected " + generated + " PokeEuro from generator!"), out);
        assertTrue(out.contains("Your balance: §a" + generated + " PokeEuro"), out);
        // The raw collect packet names the block by position. Right after a collect, nothing is
        // left to pay.
        assertTrue(run("send mdks:collect_money 102 64 0").contains("has not generated any PokeEuro yet"));

        run("party add pikachu 5", "party add charmander 5", "op", "/pokeeuro give Gen 2000");
        // The last argument is the party index. Index 0 is Pikachu, which is not Fire type, so the
        // upgrade is refused.
        out = run("send mdks:upgrade_generator_pokemon 102 64 0 0");
        assertTrue(out.contains("does not meet the requirements for the next upgrade: Requires any Fire type Pokémon."), out);
        // Charmander at index 1 qualifies. It is consumed, leaving party slot 1 empty, and 1000 is
        // charged, so the balance becomes generated + 2000 − 1000.
        out = run("send mdks:upgrade_generator_pokemon 102 64 0 1", "party", "/bal");
        assertTrue(out.contains("§aGenerator has been upgraded to level 2 using Charmander! Price: 1000 PokeEuro."), out);
        assertTrue(out.contains("[party] 1: empty"), out);
        assertTrue(out.contains("Your balance: §a" + (Integer.parseInt(generated) + 1000) + " PokeEuro"), out);

        // At z = 500 the player is out of reach, so both packets are ignored with no block change
        // and no chat message.
        out = run("tp 100 64 500", "send mdks:take_generator 102 64 0", "send mdks:collect_money 102 64 0");
        assertFalse(out.contains("removed") || out.contains("[chat]"), out); // out of reach
        // Back in reach, taking the generator removes the block and drops it. Standing on its
        // position for 20 ticks picks it up, and the item's tooltip still shows level 2.
        out = run("tp 100 64 0", "send mdks:take_generator 102 64 0", "tp 102 64 0", "tick 20", "tooltip");
        assertTrue(out.contains("[block] mdks:generator_block removed at 102 64 0"), out);
        assertTrue(out.contains("[pickup] 1 mdks:generator_block"), out);
        assertTrue(out.contains("[tooltip] Generator level: 2"), out);
    }

    @Test
    void summonerTradesNineItemsAndSummonsALegendaryIntoBattle() {
        as("Summoner", 200);
        run("pick mdks:summoner_block", "place 203 64 0", "party add pikachu 50");
        // Ten tears become one Darkrai orb, and ten Articuno fragments become one summon item with
        // one fragment left in hand, so each trade uses nine items.
        String out = run("pick mdks:bloodmoon_tear 10", "useblock 203 64 0", "pick mdks:articuno_frag 10", "useblock 203 64 0", "inv");
        assertTrue(out.contains(": 1 mdks:darkrai_orb"), out);
        assertTrue(out.contains(": 1 mdks:articuno_summon"), out);
        assertTrue(out.contains("hotbar 0 (selected): 1 mdks:articuno_frag"), out);
        // Using the summon item on the block consumes it, leaving the hand empty, spawns Articuno
        // and plays the summoner's animation. The level-50 Pikachu added earlier is the party for
        // the battle.
        out = run("pick mdks:articuno_summon", "useblock 203 64 0", "status");
        assertTrue(out.contains("[spawn] Articuno#"), out);
        assertTrue(out.contains("[chat] Summoned ARTICUNO!"), out);
        assertTrue(out.contains("[animation] summoner_controller plays animation.summoner.summon"), out);
        assertTrue(out.contains("holding empty"), out);
    }

    @Test
    void randomEggsHatchANonLegendaryIntoThePc() {
        as("Hatcher", 300);
        // Two shiny eggs are picked and one is used, so one remains in hand. The species is random
        // and is captured from the chat line.
        String out = run("pick mdks:random_shiny_pokemon_egg 2", "use", "status");
        String species = find(out, "\\[chat\\] §eHatcher §ahas hatched a §rShiny (\\S+)§a from a Random Shiny Pokémon Egg!");
        assertTrue(out.contains("holding 1 mdks:random_shiny_pokemon_egg"), out);
        out = run("pick mdks:random_pokemon_egg", "use", "pc");
        String plain = find(out, "has hatched a §r(\\S+)§a from a Random Pokémon Egg!");
        // Both hatched Pokémon are listed in the PC at level 1, and only the shiny one carries the
        // shiny tag.
        assertTrue(out.contains("[pc] " + species + " lv1 (shiny)"), out);
        assertTrue(out.contains("[pc] " + plain + " lv1"), out);
        // A single hatch only samples the random pool, so this checks just these two results
        // against the seven legendaries.
        for (String legend : new String[] {"Mewtwo", "Mew", "Ho-Oh", "Darkrai", "Articuno", "Calyrex", "Nihilego"}) {
            assertFalse(species.equals(legend) || plain.equals(legend), legend);
        }
    }

    @Test
    void plotItemClaimsAPlotThatNonMembersCannotBuildIn() {
        as("Owner", 400);
        // The first use claims a plot. The second is refused because the existing plot is not at
        // maximum size.
        String out = run("pick mdks:plot_item 2", "use", "use");
        assertTrue(out.contains("§aSuccessfully claimed a 10x10 plot at your location!"), out);
        assertTrue(out.contains("§cYou must upgrade your existing plots to max size before claiming new ones."), out);
        // The point (402, 64, 2) lies near the owner's position at (400, 64, 0), where the plot
        // was claimed. The assertions show it is inside the plot.
        out = run("pick mdks:crystal_block 4", "place 402 64 2");
        assertTrue(out.contains("[block] mdks:crystal_block placed at 402 64 2"), out);

        as("Stranger", 403);
        // The stranger is not a member, so both the place and the break are refused, and no block
        // line appears.
        out = run("pick mdks:crystal_block 4", "place 403 64 3", "break 402 64 2");
        assertTrue(out.contains("§cYou cannot place blocks in this plot."), out);
        assertTrue(out.contains("§cYou cannot destroy blocks in this plot."), out);
        assertFalse(out.contains("[block]"), out);
        // At operator level 2 the stranger may break the block. Back as the owner, placing works
        // again.
        out = run("op 2", "break 402 64 2", "as Owner", "place 402 64 2");
        assertTrue(out.contains("[block] mdks:crystal_block removed at 402 64 2"), out);
        assertTrue(out.contains("[block] mdks:crystal_block placed at 402 64 2"), out);
    }

    @Test
    void fullCustomArmourGivesFlightWhileItsFuelLasts() {
        as("Flyer", 500);
        // Without the armour, flight cannot be switched on.
        assertTrue(run("fly on").contains("[fly] not flying (may not fly)"));
        run("pick mdks:custom_helmet", "use", "pick mdks:custom_chestplate", "use", "pick mdks:custom_leggings", "use",
                "pick mdks:custom_boots", "use");
        String out = run("tick 100", "fly on");
        assertTrue(out.contains("§eFlight ability enabled!"), out);
        assertTrue(out.contains("[fly] flying"), out);
        // After another 205 ticks the 9-second warning appears and flight ends, and the player is
        // still at ground level, y = 64.
        out = run("tick 205", "status");
        assertTrue(out.contains("§cRemaining 9s of flight!"), out);
        assertTrue(out.contains("§cYour flight time has ended."), out);
        assertTrue(out.contains("Flyer in minecraft:overworld at 500 64 0"), out);
    }

    @Test
    void balloonsSpawnAboveOverworldPlayersAndDropLootWhenKilled() {
        as("Hunter", 600);
        String out = "";
        // Runs up to eight rounds of 7201 ticks and stops as soon as a balloon spawn line appears.
        // The entity name is spelled "baloon" in the output.
        for (int i = 0; i < 8 && !out.contains("[spawn] baloon#"); i++) out = run("tick 7201");
        String id = find(out, "\\[spawn\\] baloon#(\\d+)");
        // Reads the balloon's block position from the entity listing so the player can be
        // teleported next to it before attacking.
        String at = find(run("entities"), "\\[entity\\] " + id + " baloon#" + id + " at (-?\\d+ -?\\d+ -?\\d+)");
        out = run("tp " + at, "attack " + id + " 20");
        assertTrue(out.contains("[death] baloon#" + id + " died"), out);
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts exactly the item entities spawned, here three loot drops.
        assertEquals(3, out.split("\\[spawn\\] Item\\[", -1).length - 1, out);
    }

    @Test
    void bloodMoonRisesSpawnsABossMayRewardACaptureAndEndsAtDawn() {
        as("Watcher", 700);
        String out = "";
        // Each round resets the time to 12999 and runs one tick, up to 3000 rounds, until the rise
        // message appears.
        for (int i = 0; i < 3000 && !out.contains("Blood Moon is rising"); i++) out = run("time 12999", "tick");
        assertTrue(out.contains("[sound] "), out);
        assertTrue(out.contains("[payload] mdks:blood_moon_status to client"), out);
        out = "";
        for (int i = 0; i < 50 && !out.contains("[bossbar] Blood Moon "); i++) out = run("tick 200");
        assertTrue(out.contains("[spawn] "), out);
        out = "";
        // Catches are repeated, up to 400 times, until the chance-based Blood Moon reward is
        // given.
        for (int i = 0; i < 400 && !out.contains("You found a special item during the Blood Moon!"); i++) out = run("catch rattata 5");
        assertTrue(out.contains("You found a special item during the Blood Moon!"), out);
        // Time 23999 is the last tick of the day, so one tick reaches dawn and ends the event.
        out = run("time 23999", "tick");
        assertTrue(out.contains("§2The blood moon has passed."), out);
    }

    @Test
    void legendaryAndShinyCatchesAreBroadcastAndChatLinesAreExpanded() {
        as("Catcher", 800);
        // Mewtwo is a legendary and the Pikachu is shiny, so both are broadcast. The plain Rattata
        // must not be.
        String out = run("catch mewtwo 70", "catch pikachu 10 shiny", "catch rattata 5");
        assertTrue(out.contains("[chat] §6§l----LEGENDARY CATCH----"), out);
        assertTrue(out.contains("[chat] §lPlayer Catcher§l has caught Mewtwo"), out);
        assertTrue(out.contains("§lhas caught Shiny Pikachu§l!---"), out);
        assertFalse(out.contains("has caught Rattata") || out.contains("has caught Shiny Rattata"), out);
        // In chat, [item] expands to the held item's name, and [slot1] expands to the first party
        // member, here the Mewtwo caught above.
        out = run("pick mdks:pure_gem 3", "chat look [item] and [slot1]");
        assertTrue(out.contains("Catcher: look Pure Gem and Mewtwo"), out);
    }
}
