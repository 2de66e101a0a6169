// Stand-in for Minecraft's ResourcePackProvider (net.minecraft.resource.ResourcePackProvider): offers pack profiles.
package net.minecraft;

import java.util.function.Consumer;

public interface class_3285 {
    void method_14453(Consumer<class_3288> profileAdder);
}
