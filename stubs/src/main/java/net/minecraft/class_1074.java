// Stand-in for Minecraft's I18n (net.minecraft.client.resource.language.I18n): the client's translations.
package net.minecraft;

public final class class_1074 {
    private class_1074() {}

    public static String method_4662(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }

    public static boolean method_4663(String key) { return host.Lang.has(key); }
}
