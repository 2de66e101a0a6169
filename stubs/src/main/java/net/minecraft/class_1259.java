// Stand-in for Minecraft's BossBar (net.minecraft.entity.boss.BossBar): a name, colour, style and fill shown at the top of the screen.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;
    protected float percent = 1.0f;
    protected final class_1260 color;
    protected final class_1261 style;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

    public void method_5408(float percent) { this.percent = percent; }
    public float getPercent() { return percent; }

    /** Colours (only RED is used by the project). */
    public enum class_1260 {
        field_5784("red");
        private final String name;
        class_1260(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }

    /** Styles (PROGRESS is the plain bar). */
    public enum class_1261 {
        field_5795("progress");
        private final String name;
        class_1261(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }
}
