// Stand-in for Minecraft's EntityRenderDispatcher (it renders nothing here).
package net.minecraft;

public class class_898 {
    private final class_759 heldItemRenderer = new class_759();

    public class_759 method_43336() { return heldItemRenderer; }
}
