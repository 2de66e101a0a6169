// Stand-in for Minecraft's ResourcePack (net.minecraft.resource.ResourcePack): a pack's files, read by path.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface class_3262 extends AutoCloseable {
    /** The pack's info (id, title, source). */
    class_9224 method_56926();

    // host: the paths of the pack's files (as "assets/ns/..." or "pack.mcmeta"), and one file's bytes
    List<String> paths() throws IOException;
    InputStream open(String path) throws IOException;

    @Override void close();
}
