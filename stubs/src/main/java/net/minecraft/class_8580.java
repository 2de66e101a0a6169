// Stand-in for Minecraft's SymlinkFinder (net.minecraft.util.path.SymlinkFinder): which symlinked pack paths are allowed.
package net.minecraft;

import java.nio.file.Path;
import java.util.function.Predicate;

public class class_8580 {
    private final Predicate<Path> allowed;

    public class_8580(Predicate<Path> allowed) { this.allowed = allowed; }

    public boolean allows(Path path) { return !java.nio.file.Files.isSymbolicLink(path) || allowed.test(path); }
}
