// Stand-in for Minecraft's EntityType (net.minecraft.entity.EntityType).
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String name;
    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width, height;

    /**
     * A type made from a name alone has no factory, so method_5883 gives null for it, and the
     * lightning type gets no spawn group, where Minecraft uses MISC.
     */
    public class_1299(String name) { this(name, null, null, 0.6f, 1.8f); }

    // LIGHTNING_BOLT
    public static final class_1299<class_1538> field_6112 = new class_1299<>("minecraft:lightning_bolt", class_1538::new, null, 0f, 0f);

    private class_1299(String name, class_4049<T> factory, class_1311 spawnGroup, float width, float height) {
        this.name = name;
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
    }

    /** A new entity of this type in the world (not yet spawned), or null when the type has no factory. */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    public class_1311 method_5891() { return spawnGroup; }
    public float method_17685() { return width; }
    public float method_17686() { return height; }

    /** EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6f, height = 1.8f;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) { this.factory = factory; this.spawnGroup = spawnGroup; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) { return new class_1300<>(factory, spawnGroup); }

        public class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }

        public class_1299<T> method_5905(String id) { return new class_1299<>(id, factory, spawnGroup, width, height); }
    }

    @Override public String toString() { return name; }
}
