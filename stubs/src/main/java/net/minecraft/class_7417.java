// Stand-in for Minecraft's TextContent (net.minecraft.text.TextContent): what a text is made of before its siblings.
package net.minecraft;

public interface class_7417 {}
