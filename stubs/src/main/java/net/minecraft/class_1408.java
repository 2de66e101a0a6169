// Stand-in for Minecraft's EntityNavigation (net.minecraft.entity.ai.pathing.EntityNavigation): how a mob finds paths.
package net.minecraft;

/**
 * Holds flags only; Minecraft's finds and follows paths.
 */
public abstract class class_1408 {
    protected final class_1308 field_6684;
    protected final class_1937 field_6677;
    private boolean canSwim;

    public class_1408(class_1308 entity, class_1937 world) {
        this.field_6684 = entity;
        this.field_6677 = world;
    }

    public void method_6354(boolean canSwim) { this.canSwim = canSwim; }
    public boolean method_6350() { return canSwim; }
}
