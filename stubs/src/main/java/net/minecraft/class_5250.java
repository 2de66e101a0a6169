// Stand-in for Minecraft's MutableText (net.minecraft.text.MutableText).
package net.minecraft;

import host.Lang;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String translationKey() { return key; }
    public Object[] args() { return args; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    public class_5250 method_27692(class_124 formatting) { style = style.method_27705(formatting); return this; }
    public class_5250 method_27695(class_124... formattings) { style = style.method_27705(formattings); return this; }
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { style = styleUpdater.apply(style); return this; }
    public class_5250 method_54663(int color) { style = style.method_36139(color); return this; }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override public List<class_2561> method_10855() { return siblings; }
    /**
     * Translated text gives an empty content here, unlike MutableText, which returns its
     * translatable content.
     */
    public class_7417 method_10851() { return literal != null ? class_8828.method_54232(literal) : new class_7417() {}; }
    @Override public class_2583 method_10866() { return style; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : Lang.translate(key, args));
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
    /**
     * Two texts are equal here when their rendered strings match, whereas MutableText compares
     * content, style and siblings.
     */
    @Override public boolean equals(Object o) { return o instanceof class_2561 t && getString().equals(t.getString()); }
    @Override public int hashCode() { return getString().hashCode(); }
}
