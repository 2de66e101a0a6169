// Stand-in for Minecraft's BirdNavigation (net.minecraft.entity.ai.pathing.BirdNavigation): paths through the air.
package net.minecraft;

/**
 * Finds no paths; Minecraft's plans routes through air.
 */
public class class_1407 extends class_1408 {
    private boolean canPathThroughDoors, canEnterOpenDoors;

    public class_1407(class_1308 entity, class_1937 world) { super(entity, world); }

    public void method_6332(boolean canPathThroughDoors) { this.canPathThroughDoors = canPathThroughDoors; }
    public void method_6331(boolean canEnterOpenDoors) { this.canEnterOpenDoors = canEnterOpenDoors; }
}
