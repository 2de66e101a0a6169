// Stand-in for Fabric API's WorldRenderContext: what a world render event gets (the frame's matrix stack).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4587;

public interface WorldRenderContext {
    class_4587 matrixStack();
}
