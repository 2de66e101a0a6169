package mdks.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** The auction house screen shows the list the server sent before the menu opened; detail screen buys and removes. */
class AuctionScreenTest extends HostTest {
    @Test
    void auctionScreenListsBuysRemovesAndRefreshes() {
        run("op", "/pokeeuro give Player 1000", "pick minecraft:diamond 3", "/ah sell item 100", "pick minecraft:emerald 2", "/ah sell item 40",
                "join Bob", "/pokeeuro give Bob 500", "as Bob");
        String out = run("/ah", "screen");
        assertTrue(out.contains("[screen] AuctionHouseScreen opened: Auction House"), out);
        assertTrue(out.contains("(240,87) <2 minecraft:emerald>") && out.contains("(258,87) <3 minecraft:diamond>"), out);
        assertFalse(out.contains("has no client receiver"), out);
        out = run("click 262 92", "screen");
        assertTrue(out.contains("Confirm Purchase") && out.contains("Buy (100)"), out);
        out = run("click 276 189", "screen", "inv");
        assertTrue(out.contains("[payload] mdks:buy_auction to server") && out.contains("You bought an item"), out);
        assertTrue(out.contains("(240,87) <2 minecraft:emerald>") && !out.contains("(258,87)"), out); // the list the server sent back
        assertTrue(out.contains("3 minecraft:diamond"), out);
        out = run("click Refresh");
        assertTrue(out.contains("[payload] mdks:sync_auctions to server") && out.contains("[payload] mdks:sync_auctions to client"), out);
        out = run("close", "as Player", "/ah", "click 244 92", "screen");
        assertTrue(out.contains("Manage Auction") && out.contains("Remove"), out);
        out = run("click 276 189", "screen", "inv");
        assertTrue(out.contains("[payload] mdks:remove_auction to server") && out.contains("2 minecraft:emerald"), out);
        assertTrue(out.contains("Page 1/1") && !out.contains("(240,87)"), out);
    }
}
