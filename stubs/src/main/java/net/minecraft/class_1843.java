// Stand-in for Minecraft's WrittenBookItem (net.minecraft.item.WrittenBookItem): a signed book.
package net.minecraft;

public class class_1843 extends class_1792 {
    public class_1843(class_1793 settings) { super(settings); }
}
