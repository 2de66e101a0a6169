/*
 * Tests the skin features. Before any test runs, a skin pack is written into the server's skin
 * folder, with resolvers for Eevee, Pikachu and Dragonite and a data file of cosmetic items, and
 * both the skins and the data packs are reloaded. Each test then joins its own player through
 * joinAs and checks the printed output of the host. The tests cover the login handshake, the
 * chunked pack sync and its cache, paid unlocks, admin commands, trading and cosmetic items, and
 * the Skins tab of the summary screen, driven by clicks at screen coordinates.
 */
package skins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostTest;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The skin jobs (004 + 005), each by its own player, on a skin pack placed in the server's skin folder. */
class SkinsTest extends HostTest {
    /**
     * This path is relative, so it resolves against the JVM's working directory.
     */
    private static final Path PACKS = Paths.get("config", "cobblemon_customizables", "skinpacks");

    @BeforeAll
    static void placePack() throws IOException {
        Path pack = PACKS.resolve("test_pack");
        String resolvers = "assets/cobblemon/bedrock/pokemon/resolvers/";
        write(pack, "pack.mcmeta", "{\"pack\":{\"pack_format\":34,\"description\":\"Test skins\"}}");
        // Eevee gets two aspects, star and moon, which the summary test later shows side by side
        // in the Skins tab.
        write(pack, resolvers + "eevee.json", "{\"species\":\"cobblemon:eevee\",\"variations\":[{\"aspects\":[\"skin_eevee_star\"]},{\"aspects\":[\"skin_eevee_moon\"]}]}");
        write(pack, resolvers + "pikachu.json", "{\"species\":\"cobblemon:pikachu\",\"variations\":[{\"aspects\":[\"skin_pikachu_cap\"]}]}");
        write(pack, resolvers + "dragonite.json", "{\"species\":\"cobblemon:dragonite\",\"variations\":[{\"aspects\":[\"cafe_dragonite\"]}]}");
        // Each cosmetic item maps a consumed item to an aspect: emerald gives cafe_dragonite,
        // diamond gives skin_eevee_moon and paper gives skin_eevee_star. The cosmetic-item test
        // uses the emerald and the paper.
        write(pack, "data/cobblemon/cosmetic_items/skins.json", "{\"pokemon\":[\"dragonite\",\"eevee\"],\"cosmeticItems\":["
                + "{\"consumedItem\":\"minecraft:emerald\",\"aspects\":[\"cafe_dragonite\"]},{\"consumedItem\":\"minecraft:diamond\",\"aspects\":[\"skin_eevee_moon\"]},"
                + "{\"consumedItem\":\"minecraft:paper\",\"aspects\":[\"skin_eevee_star\"]}]}");
        // the skin folder is read again, and the data packs (the pack's cosmetic items) with /reload
        run("op", "/cskins reload", "/reload", "op 0");
    }

    private static void write(Path pack, String path, String text) throws IOException {
        // Parent folders are created first because Files.writeString fails when they are missing.
        // Writing an existing file overwrites it.
        Files.createDirectories(pack.resolve(path).getParent());
        Files.writeString(pack.resolve(path), text);
    }

    /** A new player joins and the console acts as them. */
    private static String joinAs(String name, boolean op) {
        // "op 0" is sent for non-operators so that the new player's level is set explicitly in
        // both cases.
        return run("join " + name, "as " + name, op ? "op" : "op 0");
    }

    @Test
    void loginHandshakeAdmitsTheModdedClientOnly() {
        // The extra "vanilla" argument joins a client without the mod. It cannot answer the login
        // query, so it is disconnected before any join line.
        String out = run("join Vanilla vanilla");
        assertTrue(out.contains("[login] Vanilla: query cobblemon_customizables:required_client not understood"), out);
        assertTrue(out.contains("[disconnect] Vanilla was disconnected: Cobblemon Customizables is required on the client."), out);
        assertFalse(out.contains("[join] Vanilla"), out);
        out = run("join Ann");
        assertTrue(out.contains("[login] Ann: query cobblemon_customizables:required_client answered"), out);
        assertTrue(out.contains("[join] Ann joined the game"), out);
        // After login the server sends three payloads, so the client starts with the pack list,
        // the hidden skins and the skin config.
        for (String payload : new String[] {"skin_pack_sync_start", "hidden_skins", "skin_config"}) {
            assertTrue(out.contains("(Ann) [payload] cobblemon_customizables:" + payload + " to client"), out);
        }
    }

    @Test
    void skinPackIsScannedSyncedInChunksAndReloaded() throws Exception {
        // The random bytes come from a fixed seed and barely compress, so the zipped pack stays
        // above 60,000 bytes and needs at least three 30,000-byte chunks.
        byte[] texture = new byte[70_000];
        new Random(1).nextBytes(texture);
        // The first bytes are overwritten with a PNG signature and the start of an IHDR chunk, so
        // the file begins like a PNG while the rest stays random.
        byte[] header = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 64, 0, 0, 0, 64};
        System.arraycopy(header, 0, texture, 0, header.length);
        write(PACKS.resolve("big_pack"), "pack.mcmeta", "{\"pack\":{\"pack_format\":34,\"description\":\"Big\"}}");
        write(PACKS.resolve("big_pack"), "assets/cobblemon/bedrock/pokemon/resolvers/pikachu.json",
                "{\"species\":\"cobblemon:pikachu\",\"variations\":[{\"aspects\":[\"skin_pikachu_big\"]}]}");
        Path png = PACKS.resolve("big_pack/assets/cobblemon/textures/pokemon/big.png");
        Files.createDirectories(png.getParent());
        Files.write(png, texture);
        // Bea is made an operator because /cskins reload needs it.
        joinAs("Bea", true);
        String out = run("/cskins reload");
        assertTrue(out.contains("[payload] cobblemon_customizables:skin_pack_sync_request to server"), out);
        // 70 kB of texture: the zipped pack goes in 30,000-byte chunks
        assertTrue(out.split("skin_pack_sync_chunk to client", -1).length - 1 >= 3, out);
        // Three species in total: Eevee, Pikachu and Dragonite from test_pack, with Pikachu also
        // in big_pack.
        assertTrue(out.contains("[resources] Cobblemon models reloaded: 3 species"), out);
        assertTrue(run("/cskins packs").contains("[chat] - big_pack [OK] 1 skins - 1 species: cobblemon:pikachu"));
        // PackRepositoryMixin: the skin packs are required packs of the client too
        assertTrue(run("resources").contains("cobblemon_customizables/big_pack (required)"));
        Path stored = Paths.get("config", "cobblemon_customizables", "remote_skinpacks", "big_pack.zip");
        try (ZipFile zip = new ZipFile(stored.toFile())) {
            // The stored zip must hold the full 70,000-byte texture, so every chunk arrived and
            // was joined.
            assertEquals(texture.length, zip.getEntry("assets/cobblemon/textures/pokemon/big.png").getSize());
        }
        // unchanged packs (same SHA-256) are not sent again
        out = run("/cskins reload");
        assertFalse(out.contains("skin_pack_sync_chunk"), out);
    }

    @Test
    void applyChecksSpeciesAndChargesItemsAndMoneyOnlyWhenAllArePaid() throws IOException {
        joinAs("Cid", true);
        // The Pikachu cap gets two costs, 3 gold ingots and 500 of the economy currency.
        run("party add eevee 10", "party add pikachu 10",
                "/cskins quest create skin_pikachu_cap item minecraft:gold_ingot 3", "/cskins quest create skin_pikachu_cap economy 500");
        // The command's slots start at 1. Slot 1 holds Eevee, and the cap is defined only for
        // Pikachu, so it is refused.
        assertTrue(run("/cskins apply 1 skin_pikachu_cap").contains("[chat] skin_pikachu_cap is not defined for cobblemon:eevee."));
        // The player has the ingots but no money, so the apply fails and the ingots stay. Nothing
        // is taken until every cost can be paid.
        String out = run("/give Cid minecraft:gold_ingot 3", "/cskins apply 2 skin_pikachu_cap", "inv");
        assertTrue(out.contains("[chat] You need 500 Pokedollars (you have 0)."), out);
        assertTrue(out.contains("3 minecraft:gold_ingot"), out);
        // With 800 given, the 500 is charged (800 − 500 = 300) and the ingots are taken along with
        // it.
        out = run("/eco give Cid 800", "/cskins apply 2 skin_pikachu_cap", "/balance", "inv", "/cskins debug 2 skin_pikachu_cap");
        assertTrue(out.contains("[toast] Advancement Made! Skin Pikachu Cap - Skin unlocked"), out);
        assertTrue(out.contains("[chat] Balance: 300 Pokedollars, 0 PCO"), out);
        // The (?s) flag lets . match newlines, so the whole output is tested for any inv line that
        // still names gold_ingot.
        assertFalse(out.matches("(?s).*\\[inv\\][^\n]*gold_ingot.*"), out);
        assertTrue(out.contains("[chat] Current forcedAspects: skin_pikachu_cap"), out);
        out = run("/cskins clear 2", "/cskins debug 2 skin_pikachu_cap", "/cskins reset skin_pikachu_cap", "/cskins claim skin_pikachu_cap");
        // The \n right after the colon shows an empty aspect list.
        assertTrue(out.contains("[chat] Current forcedAspects: \n"), out);
        assertTrue(out.contains("[chat] Reset your unlock of skin_pikachu_cap."), out);
        assertTrue(out.contains("[chat] You need 3x minecraft:gold_ingot (you have 0)."), out);
        // a second cost in the same currency (the rules file names it "money"), which the balance covers only once
        run("/cskins quest create skin_pikachu_cap economy pco 500");
        Path rules = Paths.get("config", "cobblemon_customizables", "unlock_rules.json");
        Files.writeString(rules, Files.readString(rules).replace("\"pco\"", "\"money\""));
        // The balance goes from 300 to 800, but the two costs of 500 each now total 1000. The
        // charge is refused and the balance stays at 800.
        out = run("/eco give Cid 500", "/give Cid minecraft:gold_ingot 3", "/cskins apply 2 skin_pikachu_cap", "/balance");
        assertTrue(out.contains("[chat] Cobblemon Economy refused to charge 500 Pokedollars."), out);
        assertTrue(out.contains("[chat] Balance: 800 Pokedollars, 0 PCO"), out);
    }

    @Test
    void adminCommandsNeedOperatorsAndResyncTheClient() {
        joinAs("Dan", false);
        // The hide subcommand is not available to a non-operator, so the dispatcher answers with
        // an incorrect-argument error instead of running it.
        assertTrue(run("/cskins hide skin_eevee_moon").contains("[chat] Incorrect argument for command"));
        run("op");
        String out = run("/cskins unlock Dan skin_eevee_moon");
        assertTrue(out.contains("[toast] Advancement Made! Skin Eevee Moon - Skin unlocked"), out);
        // Creating a quest pushes the skin config to the client again.
        out = run("/cskins quest create skin_eevee_star tag vip");
        assertTrue(out.contains("[payload] cobblemon_customizables:skin_config to client"), out);
        out = run("/cskins tag add skin_eevee_star star", "/cskins item add skin_eevee_star minecraft:emerald 2",
                "/cskins permissions player add Dan skin_eevee_star", "/cskins summary");
        assertTrue(out.contains("[chat] Granted skin_eevee_star to Dan"), out);
        // The summary joins the two ways to unlock with OR: the item cost, or any of the tags, vip
        // from the quest and star from the tag command.
        assertTrue(out.contains("[chat] - skin_eevee_star: items [2x minecraft:emerald] OR tags [vip, star]"), out);
        // The second restore of cafe_dragonite finds it already linked and says so instead of
        // restoring it twice.
        out = run("/cskins quest delete skin_eevee_star", "/cskins hide skin_eevee_star", "/cskins unhide skin_eevee_star",
                "/cskins quest delete force cafe_dragonite", "/cskins quest restore cafe_dragonite", "/cskins quest restore cafe_dragonite");
        assertTrue(out.contains("[payload] cobblemon_customizables:skin_config to client"), out);
        assertTrue(out.contains("[chat] Skin hidden: skin_eevee_star") && out.contains("[chat] Skin visible: skin_eevee_star"), out);
        assertTrue(out.contains("[chat] Skin is already linked to metadata: cafe_dragonite"), out);
    }

    @Test
    void tradedPokemonLosesSkinsItsNewOwnerMayNotUse() {
        joinAs("Eve", true);
        run("party add eevee 10", "/cskins unlock Eve skin_eevee_star", "/cskins apply 1 skin_eevee_star", "join Fay", "as Fay", "party add pikachu 5");
        // Eve's first party member, the Eevee with the star skin, goes to Fay. Fay is made an
        // operator only to run the debug command.
        run("as Eve", "trade 0 Fay 0", "as Fay", "op");
        String out = run("/cskins debug 1 skin_eevee_star");
        assertTrue(out.contains("[chat] Slot 1 species: cobblemon:eevee"), out);
        // Fay never unlocked the star skin, so the traded Eevee arrives with no forced aspects.
        assertTrue(out.contains("[chat] Current forcedAspects: \n"), out);
    }

    @Test
    void cosmeticItemOfAQuestSkinIsRefused() {
        joinAs("Gus", true);
        String spawned = run("party add dragonite 30", "party add eevee 10", "sendout 0", "sendout 1");
        // With (?s) the pattern spans the whole output and keeps only the digits of the Dragonite
        // spawn id. The next line does the same for Eevee.
        String dragonite = spawned.replaceAll("(?s).*\\[spawn\\] Dragonite#(\\d+).*", "$1");
        String eevee = spawned.replaceAll("(?s).*\\[spawn\\] Eevee#(\\d+).*", "$1");
        // The emerald is the cosmetic item for cafe_dragonite, which is a quest skin, so using it
        // on the Dragonite is refused and the use returns FAIL.
        String out = run("pick minecraft:emerald", "useon " + dragonite);
        assertTrue(out.contains("[chat] Cafe Dragonite is a quest skin: unlock it from the Skins tab."), out);
        assertTrue(out.contains("[use] FAIL"), out);
        // a skin without a quest: Cobblemon puts the item on
        out = run("pick minecraft:paper", "useon " + eevee);
        assertTrue(out.contains("[cobblemon] Eevee wears minecraft:paper: aspects [skin_eevee_star]"), out);
    }

    @Test
    void summaryShowsTheSkinsTabAndUnlocksWhenEligible() {
        joinAs("Hal", true);
        // The star skin is granted by permission, while the moon skin needs 2 emeralds, so the tab
        // shows one owned skin and one quest.
        run("party add eevee 10", "/cskins permissions player add Hal skin_eevee_star", "/cskins quest create skin_eevee_moon item minecraft:emerald 2");
        String out = run("summary 0", "screen");
        // The (x,y) prefix is the screen position of each element in the dump. The Skins button
        // sits at (189,98).
        assertTrue(out.contains("(189,98) [Skins]"), out);
        out = run("click Skins", "screen");
        assertTrue(out.contains("{model cobblemon:eevee [skin_eevee_star]}") && out.contains("{model cobblemon:eevee [skin_eevee_moon]}"), out);
        // Clicking the owned star skin sends the apply command for party slot 1, and the preview
        // model at (165,120) changes to it.
        out = run("click 298 190", "screen");
        assertTrue(out.contains("[command] Hal sends /cskins apply 1 skin_eevee_star"), out);
        assertTrue(out.contains("(165,120) {model cobblemon:eevee [skin_eevee_star]}"), out);
        // Clicking the moon skin asks the server for an unlock check. With no emeralds, no Unlock
        // option appears.
        out = run("click 338 190", "screen");
        assertTrue(out.contains("[payload] cobblemon_customizables:skin_unlock_check_request to server"), out);
        assertFalse(out.contains("Unlock:"), out);
        // With 2 emeralds in the inventory, the next check offers the unlock.
        out = run("/give Hal minecraft:emerald 2", "/give Hal minecraft:diamond 1", "click 338 190", "screen");
        assertTrue(out.contains("Unlock: 2x"), out);
        // Clicking the unlock option sends the apply command, which charges the cost, unlocks the
        // skin and updates the preview.
        out = run("click 300 146", "screen");
        assertTrue(out.contains("[command] Hal sends /cskins apply 1 skin_eevee_moon"), out);
        assertTrue(out.contains("[toast] Advancement Made! Skin Eevee Moon - Skin unlocked"), out);
        assertTrue(out.contains("(165,120) {model cobblemon:eevee [skin_eevee_moon]}"), out);
        // after a reset the tab no longer treats the skin as owned: it is a quest again
        out = run("/cskins reset skin_eevee_moon", "hover 338 190");
        // The hover tooltip at (285,129) shows the skin's label cut short with "...".
        assertTrue(out.contains("(285,129) Common Q..."), out);
    }
}
