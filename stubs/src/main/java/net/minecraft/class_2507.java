// Stand-in for Minecraft's NbtIo (net.minecraft.nbt.NbtIo): a root compound in the binary NBT format, plain or gzip-compressed,
// to and from streams and files.
package net.minecraft;

import host.NbtValue;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {}

    /**
     * The tracker is ignored, so no size or depth limit applies, unlike NbtIo.readCompressed,
     * which counts every read against it.
     */
    public static class_2487 method_10629(InputStream stream, class_2505 tracker) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream))));
    }

    public static void method_10634(class_2487 compound, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)));
        write(compound, out);
        out.flush();
        out.close();
    }

    /** Host: a compressed file. */
    public static class_2487 readFile(Path path) throws IOException {
        try (InputStream in = Files.newInputStream(path)) { return method_10629(in, class_2505.method_53898()); }
    }

    public static void writeFile(class_2487 compound, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(path)) { method_10634(compound, out); }
    }

    /** Writes a root compound uncompressed: type, empty name, payload. */
    public static void write(class_2487 compound, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        compound.method_10713(out);
    }

    /** Reads an uncompressed root compound. */
    public static class_2487 read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return class_2487.read(in);
    }

    static class_2520 readElement(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 3 -> class_2497.method_23247(in.readInt());
            case 8 -> class_2519.method_23256(in.readUTF());
            case 9 -> class_2499.read(in);
            case 10 -> class_2487.read(in);
            default -> NbtValue.read(type, in);
        };
    }
}
