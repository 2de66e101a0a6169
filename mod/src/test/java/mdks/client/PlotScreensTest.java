/*
 * Walks a plot through its screens: claiming it with the plot item, setting its spawn, paying for
 * the 20x20 upgrade, listing it publicly and teleporting to it from /plots. It then invites Bob
 * through a chat prompt and removes the plot after confirmation. Buttons that have no text are
 * clicked by their tooltip strings.
 */
package mdks.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import org.junit.jupiter.api.Test;

/** /plot and /plots: the plot buttons (named by their tooltips), the removal confirmation and the chat prompt for names. */
class PlotScreensTest extends HostTest {
    @Test
    void plotScreenManagesThePlotAndListingsTeleport() {
        // The 100000 given covers the 40000 upgrade price.
        run("op", "/pokeeuro give Player 100000", "join Bob", "pick mdks:plot_item", "use");
        String out = run("/plot", "screen");
        assertTrue(out.contains("(256,157) [Plot 1]") && out.contains("10x10"), out);
        assertTrue(out.contains("{Upgrade plot to 20x20 for 40000 PokeEuro.}"), out);
        out = run("click Set Plot Spawn", "click Upgrade plot", "/plot", "screen");
        assertTrue(out.contains("Set spawn for plot") && out.contains("20x20"), out);
        out = run("click Add plot to public listings.", "tp 100 64 100", "/plots", "screen");
        assertTrue(out.contains("public listing status set to true") && out.contains("{Owner: Player / Size: 20x20 / Click to teleport.}"), out);
        out = run("click Owner: Player", "status");
        // The click teleports Player back to the plot, so the status no longer reports 100 64 100.
        assertTrue(out.contains("[payload] mdks:plot_action_request to server") && !out.contains("at 100 64 100"), out);
        out = run("/plot", "click Manage Players", "click Invite", "chat Bob");
        // The typed name goes to the invite prompt and is not sent on as a chat line.
        assertTrue(out.contains("Enter the name of the player you want to invite") && out.contains("(kept back by the client)"), out);
        assertTrue(out.contains("(Bob) [chat] §aYou have been invited to Player's plot!"), out);
        out = run("/plot", "click Remove Plot", "screen");
        assertTrue(out.contains("Confirm Plot Removal?") && out.contains("[Confirm]"), out);
        out = run("click Confirm", "/plot", "screen");
        // After the removal the screen shows that Player owns no plots.
        assertTrue(out.contains("has been removed!") && out.contains("You don't own any plots yet."), out);
    }
}
