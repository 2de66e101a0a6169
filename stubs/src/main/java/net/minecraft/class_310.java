// Stand-in for Minecraft's MinecraftClient (net.minecraft.client.MinecraftClient): the client's screen, task queue, player,
// world, HUD and (drawing nothing) render helpers.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    /** The client's player and world: set when the client's connection to the integrated server starts. */
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_329 field_1705 = new class_329();
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_5599 entityModelLoader = new class_5599();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_918 itemRenderer = new class_918();
    private final class_776 blockRenderManager = new class_776();
    /** The client's resource packs (the resourcepacks/ folder, and what mods add) and the resource manager over them. */
    private final class_3283 resourcePackManager = new class_3283(new class_3279(java.nio.file.Paths.get("resourcepacks").toAbsolutePath(),
            class_3264.field_14188, class_5352.method_45281(title -> title, true), new class_8580(path -> false)));
    private class_3300 resourceManager = new class_6861(class_3264.field_14188, java.util.List.of());
    private final class_374 toastManager = new class_374();
    private final class_1060 textureManager = new class_1060();

    /** The client (re)loads its resources: the packs are found again and opened. */
    public void reloadResources() {
        resourcePackManager.scan();
        resourceManager = new class_6861(class_3264.field_14188, resourcePackManager.openEnabled());
    }

    public class_3283 resourcePackManager() { return resourcePackManager; }
    public class_374 method_1566() { return toastManager; }
    public class_1060 method_1531() { return textureManager; }

    public class_1041 method_22683() { return window; }
    public class_4599 method_22940() { return bufferBuilders; }
    public class_5599 method_31974() { return entityModelLoader; }
    public class_898 method_1561() { return entityRenderDispatcher; }
    public class_918 method_1480() { return itemRenderer; }
    public class_776 method_1541() { return blockRenderManager; }
    public class_3300 method_1478() { return resourceManager; }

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
