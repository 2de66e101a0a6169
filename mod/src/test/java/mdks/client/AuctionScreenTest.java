/*
 * Drives the auction house screens through host commands and checks the slots, payloads and chat
 * that each run returns. Player lists a diamond and an emerald, Bob buys the diamond through the
 * confirmation screen, and Player removes the emerald from the manage screen. Fifty-six listings
 * then spill onto a second page, whose slots must still open the right entries after a buy and a
 * removal. Slots are addressed by their drawn coordinates, and every assertion passes the whole
 * output as its message, so a failure shows what was drawn.
 */
package mdks.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** The auction house screen shows the list the server sent before the menu opened; detail screen buys and removes; pages. */
class AuctionScreenTest extends HostTest {
    @Test
    void auctionScreenListsBuysRemovesAndRefreshes() {
        // Player sells 3 diamonds for 100 and then 2 emeralds for 40. Bob gets 500, enough for the
        // 100.
        run("op", "/pokeeuro give Player 1000", "pick minecraft:diamond 3", "/ah sell item 100", "pick minecraft:emerald 2", "/ah sell item 40",
                "join Bob", "/pokeeuro give Bob 500", "as Bob");
        String out = run("/ah", "screen");
        assertTrue(out.contains("[screen] AuctionHouseScreen opened: Auction House"), out);
        // Listings are newest first: the emerald, listed last, fills the first slot and the
        // diamond the second.
        assertTrue(out.contains("(240,87) <2 minecraft:emerald>") && out.contains("(258,87) <3 minecraft:diamond>"), out);
        assertFalse(out.contains("has no client receiver"), out);
        // This point falls inside the second slot, so it opens the diamond's purchase screen at
        // its price of 100.
        out = run("click 262 92", "screen");
        assertTrue(out.contains("Confirm Purchase") && out.contains("Buy (100)"), out);
        out = run("click 276 189", "screen", "inv");
        assertTrue(out.contains("[payload] mdks:buy_auction to server") && out.contains("You bought an item"), out);
        // After the buy, only the emerald is left in the first slot.
        assertTrue(out.contains("(240,87) <2 minecraft:emerald>") && !out.contains("(258,87)"), out); // the list the server sent back
        assertTrue(out.contains("3 minecraft:diamond"), out);
        out = run("click Refresh");
        assertTrue(out.contains("[payload] mdks:sync_auctions to server") && out.contains("[payload] mdks:sync_auctions to client"), out);
        // Player's own listing opens the manage screen, not the purchase screen.
        out = run("close", "as Player", "/ah", "click 244 92", "screen");
        assertTrue(out.contains("Manage Auction") && out.contains("Remove"), out);
        out = run("click 276 189", "screen", "inv");
        assertTrue(out.contains("[payload] mdks:remove_auction to server") && out.contains("2 minecraft:emerald"), out);
        // With its one listing removed, the single page is empty.
        assertTrue(out.contains("Page 1/1") && !out.contains("(240,87)"), out);

        // 56 listings from eight sellers, newest first on both sides: page 2 draws and opens the two oldest, also after a buy
        run("close", "pick minecraft:diamond 1", "/ah sell item 10", "pick minecraft:emerald 1", "/ah sell item 10");
        // Before the loop Player lists one diamond and one emerald. Player then adds 5 dirt
        // listings, with i starting at 2, and each of the seven other sellers adds 7, giving 2 + 5
        // + 49 = 56. Stack sizes are s*7+i+1: 3 for Player's first dirt and 56 for Seller7's last.
        for (int s = 0; s < 8; s++) {
            String seller = s == 0 ? "Player" : s == 1 ? "Bob" : "Seller" + s;
            if (s > 1) run("as Player", "join " + seller, "/pokeeuro give " + seller + " 100");
            run("as " + seller);
            for (int i = s == 0 ? 2 : 0; i < 7; i++) run("pick minecraft:dirt " + (s * 7 + i + 1), "/ah sell item 10");
        }
        out = run("as Bob", "/ah", "screen");
        // Page 1 holds the 54 dirt listings, from 56 down to 3, so the two oldest listings, the
        // emerald and the diamond, move to page 2.
        assertTrue(out.contains("Page 1/2") && out.contains("(240,87) <56 minecraft:dirt>") && out.contains("(384,177) <3 minecraft:dirt>"), out);
        out = run("click 420 175", "screen");
        // On page 2 the emerald, listed after the diamond, comes first.
        assertTrue(out.contains("Page 2/2") && out.contains("(240,87) <1 minecraft:emerald>") && out.contains("(258,87) <1 minecraft:diamond>"), out);
        out = run("click 262 92", "screen");
        assertTrue(out.contains("Confirm Purchase") && out.contains("Diamond"), out);
        out = run("click 276 189", "screen");
        // The list the server sends back after the buy keeps Bob on page 2 with only the emerald.
        assertTrue(out.contains("You bought an item: Diamond") && out.contains("(240,87) <1 minecraft:emerald>") && !out.contains("(258,87)"), out);
        out = run("click 244 92", "screen");
        assertTrue(out.contains("Confirm Purchase") && out.contains("Emerald"), out);
        out = run("click 356 189", "click 210 175", "screen");
        // With 55 listings there are still two pages, since page 1 holds 54.
        assertTrue(out.contains("Page 1/2") && out.contains("(240,87) <56 minecraft:dirt>"), out);
        // the seller removes the emerald from page 2: one page is left, and its first slot opens the newest listing
        out = run("close", "as Player", "/ah", "click 420 175", "click 244 92", "screen");
        assertTrue(out.contains("Manage Auction") && out.contains("Emerald"), out);
        out = run("click 276 189", "screen", "click 244 92", "screen");
        // After the diamond's sale and the emerald's removal, 54 listings remain, exactly one
        // page. Its first slot is Seller7's 56 dirt, not Player's, so it opens a purchase rather
        // than the manage screen.
        assertTrue(out.contains("Page 1/1") && out.contains("(240,87) <56 minecraft:dirt>") && out.contains("Confirm Purchase"), out);
    }
}
