// Stand-in for Minecraft's FileResourcePackProvider (net.minecraft.resource.FileResourcePackProvider): the packs of a
// folder (subfolders and .zip files), as the resourcepacks/ and world/datapacks/ folders are read.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class class_3279 implements class_3285 {
    private final Path folder;
    private final class_3264 type;
    private final class_5352 source;
    private final class_8580 symlinkFinder;

    public class_3279(Path folder, class_3264 type, class_5352 source, class_8580 symlinkFinder) {
        this.folder = folder; this.type = type; this.source = source; this.symlinkFinder = symlinkFinder;
    }

    @Override public void method_14453(Consumer<class_3288> profileAdder) {
        try {
            method_45271(folder, symlinkFinder, (path, factory) -> {
                String name = path.getFileName().toString();
                class_9224 info = new class_9224("file/" + name, class_2561.method_43470(name), source, Optional.empty());
                class_3288 profile = class_3288.method_45275(info, factory, type, new class_9225(false, class_3288.class_3289.field_14280, false));
                if (profile != null) profileAdder.accept(profile);
            });
        } catch (IOException e) {
            // A folder that cannot be listed throws here as an unchecked error, unlike Minecraft,
            // which logs a warning and offers no packs from it.
            throw new UncheckedIOException(e);
        }
    }

    /** forEachProfile: each subfolder and .zip of the folder, with the factory that opens it. */
    public static void method_45271(Path folder, class_8580 symlinkFinder, BiConsumer<Path, class_3288.class_7680> callback) throws IOException {
        if (!Files.isDirectory(folder)) return;
        try (Stream<Path> files = Files.list(folder)) {
            for (Path path : files.sorted().toList()) {
                if (!symlinkFinder.allows(path)) continue;
                if (Files.isDirectory(path)) callback.accept(path, info -> new class_3259(info, path));
                else if (path.getFileName().toString().endsWith(".zip")) callback.accept(path, new class_3258.class_8615(path));
            }
        }
    }
}
