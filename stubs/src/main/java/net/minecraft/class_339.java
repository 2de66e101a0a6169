// Stand-in for Minecraft's ClickableWidget: a widget with a position, a size, a message and a tooltip; drawn as text.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    protected int x, y, width, height;
    /** The width as Minecraft's field (kept equal to width). */
    protected int field_22758;
    private class_2561 message;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
        this.field_22758 = width;
    }

    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return message; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }

    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = isMouseOver(mouseX, mouseY);
        int drawn = context.lines().size();
        method_48579(context, mouseX, mouseY, delta);
        // a widget drawn only with textures (an icon button) shows as its message, as the player would find it
        if (context.lines().size() == drawn) context.widget(x, y, message, tooltip == null ? null : tooltip.text(), field_22763);
        if (hovered && tooltip != null) context.method_51438(null, tooltip.text(), mouseX, mouseY);
    }

    private boolean hovered;
    private class_7919 tooltip;

    /** Draws the widget: its message at its place; an icon-only widget is named by its tooltip; greyed when inactive. */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(x, y, message, tooltip == null ? null : tooltip.text(), field_22763);
    }

    public boolean method_25367() { return hovered; }
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    public class_7919 tooltip() { return tooltip; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public void method_25358(int width) { this.width = width; this.field_22758 = width; }
    public void method_53533(int height) { this.height = height; }
    @Override public boolean method_25405(double mouseX, double mouseY) { return field_22763 && field_22764 && isMouseOver(mouseX, mouseY); }

    protected void method_47399(class_6382 builder) {}
    protected void method_37021(class_6382 builder) { builder.method_37034(class_6381.field_33788, message); }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && isMouseOver(mouseX, mouseY)) { method_25348(mouseX, mouseY); return true; }
        return false;
    }

    public void method_25348(double mouseX, double mouseY) {}
}
