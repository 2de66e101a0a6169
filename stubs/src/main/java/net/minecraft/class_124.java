// Stand-in for Minecraft's Formatting (net.minecraft.util.Formatting): colours and modifiers of chat text.
package net.minecraft;

/**
 * Each constant keeps its chat code and RGB colour, with -1 for the modifiers and RESET, so
 * method_532 gives null for them and method_542 leaves RESET out.
 */
public enum class_124 {
    field_1074("BLACK", '0', 0x000000), field_1058("DARK_BLUE", '1', 0x0000AA), field_1077("DARK_GREEN", '2', 0x00AA00),
    field_1062("DARK_AQUA", '3', 0x00AAAA), field_1079("DARK_RED", '4', 0xAA0000), field_1064("DARK_PURPLE", '5', 0xAA00AA),
    field_1065("GOLD", '6', 0xFFAA00), field_1080("GRAY", '7', 0xAAAAAA), field_1063("DARK_GRAY", '8', 0x555555),
    field_1078("BLUE", '9', 0x5555FF), field_1060("GREEN", 'a', 0x55FF55), field_1075("AQUA", 'b', 0x55FFFF),
    field_1061("RED", 'c', 0xFF5555), field_1076("LIGHT_PURPLE", 'd', 0xFF55FF), field_1054("YELLOW", 'e', 0xFFFF55),
    field_1068("WHITE", 'f', 0xFFFFFF), field_1051("OBFUSCATED", 'k', -1), field_1067("BOLD", 'l', -1),
    field_1055("STRIKETHROUGH", 'm', -1), field_1073("UNDERLINE", 'n', -1), field_1056("ITALIC", 'o', -1),
    field_1070("RESET", 'r', -1);

    private final String displayName;
    private final char code;
    private final int color;

    class_124(String displayName, char code, int color) {
        this.displayName = displayName;
        this.code = code;
        this.color = color;
    }

    public boolean method_542() { return color < 0 && this != field_1070; }

    public static class_124 method_544(char code) {
        for (class_124 f : values()) if (f.code == Character.toLowerCase(code)) return f;
        return null;
    }

    public Integer method_532() { return color < 0 ? null : color; }

    @Override public String toString() { return "\u00a7" + code; }
    public String displayName() { return displayName; }
}
