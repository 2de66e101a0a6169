// Stand-in for Minecraft's DirectoryResourcePack (net.minecraft.resource.DirectoryResourcePack): a pack that is a folder.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class class_3259 implements class_3262 {
    private final class_9224 info;
    private final Path root;

    public class_3259(class_9224 info, Path root) { this.info = info; this.root = root; }

    @Override public class_9224 method_56926() { return info; }

    @Override public List<String> paths() throws IOException {
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().toList();
        }
    }

    @Override public InputStream open(String path) throws IOException { return Files.newInputStream(root.resolve(path)); }

    @Override public void close() {}
}
