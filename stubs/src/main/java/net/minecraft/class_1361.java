// Stand-in for Minecraft's LookAtEntityGoal (net.minecraft.entity.ai.goal.LookAtEntityGoal): a mob looks at the nearest entity of a kind.
package net.minecraft;

public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> targetType;
    private final float range;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this.mob = mob;
        this.targetType = targetType;
        this.range = range;
    }

    @Override public boolean method_6264() {
        for (class_1297 e : mob.method_37908().entities()) if (targetType.isInstance(e) && e.method_5739(mob) <= range) return true;
        return false;
    }
}
