// Stand-in for Minecraft's Text (net.minecraft.text.Text): literal or translatable text with siblings and style.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }
    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }
    static class_5250 method_43473() { return new class_5250("", null, new Object[0]); }

    class_5250 method_27661();
    List<class_2561> method_10855();
    class_2583 method_10866();
    class_7417 method_10851();

    /** The text as a player reads it: translations resolved, formatting left out. */
    String getString();
}
