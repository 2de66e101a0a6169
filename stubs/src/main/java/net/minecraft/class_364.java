// Stand-in for Minecraft's Element (net.minecraft.client.gui.Element): something on a screen that takes input.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean method_16803(int keyCode, int scanCode, int modifiers) { return false; }
    /** Host: a character typed while this element has the focus (Element.charTyped). */
    default boolean charTyped(char chr, int modifiers) { return false; }
    default boolean method_25405(double mouseX, double mouseY) { return false; }
    /** Host: the element gains or loses the focus (Element.setFocused). */
    default void setFocused(boolean focused) {}
}
