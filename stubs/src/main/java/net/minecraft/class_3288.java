// Stand-in for Minecraft's ResourcePackProfile (net.minecraft.resource.ResourcePackProfile): a pack the game may enable,
// with the factory that opens it. A pack without a pack.mcmeta is no pack (create gives null).
package net.minecraft;

import java.io.IOException;

public class class_3288 {
    private final class_9224 info;
    private final class_7680 factory;
    private final class_3264 type;
    private final class_9225 position;

    private class_3288(class_9224 info, class_7680 factory, class_3264 type, class_9225 position) {
        this.info = info; this.factory = factory; this.type = type; this.position = position;
    }

    public static class_3288 method_45275(class_9224 info, class_7680 factory, class_3264 type, class_9225 position) {
        try (class_3262 pack = factory.method_52424(info)) {
            if (!pack.paths().contains("pack.mcmeta")) return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return new class_3288(info, factory, type, position);
    }

    public class_9224 info() { return info; }
    public class_3264 type() { return type; }
    public boolean required() { return position.required(); }
    public class_3262 open() { return factory.method_52424(info); }

    /** The title as the pack list shows it (decorated by its source). */
    public class_2561 displayName() { return info.source().decorate(info.title()); }

    /** PackFactory: opens the pack. */
    @FunctionalInterface
    public interface class_7680 {
        class_3262 method_52424(class_9224 info);
    }

    /** InsertionPosition; the constant's name is not in the Yarn table: field_14280 puts a pack on top of the others. */
    public enum class_3289 { field_14280 }
}
