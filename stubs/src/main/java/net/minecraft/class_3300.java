// Stand-in for Minecraft's ResourceManager (net.minecraft.resource.ResourceManager): the files of its packs, later packs
// overriding earlier ones.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface class_3300 {
    Stream<class_3262> method_29213();

    class_3264 type();

    /** host (findResources): the files under <type dir>/<namespace>/<startingPath>/ ending with suffix, by id, with their bytes. */
    default Map<class_2960, byte[]> find(String startingPath, String suffix) {
        Map<class_2960, byte[]> found = new LinkedHashMap<>();
        String root = type().method_14413() + "/";
        method_29213().forEach(pack -> {
            try {
                for (String path : pack.paths()) {
                    if (!path.startsWith(root) || !path.endsWith(suffix)) continue;
                    String rest = path.substring(root.length());
                    int slash = rest.indexOf('/');
                    if (slash < 0 || !rest.startsWith(startingPath + "/", slash + 1)) continue;
                    try (InputStream in = pack.open(path)) {
                        found.put(class_2960.method_60655(rest.substring(0, slash), rest.substring(slash + 1)), in.readAllBytes());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return found;
    }
}
