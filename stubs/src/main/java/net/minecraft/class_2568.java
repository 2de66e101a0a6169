// Stand-in for Minecraft's HoverEvent (net.minecraft.text.HoverEvent): what a text shows when the mouse is over it.
package net.minecraft;

public final class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    public class_5247<?> method_10892() { return action; }

    @SuppressWarnings("unchecked")
    public <T> T method_10891(class_5247<T> action) { return this.action == action ? (T) contents : null; }

    @Override public String toString() { return action + ": " + (contents instanceof class_2561 t ? t.getString() : contents); }

    /** HoverEvent.ItemStackContent: the item a hover shows. */
    public record class_5249(class_1799 stack) {
        @Override public String toString() { return stack.method_7964().getString(); }
    }

    /** HoverEvent.Action. */
    public static final class class_5247<T> {
        // SHOW_TEXT
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");
        // SHOW_ITEM
        public static final class_5247<class_5249> field_24343 = new class_5247<>("show_item");

        private final String name;

        private class_5247(String name) { this.name = name; }

        /**
         * Gives the bare name, such as show_text, while Minecraft's HoverEvent.Action.toString
         * wraps it as <action show_text>.
         */
        @Override public String toString() { return name; }
    }
}
