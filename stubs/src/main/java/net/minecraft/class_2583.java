// Stand-in for Minecraft's Style (net.minecraft.text.Style): colour and formatting of a text, immutable.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final Integer color;
    private final Set<class_124> formatting;
    private final class_2568 hoverEvent;
    private final class_2558 clickEvent;

    private class_2583(Integer color, Set<class_124> formatting) { this(color, formatting, null, null); }

    private class_2583(Integer color, Set<class_124> formatting, class_2568 hoverEvent, class_2558 clickEvent) {
        this.color = color;
        this.formatting = formatting;
        this.hoverEvent = hoverEvent;
        this.clickEvent = clickEvent;
    }

    public class_2583 method_10949(class_2568 hover) { return new class_2583(color, formatting, hover, clickEvent); }
    public class_2583 method_10958(class_2558 click) { return new class_2583(color, formatting, hoverEvent, click); }
    public class_2583 method_27703(class_5251 textColor) { return new class_2583(textColor == null ? null : textColor.rgb(), formatting, hoverEvent, clickEvent); }
    public class_2568 method_10969() { return hoverEvent; }
    public class_2558 method_10970() { return clickEvent; }

    public class_2583 method_27705(class_124... formattings) {
        Integer newColor = color;
        EnumSet<class_124> set = formatting.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formatting);
        for (class_124 f : formattings) {
            // Every formatting that is not a modifier only sets the colour here, whereas
            // Minecraft's Style returns the empty style for RESET.
            if (f.method_542()) set.add(f); else newColor = f.method_532();
        }
        return new class_2583(newColor, set, hoverEvent, clickEvent);
    }

    public class_2583 method_10977(class_124 formatting) { return method_27705(formatting); }
    public class_2583 method_36139(int rgb) { return new class_2583(rgb, formatting, hoverEvent, clickEvent); }
    /** withFont: the stand-in draws every font alike, so the style keeps its look. */
    public class_2583 method_27704(class_2960 font) { return this; }

    public class_2583 method_10982(Boolean bold) {
        // Only TRUE changes anything here, and the underline variant below does the same;
        // Style.withBold stores the value given, so FALSE clears bold and null unsets it.
        return Boolean.TRUE.equals(bold) ? method_27705(class_124.field_1067) : this;
    }

    public class_2583 method_30938(Boolean underline) {
        return Boolean.TRUE.equals(underline) ? method_27705(class_124.field_1073) : this;
    }

    public Integer color() { return color; }
    public Set<class_124> formatting() { return formatting; }
}
