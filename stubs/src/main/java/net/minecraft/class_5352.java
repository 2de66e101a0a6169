// Stand-in for Minecraft's ResourcePackSource (net.minecraft.resource.ResourcePackSource): where a pack comes from, and
// how its name is decorated in the pack list.
package net.minecraft;

import java.util.function.UnaryOperator;

public interface class_5352 {
    class_5352 field_25350 = method_45281(title -> title, true);

    class_2561 decorate(class_2561 packName);

    static class_5352 method_45281(UnaryOperator<class_2561> decorator, boolean canBeEnabledLater) {
        return decorator::apply;
    }
}
