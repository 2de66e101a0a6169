// Stand-in for Minecraft's Toast (net.minecraft.client.toast.Toast): a popup in the corner of the screen.
package net.minecraft;

public interface class_368 {
    /** host: the toast's text. */
    String describe();
}
