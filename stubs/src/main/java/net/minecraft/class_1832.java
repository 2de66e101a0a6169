// Stand-in for Minecraft's ToolMaterial (net.minecraft.item.ToolMaterial): durability, speed, damage, what it cannot mine,
// enchantability and what repairs it.
package net.minecraft;

public interface class_1832 {
    int method_8025();
    float method_8027();
    float method_8028();
    class_6862<class_2248> method_58419();
    int method_8026();
    class_1856 method_8023();
}
