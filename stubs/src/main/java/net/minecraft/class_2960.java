// Stand-in for Minecraft's Identifier (net.minecraft.util.Identifier): a namespace:path pair.
package net.minecraft;

import java.util.Objects;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            // Throws IllegalArgumentException, where Minecraft's Identifier throws its own
            // InvalidIdentifierException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // An id such as ":stone" fails here on its empty namespace, while Minecraft reads it as
        // minecraft:stone.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    public static class_2960 method_12829(String id) {
        try { return method_60654(id); } catch (IllegalArgumentException e) { return null; }
    }

    public static class_2960 method_43902(String namespace, String path) {
        try { return new class_2960(namespace, path); } catch (IllegalArgumentException e) { return null; }
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path); }
    @Override public int hashCode() { return Objects.hash(namespace, path); }
    /**
     * Orders by namespace first, whereas Minecraft's Identifier compares paths first.
     */
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
