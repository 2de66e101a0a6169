// Stand-in for Minecraft's OrderedText (net.minecraft.text.OrderedText): one line of text ready to draw.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** Host: the characters of the line. */
    String asString();
}
