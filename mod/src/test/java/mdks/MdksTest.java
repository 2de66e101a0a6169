/*
 * Each test joins players of its own through HostTest's console, then drives the mdks commands and
 * client payloads sent with "send", checking chat text, menus, payloads and files under config.
 * auctionId and implementedSpecies read files the host writes or ships. Auction ids come from the
 * stored JSON, and the Pokedex test catches a computed share of the species table.
 */
package mdks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import host.HostTest;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** The mdks (007) server jobs through the started host; each test plays as players of its own. */
class MdksTest extends HostTest {
    /**
     * Joins the player, makes the console act as that player, and either grants op or sets the op
     * level to 0; returns the printed output.
     */
    private static String as(String name, boolean op) {
        return run("join " + name, "as " + name, op ? "op" : "op 0");
    }

    /** The id of the first stored auction of a seller with the given display name. */
    private static String auctionId(String seller, String displayName) throws Exception {
        // Parses config/ah_auctions.json as a JSON array and returns the id of the first entry
        // whose seller name and display name both match.
        JsonArray auctions = JsonParser.parseString(Files.readString(Path.of("config/ah_auctions.json"))).getAsJsonArray();
        for (JsonElement e : auctions) {
            var a = e.getAsJsonObject();
            if (a.get("sellerName").getAsString().equals(seller) && a.get("displayName").getAsString().equals(displayName)) {
                return a.get("auctionId").getAsString();
            }
        }
        // If no entry matches, the test fails and the whole array is shown.
        throw new AssertionError("no auction " + displayName + " of " + seller + " in " + auctions);
    }

    /** The first species of the host's species table that make up the given share of the implemented ones. */
    private static java.util.List<String> implementedSpecies(double share) throws Exception {
        // Reads host/species.tsv from the class path and keeps every line that is not blank, not a
        // # comment and not marked "no" in its seventh column.
        java.util.List<String> names = new java.util.ArrayList<>();
        try (var in = MdksTest.class.getClassLoader().getResourceAsStream("host/species.tsv")) {
            for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.split("\t", -1);
                // Limit -1 keeps trailing empty fields; the name is lowercased and stripped to
                // letters and digits so it can be used in a catch command.
                if (!line.isBlank() && !line.startsWith("#") && !"no".equals(f[6])) names.add(f[0].toLowerCase().replaceAll("[^a-z0-9]", ""));
            }
        }
        // The count is rounded up, so 25 kept names with a share of 0.10 give ceil(2.5) = 3.
        return names.subList(0, (int) Math.ceil(names.size() * share));
    }

    @Test
    void auctionsAreListedShownBoughtAndRemoved() throws Exception {
        as("Seller", true);
        run("/pokeeuro give Seller 1000", "party add pikachu 20", "pick minecraft:diamond 5");
        // A price of 0 fails the argument's lower bound of 1, and party slot 2 holds no Pokémon.
        String out = run("/ah sell pokemon pikachu 1 0", "/ah sell pokemon pikachu 2 500");
        assertTrue(out.contains("Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("You don't have this pokemon in that slot."), out);
        // The listing fee is 5%, so 25 for 500 and 10 for 200 take 1000 down to 965.
        out = run("/ah sell pokemon pikachu 1 500", "/ah sell item 200", "/bal");
        assertTrue(out.contains("§aDeducted 25 PokeEuro listing fee."), out);
        assertTrue(out.contains("Pokemon Pikachu listed for sale for 500 PokeEuro!"), out);
        assertTrue(out.contains("listed for sale for 200 PokeEuro!"), out);
        assertTrue(out.contains("Your balance: §a965 PokeEuro"), out);
        out = run("/ah");
        assertTrue(out.contains("[menu] \"Auction House\" (mdks:auction_house), 54 slots + 36 of the player's inventory:"), out);
        assertTrue(out.contains("1 cobblemon:poke_ball \"Pikachu\""), out);
        assertTrue(out.contains("5 minecraft:diamond"), out);
        // the screen's Refresh is answered with the list
        assertTrue(run("send mdks:sync_auctions 0").contains("[payload] mdks:sync_auctions to client"));
        run("close");

        // The ids are read from the file after the listings have been stored.
        String diamonds = auctionId("Seller", "Diamond");
        String pikachu = auctionId("Seller", "Pikachu");
        as("Buyer", false);
        out = run("send mdks:buy_auction " + diamonds);
        assertTrue(out.contains("§cYou don't have enough PokeEuro!"), out);
        // Seller, who has op, gives Buyer 300, enough for the 200 diamond listing.
        run("as Seller", "/pokeeuro give Buyer 300", "as Buyer");
        out = run("send mdks:buy_auction " + diamonds, "inv", "send mdks:remove_auction " + pikachu);
        assertTrue(out.contains("§aYou bought an item: Diamond!"), out);
        assertTrue(out.contains("5 minecraft:diamond"), out);
        // A buyer cannot remove an auction listed by another player.
        assertTrue(out.contains("§cYou are not the owner of this auction!"), out);
        out = run("as Seller", "/bal", "send mdks:remove_auction " + pikachu, "party");
        // 965 plus the full 200 sale price makes 1165, so no fee is taken on the sale.
        assertTrue(out.contains("Your balance: §a1165 PokeEuro"), out);
        assertTrue(out.contains("§aPokemon: Pikachu has been removed from AH."), out);
        assertTrue(out.contains("[party] 0: Pikachu lv20"), out);
        // After the purchase and the removal, the stored auction array is empty.
        assertEquals("[]", Files.readString(Path.of("config/ah_auctions.json")).replaceAll("\\s", ""));
    }

    @Test
    void aSellerHasAtMostSevenAuctions() {
        as("Merchant", true);
        run("/pokeeuro give Merchant 100", "pick minecraft:dirt 64");
        StringBuilder out = new StringBuilder();
        // Each round picks one dirt and lists it, so the eighth listing goes past the limit of 7.
        for (int i = 0; i < 8; i++) out.append(run("pick minecraft:dirt 1", "/ah sell item 10"));
        assertTrue(out.toString().contains("§cYou have reached your maximum of 7 active auctions."), out.toString());
    }

    @Test
    void pokeEuroBalancesPayAndGive() {
        as("Payer", false);
        run("join Payee");
        String out = run("/bal", "/money", "/pokeeuro", "/pokeeuro give Payer 50", "/pay Payee 10");
        assertTrue(out.contains("Your balance: §a0 PokeEuro"), out);
        // Without op, give is rejected and the parser marks the command text.
        assertTrue(out.contains("pokeeuro give Payer 50<--[HERE]"), out); // give needs op
        // The pay fails because the balance is still 0.
        assertTrue(out.contains("§cInsufficient funds. Your balance: 0 PokeEuro."), out);
        // With op, 50 are given and 20 paid, which leaves 30 for Payer and 20 for Payee.
        out = run("op", "/pokeeuro give Payer 50", "/pay Payee 20", "/bal", "as Payee", "/money");
        assertTrue(out.contains("§aYou sent 20 PokeEuro to Payee."), out);
        assertTrue(out.contains("Your balance: §a30 PokeEuro"), out);
        assertTrue(out.contains("Your balance: §a20 PokeEuro"), out);
    }

    @Test
    void crystalsBuyRanksForThePriceDifference() {
        as("Ranker", false);
        String out = run("/crystals give Ranker 3000", "/crystals");
        assertTrue(out.contains("crystals give Ranker 3000<--[HERE]"), out); // give needs op 4
        assertTrue(out.contains("§aCrystal balance: §b0"), out);
        // 3000 given, 100 taken, 500 for ultra and 1000 for mega leave 1400; the second ultra
        // purchase is refused because the player already holds mega.
        out = run("op", "/crystals give Ranker 3000", "/crystals take Ranker 100", "/buyrank ultra", "/buyrank mega", "/buyrank ultra", "/crystals");
        assertTrue(out.contains("§aCongrats! You've bought ultra for 500 crystals!"), out);
        assertTrue(out.contains("§aCongrats! You've bought mega for 1000 crystals!"), out);
        assertTrue(out.contains("§cYou've ultra rank or higher."), out);
        assertTrue(out.contains("§aCrystal balance: §b1400"), out);
        assertTrue(out.contains("[payload] mdks:player_rank to client"), out); // the rank shop learns the new rank
        out = run("/ranks");
        assertTrue(out.contains("[payload] mdks:crystal_balance to client"), out);
        assertTrue(out.contains("[menu] \"Rank Shop\" (mdks:rank_shop)"), out);
        run("close");
    }

    @Test
    void kitsAreGivenOnceThenCooldownOrUsed() {
        as("Kitter", true);
        assertTrue(run("/kit ultra").contains("kit ultra<--[HERE]")); // LuckPerms grants the kit nodes
        // Grants the two kit permission nodes.
        run("/lp user Kitter permission set ahmod.kit.ultra", "/lp user Kitter permission set ahmod.kit.plotonetime");
        String out = run("/kit ultra", "inv", "/kit ultra", "/kit plotonetime", "/kit plotonetime");
        assertTrue(out.contains("§aYou have received the ultra kit!"), out);
        assertTrue(out.contains("8 cobblemon:quick_ball"), out);
        // The ultra kit's second use gets a cooldown of 1439 minutes.
        assertTrue(out.contains("§cYou must wait 1439 minutes"), out);
        assertTrue(out.contains("§aYou have received the one-time plotonetime kit!"), out);
        // The one-time kit is refused on its second use.
        assertTrue(out.contains("§cYou have already used this one-time kit."), out);
    }

    @Test
    void aFullInventoryGetsWhatWasPaidFor() {
        as("Hoarder", true);
        // one free slot: 64 of 100 bought dirt fit, the other 36 are paid back
        run("/pokeeuro give Hoarder 1000", "pick mdks:pure_gem 20", "/give Hoarder minecraft:stone 2176");
        String out = run("send mdks:shop_transaction BUY 1 minecraft:dirt {} 100", "/bal");
        // Only 64 of the 100 dirt fit, so 64 are paid at 1 each and 1000 − 64 = 936.
        assertTrue(out.contains("Your balance: §a936 PokeEuro"), out);
        // no free slot: the gem shop's item and the kit's item fall at the player's feet
        run("/lp user Hoarder permission set ahmod.kit.plotonetime");
        // With every slot now full, the gem shop item and the kit item are spawned as item
        // entities.
        out = run("send mdks:buy_item_c2s 1", "/kit plotonetime");
        assertTrue(out.contains("[spawn] Item[1 mdks:silver_cap]#"), out);
        assertTrue(out.contains("[spawn] Item[1 mdks:plot_item]#"), out);
    }

    @Test
    void rtpSetSpawnAndSpawnMoveThePlayer() throws Exception {
        as("Traveller", false);
        // A teleport that keeps y at 64 and uses any x and z counts as a result of the random
        // search.
        String out = run("/rtp", "wait 1"); // the search runs off the server thread
        assertTrue(out.matches("(?s).*\\[teleport\\] to minecraft:overworld at -?\\d+ 64 -?\\d+.*"), out);
        // Setting the spawn is refused without op.
        assertTrue(run("/setspawn").contains("setspawn<--[HERE]"));
        out = run("op", "tp 10 64 20", "/setspawn", "tp 500 64 500", "/spawn");
        assertTrue(out.contains("[teleport] to minecraft:overworld at 10 64 20"), out);
        // The spawn is written to config/mdks_spawn.json with x 10.
        assertTrue(Files.readString(Path.of("config/mdks_spawn.json")).contains("\"x\": 10"));
    }

    @Test
    void shopGemshopPlotsAndPokedexRewards() throws Exception {
        as("Shopper", true);
        String out = run("/shop", "/gemshop", "/plot", "/plots", "/pokedexrewards");
        // Each command must send its screen-opening payload to the client.
        for (String id : new String[] {"open_shop_gui", "open_gemshop_payload", "open_plot_gui", "plot_listings_gui", "open_pokedex_gui"}) {
            assertTrue(out.contains("[payload] mdks:" + id + " to client"), out);
        }
        run("/pokeeuro give Shopper 100");
        out = run("send mdks:shop_transaction BUY 1 minecraft:dirt {} 10", "send mdks:shop_transaction SELL 1 minecraft:dirt {} 4", "inv", "/bal");
        assertTrue(out.contains("Sold 4x Dirt for 4 PokeEuro."), out);
        assertTrue(out.contains("6 minecraft:dirt"), out);
        // 100 − 10 for the dirt bought + 4 for the dirt sold = 94; 10 bought − 4 sold leaves 6
        // dirt.
        assertTrue(out.contains("Your balance: §a94 PokeEuro"), out);
        out = run("pick mdks:pure_gem 20", "send mdks:buy_item_c2s 1", "inv");
        // Item 1 of the gem shop costs 5 of the 20 gems and gives a silver cap.
        assertTrue(out.contains("15 mdks:pure_gem"), out);
        assertTrue(out.contains("1 mdks:silver_cap"), out);
        out = run("send mdks:pokedex_reward_request 10");
        assertTrue(out.contains("§cYou do not have enough Pokedex progress (0%) to claim the reward for 10%."), out);
        // Catching the first 10% of the implemented species unlocks the 10% reward, which can be
        // claimed only once.
        for (String species : implementedSpecies(0.10)) run("catch " + species);
        out = run("send mdks:pokedex_reward_request 10", "send mdks:pokedex_reward_request 10");
        assertTrue(out.contains("§aYou claimed the reward for 10% Pokedex completion!"), out);
        assertTrue(out.contains("§cThe reward for 10% Pokedex completion has already been claimed."), out);
    }

    @Test
    void guessingGameAndAreaZeroNeedOp() {
        as("Host", false);
        run("wait 1.5"); // the guessing game's own start, 1 s after the server started, has run
        String out = run("/pokemonguess start", "/startareazeroevent", "/stopareazeroautostart");
        // The three checks match the last characters of each command before the parser's marker,
        // so all three are refused without op.
        assertTrue(out.contains("emonguess start<--[HERE]"), out);
        assertTrue(out.contains("azeroevent<--[HERE]"), out);
        assertTrue(out.contains("oautostart<--[HERE]"), out);
        // The game is ended first, then started again, which opens registration so the register
        // command succeeds.
        out = run("op", "/pokemonguess end", "/pokemonguess start", "/pokemonguess register");
        assertTrue(out.contains("The game PokemonGuess has ended."), out);
        assertTrue(out.contains("§eRegistration open! Type /pokemonguess register to join!"), out);
        assertTrue(out.contains("§aSuccessfully registered for the Pokemon Guessing Game event!"), out);
        out = run("/startareazeroevent", "/stopareazeroautostart", "/startareazeroautostart");
        assertTrue(out.contains("§aStarting Area Zero Event!"), out);
        assertTrue(out.contains("§aZatrzymano automatyczne planowanie eventu Area Zero."), out);
        assertTrue(out.contains("§aZaplanowano automatyczne uruchamianie eventu Area Zero."), out);
        // None of the op commands may print a host error.
        assertFalse(out.contains("[host] error"), out);
    }
}
