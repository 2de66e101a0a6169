// Stand-in for Minecraft's NbtList (net.minecraft.nbt.NbtList): NBT values of one type in order.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();
    private byte elementType;

    @Override public class_2520 get(int index) { return values.get(index); }
    @Override public int size() { return values.size(); }

    @Override public class_2520 set(int index, class_2520 element) {
        check(element);
        return values.set(index, element);
    }

    @Override public void add(int index, class_2520 element) {
        check(element);
        values.add(index, element);
    }

    @Override public class_2520 remove(int index) {
        class_2520 removed = values.remove(index);
        if (values.isEmpty()) elementType = 0;
        return removed;
    }

    private void check(class_2520 element) {
        // An element of type 0 is accepted here and leaves the type unset; Minecraft's NbtList
        // refuses end tags and throws.
        if (elementType == 0) elementType = element.method_10711();
        else if (elementType != element.method_10711()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + elementType);
        }
    }

    /** The type of the list's elements (0 when empty). */
    public byte method_10601() { return elementType; }

    /**
     * A negative index throws IndexOutOfBoundsException in these three getters, whereas
     * Minecraft's NbtList also checks index >= 0 and returns the default.
     */
    public class_2487 method_10602(int index) { return index < size() && get(index) instanceof class_2487 c ? c : new class_2487(); }
    public String method_10608(int index) { return index < size() && get(index) instanceof class_2519 s ? s.method_10714() : ""; }
    public int method_10600(int index) { return index < size() && get(index) instanceof class_2497 i ? i.number().intValue() : 0; }

    @Override public byte method_10711() { return 9; }

    @Override public void method_10713(DataOutput out) throws IOException {
        out.writeByte(values.isEmpty() ? 0 : elementType);
        out.writeInt(values.size());
        for (class_2520 v : values) v.method_10713(out);
    }

    /** Reads a list's payload. */
    public static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        if (type == 0 && size > 0) throw new IOException("Missing type on ListTag");
        class_2499 list = new class_2499();
        // Reads here have no NbtSizeTracker and no nesting-depth limit, unlike Minecraft's reader.
        for (int i = 0; i < size; i++) list.add(class_2507.readElement(type, in));
        return list;
    }

    @Override public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 v : values) copy.add(v.method_10707());
        return copy;
    }

    @Override public String method_10714() {
        StringBuilder sb = new StringBuilder("[");
        for (class_2520 v : values) sb.append(sb.length() > 1 ? "," : "").append(v);
        return sb.append(']').toString();
    }

    @Override public String toString() { return method_10714(); }
}
