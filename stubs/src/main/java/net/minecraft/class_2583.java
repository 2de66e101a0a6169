// Stand-in for Minecraft's Style (net.minecraft.text.Style): colour and formatting of a text, immutable.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final Integer color;
    private final Set<class_124> formatting;

    private class_2583(Integer color, Set<class_124> formatting) {
        this.color = color;
        this.formatting = formatting;
    }

    public class_2583 method_27705(class_124... formattings) {
        Integer newColor = color;
        EnumSet<class_124> set = formatting.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formatting);
        for (class_124 f : formattings) {
            if (f.method_542()) set.add(f); else newColor = f.method_532();
        }
        return new class_2583(newColor, set);
    }

    public class_2583 method_10977(class_124 formatting) { return method_27705(formatting); }
    public class_2583 method_36139(int rgb) { return new class_2583(rgb, formatting); }
    public class_2583 method_10982(Boolean bold) {
        return Boolean.TRUE.equals(bold) ? method_27705(class_124.field_1067) : this;
    }

    public Integer color() { return color; }
    public Set<class_124> formatting() { return formatting; }
}
