package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.Function;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeAll;

/** Boots the stand-in host once per test class (each test class runs in its own JVM) in a clean run folder. */
public abstract class HostTest {
    /**
     * Static, so every test in the class drives the same booted host.
     */
    private static Function<String, String> console;

    @BeforeAll
    static void boot() throws Exception {
        // A second @BeforeAll call in the same JVM would otherwise boot a second host.
        if (console != null) return;
        // Data saved by an earlier run in the working folder would leak into these tests.
        for (String dir : new String[] {"config", "world"}) deleteTree(Paths.get(dir));
        console = Launcher.boot();
    }

    /** Runs console lines and returns everything the host printed for them. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.apply(line));
        return out.toString();
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            // Reverse order deletes children before their directories; Files.delete fails on a
            // directory that is not empty.
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
