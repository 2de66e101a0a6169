// Stand-in for Minecraft's BlockEntity (net.minecraft.block.entity.BlockEntity): data attached to a block in a world.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    public class_2591<?> method_11017() { return type; }
    public class_2338 method_11016() { return field_11867; }
    public class_1937 method_10997() { return field_11863; }
    public class_2680 method_11010() { return cachedState; }
    public void method_31664(class_2680 state) { this.cachedState = state; }
    public boolean method_11002() { return field_11863 != null; }
    public boolean method_11015() { return removed; }

    public void method_31662(class_1937 world) { this.field_11863 = world; }
    public void method_11012() { this.removed = true; }
    public void method_10996() { this.removed = false; }

    // --- NBT: what the block entity saves (writeNbt), loads (readNbt) and sends to clients
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {}
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {}

    /** Its saved data with its type id and position (as kept on a picked block item). */
    public class_2487 method_38242(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        // An unregistered type writes "null" here, where Minecraft throws.
        nbt.method_10582("id", String.valueOf(class_7923.field_41181.method_10221(type)));
        nbt.method_10569("x", field_11867.method_10263());
        nbt.method_10569("y", field_11867.method_10264());
        nbt.method_10569("z", field_11867.method_10260());
        return nbt;
    }

    public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }
    public class_2596<class_2602> method_38235() { return null; }

    /** The block entity changed (saved with its world). */
    public void method_5431() {}
}
