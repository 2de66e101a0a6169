// Stand-in for Minecraft's TextRenderer: measures text at 6 pixels a character, 9 a line.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) { return text.length() * 6; }
    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    /** Breaks the text into lines no wider than the width, at spaces (a longer word stands alone). */
    public java.util.List<class_5481> method_1728(class_2561 text, int width) {
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && method_1727(line + " " + word) > width) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            String last = line.toString();
            lines.add(() -> last);
        }
        return lines;
    }
}
