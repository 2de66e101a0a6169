// Stand-in for Minecraft's ExperienceDroppingBlock (net.minecraft.block.ExperienceDroppingBlock): an ore that drops experience when mined.
package net.minecraft;

public class class_2431 extends class_2248 {
    private final class_6019 experienceDropped;

    public class_2431(class_6019 experienceDropped, class_2251 settings) {
        super(settings);
        this.experienceDropped = experienceDropped;
    }

    public class_6019 experienceDropped() { return experienceDropped; }
}
