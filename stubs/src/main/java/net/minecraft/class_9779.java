// Stand-in for Minecraft's RenderTickCounter: the frame's timing, handed to HUD renderers (they read nothing of it here).
package net.minecraft;

public interface class_9779 {
    class_9779 FRAME = new class_9779() {};
}
