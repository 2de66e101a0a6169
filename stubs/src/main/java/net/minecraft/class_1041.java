// Stand-in for Minecraft's Window: the game window, whose scaled size is the GUI size.
package net.minecraft;

public class class_1041 {
    public int method_4486() { return class_310.WIDTH; }
    public int method_4502() { return class_310.HEIGHT; }
}
