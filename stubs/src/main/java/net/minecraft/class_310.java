// Stand-in for Minecraft's MinecraftClient (net.minecraft.client.MinecraftClient): the client's screen and task queue.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    public static class_310 method_1551() { return INSTANCE; }

    public void execute(Runnable task) { host.Host.submit(task); }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
            host.Host.event("[screen] " + screen.getClass().getSimpleName() + " opened: " + screen.method_25440().getString());
        } else {
            host.Host.event("[screen] closed");
        }
    }
}
