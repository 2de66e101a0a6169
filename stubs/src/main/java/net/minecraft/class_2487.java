// Stand-in for Minecraft's NbtCompound (net.minecraft.nbt.NbtCompound): named NBT values; getters give 0/""/empty when a key is
// missing or of another type, as the game does.
package net.minecraft;

import host.NbtValue;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    public static final com.mojang.serialization.Codec<class_2487> field_25128 = com.mojang.serialization.Codec.named("NbtCompound.CODEC");
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }
    public void method_10569(String key, int value) { put(key, class_2497.method_23247(value)); }
    public void method_10544(String key, long value) { put(key, new NbtValue((byte) 4, value)); }
    public void method_10549(String key, double value) { put(key, new NbtValue((byte) 6, value)); }
    public void method_10556(String key, boolean value) { put(key, new NbtValue((byte) 1, (byte) (value ? 1 : 0))); }
    public void method_10582(String key, String value) { put(key, class_2519.method_23256(value)); }
    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        put(key, new NbtValue((byte) 11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    private void put(String key, class_2520 element) { entries.put(key, element); }

    public class_2520 method_10580(String key) { return entries.get(key); }
    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public boolean method_33133() { return entries.isEmpty(); }

    public byte method_10540(String key) {
        class_2520 element = entries.get(key);
        return element == null ? 0 : element.method_10711();
    }

    /** Whether the key holds a value of the type (99: any number). */
    public boolean method_10573(String key, int type) {
        byte actual = method_10540(key);
        return actual == type || type == 99 && actual >= 1 && actual <= 6;
    }

    private Number number(String key) {
        class_2520 element = entries.get(key);
        Number n = element == null ? null : element.number();
        return n == null ? 0 : n;
    }

    public int method_10550(String key) { return number(key).intValue(); }
    public long method_10537(String key) { return number(key).longValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    public boolean method_10577(String key) { return number(key).byteValue() != 0; }
    public String method_10558(String key) { return method_10573(key, 8) ? entries.get(key).method_10714() : ""; }
    public class_2487 method_10562(String key) { return method_10573(key, 10) ? (class_2487) entries.get(key) : new class_2487(); }

    public class_2499 method_10554(String key, int type) {
        if (method_10573(key, 9)) {
            class_2499 list = (class_2499) entries.get(key);
            if (list.isEmpty() || list.method_10601() == type) return list;
        }
        return new class_2499();
    }

    public UUID method_25926(String key) {
        // A missing value, or one that is not an int array of four, gives a UUID of zeros here,
        // where Minecraft throws an exception.
        int[] a = entries.get(key) instanceof NbtValue v && v.value() instanceof int[] ints && ints.length == 4 ? ints : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override public byte method_10711() { return 10; }

    @Override public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(0);
    }

    /** Reads a compound's payload. */
    public static class_2487 read(DataInput in) throws IOException {
        // Minecraft's reader also counts bytes and nesting depth against a size tracker and throws
        // once its limits are passed; this one reads with no limit.
        class_2487 compound = new class_2487();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            compound.entries.put(key, class_2507.readElement(type, in));
        }
        return compound;
    }

    @Override public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override public String method_10714() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String key = e.getKey();
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : class_2519.quote(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override public String toString() { return method_10714(); }
    @Override public boolean equals(Object o) { return o instanceof class_2487 other && other.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
}
