/*
 * Starts the program twice as a separate Java process in one temporary folder, feeding console
 * lines through its standard input. The first run lists an auction, gives PokeEuro and sets the
 * spawn; the second run checks that each of these was read back.
 */
package mdks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Auctions (config/ah_auctions.json), PokeEuro balances (world data) and the server spawn survive a restart of the program. */
class MdksRestartTest {
    /** Starts the program in the folder, types the lines into its console, and returns what it printed. */
    private static String start(Path dir, String... lines) throws Exception {
        // The child process uses the same java executable and class path as the test JVM, so
        // host.Launcher and the mod classes resolve there too.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "host.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // All lines are written at once with stop appended, and stdin is then closed, so the
        // process receives its whole input and shuts itself down.
        p.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        // The read blocks until the child closes its output; errors are merged in through
        // redirectErrorStream.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // If the process has not exited within two minutes the test fails and shows the output
        // read so far.
        assertTrue(p.waitFor(2, TimeUnit.MINUTES), out);
        return out;
    }

    @Test
    void auctionsBalancesAndSpawnSurviveARestart() throws Exception {
        // The folder is created under the working directory, and both starts share it.
        Path dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "restart");
        String out = start(dir, "op", "/pokeeuro give Player 1000", "pick minecraft:diamond 3", "/ah sell item 100",
                "tp 7 64 9", "/setspawn");
        assertTrue(out.contains("listed for sale for 100 PokeEuro!"), out);
        out = start(dir, "/bal", "/ah", "tp 300 64 300", "/spawn");
        // The 1000 given minus the 5% listing fee on a price of 100 leaves 995.
        assertTrue(out.contains("Your balance: §a995 PokeEuro"), out);
        assertTrue(out.contains("3 minecraft:diamond"), out);
        assertTrue(out.contains("[teleport] to minecraft:overworld at 7 64 9"), out);
    }
}
