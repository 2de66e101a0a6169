// Stand-in for Minecraft's NbtString (net.minecraft.nbt.NbtString).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = value; }

    public static class_2519 method_23256(String value) { return new class_2519(value); }

    @Override public byte method_10711() { return 8; }
    @Override public void method_10713(DataOutput output) throws IOException { output.writeUTF(value); }
    @Override public class_2520 method_10707() { return this; }
    @Override public String method_10714() { return value; }
    @Override public String toString() { return quote(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2519 other && other.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    /**
     * Always uses double quotes; Minecraft's NbtString switches to single quotes when a double
     * quote appears first.
     */
    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
