// Host: lists resource folders on the classpath (directories and jars), as a game's resource manager does.
package host;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;

public final class Resources {
    private Resources() {}

    /** The names of the folders directly below {@code root} (for example the namespaces under assets/). */
    public static Set<String> namespaces(ClassLoader loader, String root) {
        Set<String> names = new TreeSet<>();
        // The loader argument is not used: only the folders and jars named in the java.class.path
        // property are searched.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            try {
                if (file.isDirectory()) {
                    Path dir = file.toPath().resolve(root);
                    if (Files.isDirectory(dir)) {
                        try (var list = Files.list(dir)) {
                            list.filter(Files::isDirectory).forEach(p -> names.add(p.getFileName().toString()));
                        }
                    }
                } else if (file.isFile() && entry.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(file)) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(root + "/"))
                                .map(n -> n.substring(root.length() + 1)).filter(n -> n.indexOf('/') > 0)
                                .forEach(n -> names.add(n.substring(0, n.indexOf('/'))));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return names;
    }
}
