// Stand-in for Minecraft's NbtSizeTracker (net.minecraft.nbt.NbtSizeTracker): the project reads with no size limit.
package net.minecraft;

public class class_2505 {
    public static class_2505 method_53898() { return new class_2505(); }
}
