// Stand-in for Minecraft's BlockView (net.minecraft.world.BlockView): something that has block states by position.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
    class_2586 method_8321(class_2338 pos);
    class_3610 method_8316(class_2338 pos);
}
