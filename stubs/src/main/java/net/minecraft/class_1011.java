// Stand-in for Minecraft's NativeImage (net.minecraft.client.texture.NativeImage): a PNG image's size (read from its header).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class class_1011 {
    private final int width;
    private final int height;

    private class_1011(int width, int height) { this.width = width; this.height = height; }

    public static class_1011 method_4309(InputStream input) throws IOException {
        byte[] bytes = input.readAllBytes();
        // PNG: 8-byte signature, then the IHDR chunk (length, "IHDR", width, height)
        if (bytes.length < 24 || bytes[1] != 'P' || bytes[2] != 'N' || bytes[3] != 'G') throw new IOException("Bad PNG Signature");
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new class_1011(buffer.getInt(16), buffer.getInt(20));
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }
}
