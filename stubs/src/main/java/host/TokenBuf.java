// Host: a packet buffer a console line fills: each read takes the next word of the line as the value the codec asks for
// (numbers, words, UUIDs, enum names, "{}" for an empty compound), so a payload can be built from typed values.
package host;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_2487;
import net.minecraft.class_9129;

final class TokenBuf extends class_9129 {
    private final Deque<String> tokens;

    TokenBuf(List<String> tokens) { this.tokens = new ArrayDeque<>(tokens); }

    private String next(String what) {
        String t = tokens.poll();
        if (t == null) throw new IllegalArgumentException("the payload needs one more value (" + what + ")");
        return t;
    }

    void requireDone() {
        if (!tokens.isEmpty()) throw new IllegalArgumentException("the payload does not read " + tokens);
    }

    @Override public int readInt() { return Integer.parseInt(next("a whole number")); }
    @Override public long readLong() { return Long.parseLong(next("a whole number")); }
    @Override public double readDouble() { return Double.parseDouble(next("a number")); }
    @Override public float readFloat() { return Float.parseFloat(next("a number")); }
    @Override public boolean readBoolean() { return Boolean.parseBoolean(next("true or false")); }
    @Override public byte readByte() { return Byte.parseByte(next("a byte")); }
    @Override public String method_19772() { return next("a word"); }
    @Override public UUID method_10790() { return UUID.fromString(next("a UUID")); }

    @Override public <T extends Enum<T>> T method_10818(Class<T> type) {
        String t = next("one of " + List.of(type.getEnumConstants()));
        for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase(t)) return c;
        return type.getEnumConstants()[Integer.parseInt(t)];
    }

    @Override public class_2487 method_10798() {
        String t = next("{} (a compound)");
        if (!t.equals("{}")) throw new IllegalArgumentException("only {} (an empty compound) can be typed, not " + t);
        return new class_2487();
    }
}
