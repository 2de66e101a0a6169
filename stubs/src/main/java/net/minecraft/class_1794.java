// Stand-in for Minecraft's HoeItem (net.minecraft.item.HoeItem): a mining tool.
package net.minecraft;

public class class_1794 extends class_1766 {
    public class_1794(class_1832 material, class_1793 settings) { super(material, settings); }
}
