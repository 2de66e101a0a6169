// Stand-in for Minecraft's LivingEntity (net.minecraft.entity.LivingEntity): adds held items.
package net.minecraft;

public class class_1309 extends class_1297 {
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : offHand; }
    public class_1799 method_6047() { return mainHand; }
    /** The hand in use (an item being used); the main hand when none is. */
    public class_1268 method_6058() { return class_1268.field_5808; }
    /** The stack in an equipment slot: the player's armour slots, else empty. */
    public class_1799 method_6118(class_1304 slot) {
        return this instanceof class_1657 p ? p.method_31548().field_7548.get(slot.ordinal()) : class_1799.field_8037;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    // --- status effects: they run down by one each tick and end at zero
    private final java.util.Map<class_6880<class_1291>, class_1293> effects = new java.util.LinkedHashMap<>();

    private static Object key(class_6880<class_1291> entry) { return entry.comp_349(); }

    public boolean method_6092(class_1293 effect) {
        effects.keySet().removeIf(k -> k.comp_349() == effect.method_5579().comp_349());
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        for (var k : effects.keySet()) if (k.comp_349() == effect.comp_349()) return true;
        return false;
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        for (var e : effects.entrySet()) if (e.getKey().comp_349() == effect.comp_349()) return e.getValue();
        return null;
    }

    public boolean method_6016(class_6880<class_1291> effect) { return effects.keySet().removeIf(k -> k.comp_349() == effect.comp_349()); }

    public java.util.Collection<class_1293> method_6026() { return effects.values(); }

    // --- health, damage and death (a dead entity is removed at once, without the death animation)
    private Float health;
    private class_1309 adversary;

    /** Max health from the type's default attributes (FabricDefaultAttributeRegistry), else 20. */
    public float method_6063() {
        class_5132 attributes = net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.get(method_5864());
        return attributes != null && attributes.method_27310(class_5134.field_23716) ? (float) attributes.method_26864(class_5134.field_23716) : 20.0f;
    }

    public float method_6032() { return health == null ? method_6063() : health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public boolean method_29504() { return method_6032() <= 0; }

    /** The entity takes damage; at zero health it dies (onDeath) and is removed. */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_31481() || method_29504() || world == null || world.field_9236) return false;
        if (source.method_5529() instanceof class_1309 attacker) adversary = attacker;
        method_6033(method_6032() - amount);
        host.Host.event("[damage] " + describe() + " took " + amount + " (" + source.type() + "), health " + method_6032() + "/" + method_6063());
        if (method_29504()) {
            method_6078(source);
            method_31472();
        }
        return true;
    }

    /** kill: damage no health withstands (DamageSources.genericKill). */
    @Override public void method_5768() { method_5643(class_1282.genericKill(), Float.MAX_VALUE); }

    /** The entity died (drops come from overrides). */
    public void method_6078(class_1282 source) { host.Host.event("[death] " + describe() + " died"); }

    /** Whoever hurt it last. */
    public class_1309 method_49107() { return adversary; }

    @Override public void method_5773() {
        super.method_5773();
        effects.values().removeIf(e -> !e.tick());
    }
}
