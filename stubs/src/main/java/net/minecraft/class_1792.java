// Stand-in for Minecraft's Item (net.minecraft.item.Item), with Fabric API's injected FabricItem.getRecipeRemainder.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }

    @Override public class_1792 method_8389() { return this; }

    /**
     * Always passes, unlike Minecraft, which starts eating when the stack has a food component.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}

    /** Use on a block (after the block's own use passed). */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    public boolean method_7857() { return false; }

    /** Fabric API's FabricItem.getRecipeRemainder. */
    public class_1799 getRecipeRemainder(class_1799 stack) { return class_1799.field_8037; }

    public int getMaxCount() { return settings.maxCount; }

    /** The components every stack of this item starts with. */
    public java.util.Map<class_9331<?>, Object> defaultComponents() { return settings == null ? java.util.Map.of() : settings.components; }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7876()); }

    /**
     * Gives the full namespaced id, or the class name when unregistered, unlike Minecraft, which
     * gives only the id's path.
     */
    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1814 rarity = class_1814.field_8906;
        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
        public int maxDamage;
        public class_9285 attributeModifiers;
        /** maxDamage: a damageable item stacks to one. */
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; this.maxCount = 1; return this; }
        public class_1793 method_57348(class_9285 attributeModifiers) { this.attributeModifiers = attributeModifiers; return this; }
        final java.util.Map<class_9331<?>, Object> components = new java.util.LinkedHashMap<>();
        /** A default component of the item's stacks. */
        public <T> class_1793 method_57349(class_9331<T> type, T value) { components.put(type, value); return this; }
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {};
    }
}
