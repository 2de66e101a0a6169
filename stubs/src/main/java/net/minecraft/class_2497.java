// Stand-in for Minecraft's NbtInt (net.minecraft.nbt.NbtInt).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2497 implements class_2520 {
    private final int value;

    private class_2497(int value) { this.value = value; }

    /**
     * Always allocates a new instance here, unlike Minecraft's NbtInt.of, which reuses cached
     * instances for small values.
     */
    public static class_2497 method_23247(int value) { return new class_2497(value); }


    @Override public byte method_10711() { return 3; }
    @Override public void method_10713(DataOutput output) throws IOException { output.writeInt(value); }
    @Override public class_2520 method_10707() { return this; }
    @Override public String method_10714() { return Integer.toString(value); }
    @Override public Number number() { return value; }
    @Override public String toString() { return method_10714(); }
    @Override public boolean equals(Object o) { return o instanceof class_2497 other && other.value == value; }
    @Override public int hashCode() { return value; }
}
