// Stand-in for Minecraft's PacketByteBuf (net.minecraft.network.PacketByteBuf): a growable byte buffer read in write order.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    public class_2540() {}

    private DataInputStream in() {
        // The read view copies the bytes at the first read, so anything written after that can't
        // be read back; a Netty buffer reads and writes one shared array.
        if (in == null) in = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Io<T> { T run() throws IOException; }

    /**
     * Reading past the end fails with UncheckedIOException wrapping EOFException, where a Netty
     * buffer throws IndexOutOfBoundsException.
     */
    private static <T> T io(Io<T> op) {
        try { return op.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int size() { return bytes.size(); }

    public class_2540 writeInt(int v) { io(() -> { out.writeInt(v); return null; }); return this; }
    public int readInt() { return io(() -> in().readInt()); }
    public class_2540 writeLong(long v) { io(() -> { out.writeLong(v); return null; }); return this; }
    public long readLong() { return io(() -> in().readLong()); }
    public class_2540 writeDouble(double v) { io(() -> { out.writeDouble(v); return null; }); return this; }
    public double readDouble() { return io(() -> in().readDouble()); }
    public class_2540 writeFloat(float v) { io(() -> { out.writeFloat(v); return null; }); return this; }
    public float readFloat() { return io(() -> in().readFloat()); }
    public class_2540 writeBoolean(boolean v) { io(() -> { out.writeBoolean(v); return null; }); return this; }
    public boolean readBoolean() { return io(() -> in().readBoolean()); }
    public class_2540 writeByte(int v) { io(() -> { out.writeByte(v); return null; }); return this; }
    public byte readByte() { return io(() -> in().readByte()); }

    public class_2540 method_10813(byte[] array) {
        method_10804(array.length);
        io(() -> { out.write(array); return null; });
        return this;
    }

    public byte[] method_10803(int maxSize) {
        int n = method_10816();
        if (n > maxSize) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxSize);
        return io(() -> in().readNBytes(n));
    }

    public class_2540 method_10814(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        io(() -> { out.write(b); return null; });
        return this;
    }

    /** NBT as the network sends it: the type byte, then the payload (0 alone for none). */
    public class_2540 method_10794(class_2520 nbt) {
        io(() -> {
            out.writeByte(nbt == null ? 0 : nbt.method_10711());
            if (nbt != null) nbt.method_10713(out);
            return null;
        });
        return this;
    }

    public class_2487 method_10798() {
        return io(() -> {
            byte type = in().readByte();
            if (type == 0) return null;
            if (type != 10) throw new IOException("Expected a compound tag, got type " + type);
            return class_2487.read(in());
        });
    }

    public String method_19772() {
        int n = readInt();
        return io(() -> new String(in().readNBytes(n), StandardCharsets.UTF_8));
    }

    // Netty ByteBuf writes, as PacketByteBuf overrides them
    public class_2540 method_53002(int v) { return writeInt(v); }
    public class_2540 method_52974(long v) { return writeLong(v); }
    public class_2540 method_52940(double v) { return writeDouble(v); }
    public class_2540 method_52964(boolean v) { return writeBoolean(v); }

    public class_2540 method_10788(String s, int maxLength) { return method_10814(s); }
    public String method_10800(int maxLength) {
        String s = method_19772();
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /**
     * Writes a fixed four-byte int, where PacketByteBuf writes a VarInt of one to five bytes;
     * string and enum prefixes here are four bytes too.
     */
    public class_2540 method_10804(int v) { return writeInt(v); }
    public int method_10816() { return readInt(); }

    public class_2540 method_10797(java.util.UUID uuid) { writeLong(uuid.getMostSignificantBits()); return writeLong(uuid.getLeastSignificantBits()); }
    public java.util.UUID method_10790() { return new java.util.UUID(readLong(), readLong()); }

    public class_2540 method_10817(Enum<?> value) { return writeInt(value.ordinal()); }
    public <T extends Enum<T>> T method_10818(Class<T> type) { return type.getEnumConstants()[readInt()]; }

    /**
     * Writes three ints, 12 bytes, where PacketByteBuf packs a block position into one long.
     */
    public class_2540 method_10807(class_2338 pos) { writeInt(pos.method_10263()); writeInt(pos.method_10264()); return writeInt(pos.method_10260()); }
    public class_2338 method_10811() { return new class_2338(readInt(), readInt(), readInt()); }
}
