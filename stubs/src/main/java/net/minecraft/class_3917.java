// Stand-in for Minecraft's ScreenHandlerType (net.minecraft.screen.ScreenHandlerType): a registered kind of menu and the factory
// the client uses to make its own copy of the menu when the server opens one.
package net.minecraft;

public class class_3917<T extends class_1703> {
    // the vanilla chest-like menus, GENERIC_9X1 .. GENERIC_9X6
    public static final class_3917<class_1707> field_18664 = generic("generic_9x1", 1);
    public static final class_3917<class_1707> field_18665 = generic("generic_9x2", 2);
    public static final class_3917<class_1707> field_17326 = generic("generic_9x3", 3);
    public static final class_3917<class_1707> field_18666 = generic("generic_9x4", 4);
    public static final class_3917<class_1707> field_18667 = generic("generic_9x5", 5);
    public static final class_3917<class_1707> field_17327 = generic("generic_9x6", 6);

    private static class_3917<class_1707> generic(String id, int rows) {
        class_3917<class_1707>[] type = new class_3917[1];
        type[0] = new class_3917<>((syncId, inv) -> new class_1707(type[0], syncId, inv, new class_1277(rows * 9), rows), new class_7699("vanilla"));
        return class_2378.method_10230(class_7923.field_41187, class_2960.method_60656(id), type[0]);
    }

    private final class_3918<T> factory;
    private final class_7699 requiredFeatures;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
        this.requiredFeatures = requiredFeatures;
    }

    public T method_17358(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); }

    @Override public String toString() {
        class_2960 id = class_7923.field_41187.method_10221(this);
        return id == null ? "menu" : id.toString();
    }

    /** ScreenHandlerType.Factory. */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
