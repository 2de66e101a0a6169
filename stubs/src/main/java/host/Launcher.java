// Host launcher: loads the game and the mod through its own class loader, starts it, then reads console lines from stdin.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Function<String, String> console = boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        System.out.print(console.apply("status"));
        System.out.flush();
        while ((line = in.readLine()) != null) {
            String out = console.apply(line);
            System.out.print(out);
            System.out.flush();
            if (line.trim().equals("stop")) break;
        }
        System.exit(0);
    }

    /** Starts the host in a class loader of its own and returns its console: a line in, what the player sees out. */
    @SuppressWarnings("unchecked")
    public static Function<String, String> boot() throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(toUrl(entry));
        }
        HostClassLoader loader = new HostClassLoader(urls.toArray(URL[]::new));
        Thread.currentThread().setContextClassLoader(loader);
        HostMixinService.start(loader);
        Class<?> host = Class.forName("host.Host", true, loader);
        return (Function<String, String>) host.getMethod("start").invoke(null);
    }

    private static URL toUrl(String entry) {
        try { return new File(entry).toURI().toURL(); } catch (MalformedURLException e) { throw new IllegalArgumentException(e); }
    }

    /** Loads every class of the classpath itself, so that each class's bytes pass through {@link #transform} (mixins go there). */
    static final class HostClassLoader extends URLClassLoader {
        static { ClassLoader.registerAsParallelCapable(); }

        HostClassLoader(URL[] urls) { super("host", urls, ClassLoader.getPlatformClassLoader()); }

        /** Mixin and ASM are the launcher's own (as in Fabric's Knot): one copy, outside the woven world. */
        @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.asm.")) {
                return Launcher.class.getClassLoader().loadClass(name);
            }
            return super.loadClass(name, resolve);
        }

        @Override protected Class<?> findClass(String name) throws ClassNotFoundException {
            String path = name.replace('.', '/') + ".class";
            URL url = findResource(path);
            if (url == null) {
                byte[] made = HostMixinService.generate(name);
                if (made != null) return defineClass(name, made, 0, made.length);
                throw new ClassNotFoundException(name);
            }
            try (InputStream in = url.openStream()) {
                byte[] bytes = transform(name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }

        /** The place where a class's bytes may be changed before it is defined (mixin weaving). */
        byte[] transform(String name, byte[] bytes) { return HostMixinService.transform(name, bytes); }
    }
}
