// Stand-in for Minecraft's ItemStack (net.minecraft.item.ItemStack): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return item; }
    public int method_7947() { return isEmptyStack() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { this.count -= amount; }
    public boolean method_7960() { return isEmptyStack(); }
    public boolean method_31574(class_1792 item) { return !isEmptyStack() && this.item == item; }
    public int method_7914() { return item == null ? 64 : item.getMaxCount(); }

    public class_1799 method_7972() {
        return isEmptyStack() ? field_8037 : new class_1799(item, count);
    }

    public class_2561 method_7964() { return item == null ? class_2561.method_43470("Air") : item.method_7864(this); }

    private boolean isEmptyStack() { return item == null || count <= 0; }

    @Override public String toString() { return isEmptyStack() ? "empty" : count + " " + item; }
}
