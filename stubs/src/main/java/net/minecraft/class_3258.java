// Stand-in for Minecraft's ZipResourcePack (net.minecraft.resource.ZipResourcePack): a pack that is a .zip file.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class class_3258 implements class_3262 {
    private final class_9224 info;
    private final ZipFile zip;

    private class_3258(class_9224 info, ZipFile zip) { this.info = info; this.zip = zip; }

    @Override public class_9224 method_56926() { return info; }

    @Override public List<String> paths() {
        return zip.stream().filter(e -> !e.isDirectory()).map(ZipEntry::getName).sorted().toList();
    }

    @Override public InputStream open(String path) throws IOException {
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) throw new java.io.FileNotFoundException(path);
        return zip.getInputStream(entry);
    }

    @Override public void close() {
        try { zip.close(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** ZipBackedFactory: opens the .zip at a path as a pack. */
    public static class class_8615 implements class_3288.class_7680 {
        private final Path file;

        public class_8615(Path file) { this.file = file; }

        @Override public class_3262 method_52424(class_9224 info) {
            // Opens the file at once and throws UncheckedIOException if that fails, while
            // Minecraft's zip factory defers opening the archive until it is read.
            try { return new class_3258(info, new ZipFile(file.toFile())); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }
}
