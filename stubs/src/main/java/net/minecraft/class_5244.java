// Stand-in for Minecraft's ScreenTexts: the common button texts (Minecraft's own English for their keys).
package net.minecraft;

public final class class_5244 {
    static { host.Lang.put("gui.cancel", "Cancel"); }

    public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");

    private class_5244() {}
}
