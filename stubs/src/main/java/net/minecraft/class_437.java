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
        method_37067();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25432() {}

    /** remove: takes a child off the screen. */
    protected void method_37066(class_364 child) { children.remove(child); }

    protected <T extends class_364> T method_37063(T child) { children.add(child); return child; }

    public List<class_364> children() { return children; }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : List.copyOf(children)) if (child instanceof class_4068 d) d.method_25394(context, mouseX, mouseY, delta);
    }

    /** Draws the dimmed or blurred backdrop behind the screen (no text, so nothing is recorded). */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /** A click goes to the first child under the mouse that takes it; that child gets the focus. */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                // No drag state is set on a left click, unlike Minecraft's screens, which also
                // start dragging the clicked child.
                if (children.contains(child)) setFocusedChild(child);
                return true;
            }
        }
        return false;
    }

    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : List.copyOf(children)) {
            // Each hovered child is tried until one takes the scroll; Minecraft offers it only to
            // the first hovered child.
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    /** Esc closes the screen (when it allows); other keys go to the focused child. */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE && method_25422()) { method_25419(); return true; }
        // Tab and arrow-key focus navigation is absent; Minecraft's Screen moves the focus between
        // children on those keys.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override public boolean charTyped(char chr, int modifiers) { return focused != null && focused.charTyped(chr, modifiers); }

    private class_364 focused;

    private void setFocusedChild(class_364 child) {
        if (focused == child) return;
        if (focused != null) focused.setFocused(false);
        focused = child;
        if (child != null) child.setFocused(true);
    }

    public List<class_364> method_25396() { return children; }
    protected void method_37067() { children.clear(); setFocusedChild(null); }
    protected void method_48265(class_364 element) { setFocusedChild(element); }
    public boolean method_25422() { return true; }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }
}
