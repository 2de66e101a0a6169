// Stand-in for Minecraft's ToolItem (net.minecraft.item.ToolItem): an item made of a tool material; it takes the material's
// durability as its maximum damage.
package net.minecraft;

public class class_1831 extends class_1792 {
    private final class_1832 material;

    public class_1831(class_1832 material, class_1793 settings) {
        super(settings.method_7895(material.method_8025()));
        this.material = material;
    }

    public class_1832 method_8022() { return material; }

    /** Whether the stack repairs this tool in an anvil (the material's repair ingredient). */
    public boolean method_7878(class_1799 stack, class_1799 ingredient) { return material.method_8023().test(ingredient); }
}
