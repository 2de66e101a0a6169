// Stand-in for Minecraft's DrawContext: draws nothing, records the text and items it is asked to draw, at the place its
// matrix stack puts them; shapes, lines and textures leave no trace.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_332 {
    private final List<String> lines = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();

    { matrices.sink(note -> text(note, 0, 0)); }

    public List<String> lines() { return lines; }

    private void text(String text, int x, int y) {
        if (text.isBlank()) return; // an empty text leaves nothing on the screen
        org.joml.Vector3f at = matrices.method_23760().method_23761().transformPosition(x, y, 0, new org.joml.Vector3f());
        lines.add("(" + Math.round(at.x) + "," + Math.round(at.y) + ") " + text);
    }

    /** Host: a widget drawn as its message in brackets; an icon-only one named by its tooltip; "(inactive)" when greyed. */
    public void widget(int x, int y, class_2561 message, class_2561 tooltip, boolean active) {
        String name = message.getString();
        String named = name.isEmpty() && tooltip != null ? " {" + tooltip.getString().replace("\n", " / ") + "}" : "";
        text("[" + name + "]" + named + (active ? "" : " (inactive)"), x, y);
    }

    public class_4587 method_51448() { return matrices; }
    public class_4597.class_4598 method_51450() { return vertexConsumers; }
    public int method_51421() { return class_310.WIDTH; }
    public int method_51443() { return class_310.HEIGHT; }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text.getString(), x, y);
        return x + renderer.method_27525(text);
    }

    /** drawTextWrapped: the text broken into lines no wider than width, 9 pixels apart. */
    public void method_51440(class_327 renderer, class_2561 text, int x, int y, int width, int color) {
        int line = 0;
        for (class_5481 part : renderer.method_1728(text, width)) text(part.asString(), x, y + 9 * line++);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        text(text.asString(), x, y);
        return x + renderer.method_1727(text.asString());
    }

    public void method_51427(class_1799 stack, int x, int y) { if (!stack.method_7960()) text("<" + stack + ">", x, y); }
    public void method_51445(class_1799 stack, int x, int y) { method_51427(stack, x, y); }
    /**
     * Draws no stack count or durability bar, so neither is recorded; Minecraft draws both here.
     */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {}

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        // Only the stack's name becomes the tooltip, while Minecraft's drawItemTooltip shows the
        // item's full tooltip lines.
        method_51434(renderer, List.of(stack.method_7964()), x, y);
    }

    public void method_51437(class_327 renderer, List<class_2561> tooltip, Optional<class_5632> data, int x, int y) {
        method_51434(renderer, tooltip, x, y);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) { method_51434(renderer, List.of(text), x, y); }

    public void method_25292(int x1, int x2, int y, int color) {}
    public void method_25301(int x, int y1, int y2, int color) {}
    public void method_49601(int x, int y, int width, int height, int color) {}
    /**
     * Scissor bounds are not applied: text outside the box is still recorded, whereas Minecraft
     * clips it.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {}
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {}

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_27525(text) / 2, y);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        text(text.getString(), x, y);
        return x + renderer.method_27525(text);
    }

    public void method_51434(class_327 renderer, List<class_2561> tooltip, int x, int y) {
        // Tooltip lines are recorded with no position and no matrix transform, unlike other text;
        // x and y are ignored.
        for (class_2561 line : tooltip) for (String l : line.getString().split("\n")) lines.add("[tooltip] " + l);
    }
}
