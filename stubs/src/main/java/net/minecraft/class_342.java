// Stand-in for Minecraft's TextFieldWidget: a one-line text box; typed characters go in while it has the focus and is
// editable, Backspace takes the last one out. Drawn as its label and its text.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public String method_1882() { return text; }

    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public void method_1888(boolean editable) { this.editable = editable; }

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public boolean charTyped(char chr, int modifiers) {
        if (!editable || !focused || chr < ' ' || chr == 127) return false;
        // Appends only at the end, where Minecraft inserts at the cursor and replaces any
        // selection.
        if (text.length() < maxLength) text += chr;
        return true;
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!editable || !focused) return false;
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        // Arrows, Delete, Home, End and clipboard shortcuts do nothing in this stub, unlike
        // Minecraft's text field.
        return false;
    }

    @Override public void method_25348(double mouseX, double mouseY) {}

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(x, y, class_2561.method_43470(method_25369().getString() + " \"" + text + (focused && editable ? "_" : "") + "\""), null, editable);
    }
}
