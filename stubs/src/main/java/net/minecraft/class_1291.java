// Stand-in for Minecraft's StatusEffect (net.minecraft.entity.effect.StatusEffect): a kind of effect, with category and colour.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;
    private final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public class_4081 method_18792() { return category; }
    public int method_5556() { return color; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
