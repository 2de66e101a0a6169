// Stand-in for Minecraft's NarrationPart: the part of a narration message (the widget's title).
package net.minecraft;

public enum class_6381 {
    field_33788
}
