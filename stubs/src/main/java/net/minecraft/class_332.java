// Stand-in for Minecraft's DrawContext: draws nothing, records the text and items it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() { return lines; }

    private void text(String text, int x, int y) { lines.add("(" + x + "," + y + ") " + text); }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_27525(text) / 2, y);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        text(text.getString(), x, y);
        return x + renderer.method_27525(text);
    }

    public void method_51434(class_327 renderer, List<class_2561> tooltip, int x, int y) {
        for (class_2561 line : tooltip) lines.add("[tooltip] " + line.getString());
    }
}
