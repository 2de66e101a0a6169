// Stand-in for Minecraft's VanillaDataPackProvider (net.minecraft.resource.VanillaDataPackProvider): the server's built-in
// data packs. The stand-in game ships no vanilla data, so it offers none.
package net.minecraft;

import java.util.function.Consumer;

public class class_3286 implements class_3285 {
    @Override public void method_14453(Consumer<class_3288> profileAdder) {}
}
