// Stand-in for Minecraft's CommandOutput (net.minecraft.server.command.CommandOutput): where a command source's messages go.
package net.minecraft;

@FunctionalInterface
public interface class_2165 {
    void method_43496(class_2561 message);
}
