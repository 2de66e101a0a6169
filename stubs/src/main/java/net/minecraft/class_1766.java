// Stand-in for Minecraft's MiningToolItem (net.minecraft.item.MiningToolItem): a tool that mines blocks of a tag faster.
package net.minecraft;

public class class_1766 extends class_1831 {
    public class_1766(class_1832 material, class_1793 settings) { super(material, settings); }

    /** The attack damage (material bonus + base) and speed modifiers of a mining tool. */
    public static class_9285 method_57346(class_1832 material, float baseAttackDamage, float attackSpeed) {
        return new class_9285(baseAttackDamage + material.method_8028(), attackSpeed);
    }
}
