package cca;

import host.HostTest;

/** Helpers for the CCA tests: entity ids the host printed. */
abstract class CcaTest extends HostTest {
    /** The id of the last entity printed as "[spawn] <name>#<id>". */
    static String idOf(String out, String name) {
        String id = null;
        // The name is quoted so characters with regex meaning match literally.
        var m = java.util.regex.Pattern.compile("\\[spawn\\] " + java.util.regex.Pattern.quote(name) + "#(\\d+)").matcher(out);
        while (m.find()) id = m.group(1);
        if (id == null) throw new AssertionError("no " + name + " spawned in:\n" + out);
        return id;
    }
}
