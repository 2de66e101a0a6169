// Stand-in for Minecraft's BlockEntityRenderer: draws a block entity each frame (the stand-in draws nothing).
package net.minecraft;

public interface class_827<T extends class_2586> {
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
}
