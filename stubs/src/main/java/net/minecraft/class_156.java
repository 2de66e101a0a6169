// Stand-in for Minecraft's Util: the monotonic clock.
package net.minecraft;

public final class class_156 {
    private class_156() {}

    public static long method_658() { return System.nanoTime() / 1_000_000L; }

    private static final java.util.concurrent.ExecutorService IO_WORKER = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "IO-Worker");
        t.setDaemon(true);
        return t;
    });

    /** The executor for file work off the server thread. */
    public static java.util.concurrent.ExecutorService method_27958() { return IO_WORKER; }
}
