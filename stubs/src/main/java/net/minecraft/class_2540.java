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
        if (in == null) in = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Io<T> { T run() throws IOException; }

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

    public class_2540 method_10814(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        io(() -> { out.write(b); return null; });
        return this;
    }

    public String method_19772() {
        int n = readInt();
        return io(() -> new String(in().readNBytes(n), StandardCharsets.UTF_8));
    }
}
