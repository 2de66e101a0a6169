// Stand-in for Minecraft's ShovelItem (net.minecraft.item.ShovelItem): a mining tool.
package net.minecraft;

public class class_1821 extends class_1766 {
    public class_1821(class_1832 material, class_1793 settings) { super(material, settings); }
}
