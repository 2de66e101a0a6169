// Stand-in for Minecraft's ReturnValueConsumer (net.minecraft.command.ReturnValueConsumer): told a command's result.
package net.minecraft;

@FunctionalInterface
public interface class_8935 {
    void onResult(boolean successful, int returnValue);
}
