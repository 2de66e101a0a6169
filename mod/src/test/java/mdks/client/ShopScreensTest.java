/*
 * Four scenarios cover the shop, gem shop, rank shop and Pokédex reward screens. Each opens a
 * screen by command and clicks drawn text or coordinates. It then checks the payload sent to the
 * server and the money, gems, crystals or items that change hands.
 */
package mdks.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** The shop, gem shop, rank shop and Pokédex reward screens, driven by clicks on their drawn text. */
class ShopScreensTest extends HostTest {
    @Test
    void shopBuysAndSellsThroughTheScreen() {
        String out = run("op", "/pokeeuro give Player 1000", "/shop", "screen");
        assertTrue(out.contains("[screen] ShopScreen opened"), out);
        assertTrue(out.contains("[Poke Balls]") && out.contains("<1 minecraft:dirt>"), out);
        // After switching to Ores, the wheel over the item panel leaves coal drawn and the Poke
        // Balls tab's dirt gone.
        out = run("click Ores", "scroll 100 180 -3", "screen");
        assertTrue(out.contains("[scroll] 100,180 by -3\n"), out); // the item panel takes the wheel
        assertTrue(out.contains("(53,176) <1 minecraft:coal>") && !out.contains("minecraft:dirt"), out);
        out = run("click 55 178", "screen");
        // Coal sells for 2 each, so a stack of 64 sells for 128.
        assertTrue(out.contains("[Buy 1 (50)]") && out.contains("[Sell Stack (128)]"), out);
        // The balance before the trade is cut out of the /bal reply, so the expected total does
        // not depend on money left by other tests.
        String before = run("/bal").replaceAll("(?s).*balance: §a(\\d+) PokeEuro.*", "$1");
        out = run("click Buy 1", "inv", "click Sell 1");
        assertTrue(out.contains("[payload] mdks:shop_transaction to server") && out.contains("1 minecraft:coal"), out);
        // Buying costs 50 and the sale returns 2. For example, a balance of 1000 ends at 1000 - 50
        // + 2 = 952.
        assertTrue(out.contains("Sold 1x Coal for 2 PokeEuro.\n[chat] Current balance: " + (Long.parseLong(before) - 50 + 2) + " PokeEuro."), out);
    }

    @Test
    void gemShopBuysTheClickedItemForPureGems() {
        String out = run("pick mdks:pure_gem 20", "/gemshop", "wait 1.2", "hover 256 186");
        assertTrue(out.contains("(252,182) <1 mdks:gold_cap>") && out.contains("[tooltip] Price: 15 Pure Gems"), out);
        out = run("click 256 186", "inv");
        assertTrue(out.contains("[payload] mdks:buy_item_c2s to server"), out);
        // 20 gems against a price of 15 leave 5 after the purchase.
        assertTrue(out.contains("5 mdks:pure_gem") && out.contains("1 mdks:gold_cap"), out);
    }

    @Test
    void rankShopConfirmationRunsBuyrank() {
        String out = run("op", "/crystals give Player 2000", "/ranks", "screen");
        assertTrue(out.contains("[payload] mdks:crystal_balance to client"), out);
        // Rank buttons are labelled by their price in crystals.
        assertTrue(out.contains("[Buy for 500 crystals]") && out.contains("[Buy for 8500 crystals]"), out);
        out = run("click Buy for 1500 crystals", "screen");
        assertTrue(out.contains("[screen] RankConfirmationScreen opened: Confirm Purchase") && out.contains("- /feed"), out);
        // The confirmation screen's button has the same label, so the same click confirms and runs
        // /buyrank.
        out = run("click Buy for 1500 crystals", "screen");
        assertTrue(out.contains("[command] Player sends /buyrank mega") && out.contains("You've bought mega for 1500 crystals"), out);
        assertTrue(out.contains("[payload] mdks:player_rank to client") && out.contains("Owned"), out);
    }

    @Test
    void pokedexRewardIsClaimedFromTheScreen() {
        // Ten catches give 12% of the Pokédex: enough for the 10% reward, but not the 20% one.
        for (String s : new String[] {"pikachu", "bulbasaur", "charmander", "squirtle", "eevee", "geodude", "zubat", "psyduck", "gastly", "onix"}) run("catch " + s);
        String out = run("/pokedexrewards", "hover 222 112", "wait 2", "screen");
        assertTrue(out.contains("12% collected") && out.contains("- 10,000 Pokeeuro") && out.contains("Reward available!"), out);
        assertTrue(out.contains("{Claim reward for 20% Pokedex progress} (inactive)"), out);
        out = run("click Claim reward for 10% Pokedex progress", "inv", "/pokedexrewards", "screen");
        assertTrue(out.contains("You claimed the reward for 10% Pokedex completion!") && out.contains("5 cobblemon:rare_candy"), out);
        assertTrue(out.contains("{Claim reward for 10% Pokedex progress} (inactive)"), out);
        // Once the reward is claimed its button is inactive, so clicking it sends no request.
        assertFalse(run("click Claim reward for 10% Pokedex progress").contains("pokedex_reward_request"));
    }
}
