// Stand-in for Minecraft's RegistryByteBuf (net.minecraft.network.RegistryByteBuf).
package net.minecraft;

public class class_9129 extends class_2540 {
    /**
     * Always the fixed HOST here; Minecraft's returns the manager the buffer was built with.
     */
    public class_5455 method_56349() { return class_5455.HOST; }
}
