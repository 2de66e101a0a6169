// Stand-in for Minecraft's WorldSavePath (net.minecraft.util.WorldSavePath): a folder inside the world's save folder.
package net.minecraft;

public record class_5218(String relativePath) {
    // ROOT: the world folder itself
    public static final class_5218 field_24188 = new class_5218(".");

    public String method_27423() { return relativePath; }
}
