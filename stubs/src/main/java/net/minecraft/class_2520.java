// Stand-in for Minecraft's NbtElement (net.minecraft.nbt.NbtElement): a value of the NBT tree with its type id and binary form.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    // type ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]
    byte method_10711();

    /** Writes the payload (without type and name) in the binary NBT format. */
    void method_10713(DataOutput output) throws IOException;

    class_2520 method_10707();

    /** The value as a string (SNBT for compounds and lists). */
    String method_10714();

    /** Host: the value as a number, for numeric tags; null otherwise. */
    default Number number() { return null; }
}
