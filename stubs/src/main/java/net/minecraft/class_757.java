// Stand-in for Minecraft's GameRenderer: the camera and the shaders screens ask for.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() { return camera; }

    public static class_5944 method_34542() { return POSITION_TEX; }
}
