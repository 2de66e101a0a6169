// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screen.Screen): title, size, children widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25432() {}

    protected <T extends class_364> T method_37063(T child) { children.add(child); return child; }

    public List<class_364> children() { return children; }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) if (child instanceof class_4068 d) d.method_25394(context, mouseX, mouseY, delta);
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) if (child.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }
}
