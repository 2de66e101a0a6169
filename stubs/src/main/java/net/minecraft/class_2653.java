// Stand-in for Minecraft's ScreenHandlerSlotUpdateS2CPacket: the server sets what the client shows in one slot of a menu.
package net.minecraft;

public record class_2653(int syncId, int revision, int slot, class_1799 stack) implements class_2596<Object> {
    @Override public String toString() { return "slot update: menu " + syncId + " slot " + slot + " shows " + stack; }
}
