// Stand-in for Minecraft's MobEntity (net.minecraft.entity.mob.MobEntity).
package net.minecraft;

public class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    public final class_1355 field_6185 = new class_1355();
    protected class_1335 field_6207;
    protected class_1408 field_6189;

    /** Sets up movement, navigation and the AI goals, as MobEntity's constructor does. */
    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_1335(this);
        this.field_6189 = method_5965(world);
        method_5959();
    }

    protected class_1408 method_5965(class_1937 world) { return new class_1408(this, world) {}; }
    protected void method_5959() {}
    public class_1408 method_5942() { return field_6189; }

    /** Each tick the AI runs its goals, then the mob moves by its velocity. */
    @Override public void method_5773() {
        super.method_5773();
        if (world != null && !world.field_9236 && !method_31481()) {
            field_6185.tick();
            field_6201.tick();
            class_243 v = method_18798();
            if (v.field_1352 != 0 || v.field_1351 != 0 || v.field_1350 != 0) method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        }
    }

    /** persistent: a mob that never despawns, saved as PersistenceRequired. */
    private boolean persistent;
    public boolean isPersistent() { return persistent; }
    @Override public class_2487 method_5647(class_2487 nbt) { super.method_5647(nbt); nbt.method_10556("PersistenceRequired", persistent); return nbt; }
    @Override public void method_5651(class_2487 nbt) { super.method_5651(nbt); persistent = nbt.method_10577("PersistenceRequired"); }

    private class_1309 target;
    public void method_5980(class_1309 target) { this.target = target; }
    public class_1309 method_5968() { return target; }

    @Override public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }

    /** interactMob: what a mob does when a player right-clicks it. */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26867(class_5134.field_23716).method_26867(class_5134.field_23719);
    }

    /** MobEntity.initialize: the mob is set up as it spawns for a reason (natural, spawner, command...). */
    public class_1315 method_5943(class_3218 world, class_1266 difficulty, class_3730 reason, class_1315 entityData) { return entityData; }
}
