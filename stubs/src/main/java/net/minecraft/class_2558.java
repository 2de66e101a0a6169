// Stand-in for Minecraft's ClickEvent (net.minecraft.text.ClickEvent): what clicking a chat text does.
package net.minecraft;

public record class_2558(class_2559 action, String value) {
    public class_2559 method_10845() { return action; }
    public String method_10844() { return value; }

    /** ClickEvent.Action. */
    public enum class_2559 {
        // OPEN_URL
        field_11749,
        // CHANGE_PAGE
        field_11748
    }
}
