// Host: the NBT tags the project never names (byte, short, long, float, double and the three arrays), one class for all.
package host;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import net.minecraft.class_2520;

public final class NbtValue implements class_2520 {
    private final byte type;
    private final Object value;

    public NbtValue(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object value() { return value; }

    @Override public byte method_10711() { return type; }
    /**
     * Copy returns this same object, so a byte, int or long array is shared with its copy, unlike
     * Minecraft's array tags, which copy their arrays.
     */
    @Override public class_2520 method_10707() { return this; }
    @Override public Number number() { return value instanceof Number n ? n : null; }

    @Override public void method_10713(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte((Byte) value);
            case 2 -> out.writeShort((Short) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 7 -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
            case 11 -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            case 12 -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
            default -> throw new IOException("Not a value tag: " + type);
        }
    }

    public static NbtValue read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> new NbtValue(type, in.readByte());
            case 2 -> new NbtValue(type, in.readShort());
            case 4 -> new NbtValue(type, in.readLong());
            case 5 -> new NbtValue(type, in.readFloat());
            case 6 -> new NbtValue(type, in.readDouble());
            // The length read here is not checked against any size limit before the array is
            // allocated, unlike Minecraft, which counts it against an NBT size tracker.
            case 7 -> { byte[] a = new byte[in.readInt()]; in.readFully(a); yield new NbtValue(type, a); }
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new NbtValue(type, a); }
            case 12 -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield new NbtValue(type, a); }
            default -> throw new IOException("Invalid tag id: " + type);
        };
    }

    @Override public String method_10714() {
        return switch (type) {
            case 1 -> value + "b";
            case 2 -> value + "s";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            case 7 -> "[B;" + join(Arrays.toString((byte[]) value), "B") + "]";
            case 11 -> "[I;" + join(Arrays.toString((int[]) value), "") + "]";
            default -> "[L;" + join(Arrays.toString((long[]) value), "L") + "]";
        };
    }

    private static String join(String list, String suffix) {
        String inner = list.substring(1, list.length() - 1);
        return inner.isEmpty() ? "" : String.join(",", Arrays.stream(inner.split(", ")).map(v -> v + suffix).toList());
    }

    @Override public String toString() { return method_10714(); }

    @Override public boolean equals(Object o) {
        return o instanceof NbtValue other && other.type == type && Arrays.deepEquals(new Object[] {value}, new Object[] {other.value});
    }

    @Override public int hashCode() { return Arrays.deepHashCode(new Object[] {value}) * 31 + type; }
}
