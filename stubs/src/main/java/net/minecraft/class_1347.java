// Stand-in for Minecraft's SwimGoal (net.minecraft.entity.ai.goal.SwimGoal): a mob in water keeps afloat.
package net.minecraft;

public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) { this.mob = mob; }

    @Override public boolean method_6264() { return !mob.method_37908().method_8316(mob.method_24515()).method_15769(); }
    @Override public void method_6268() { mob.method_18800(0, 0.04, 0); }
}
