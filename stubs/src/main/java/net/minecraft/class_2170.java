// Stand-in for Minecraft's CommandManager (net.minecraft.server.command.CommandManager): the server's command dispatcher,
// filled through Fabric's CommandRegistrationCallback; runs a command line for a source and reports errors to it.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        host.VanillaCommands.register(dispatcher);
        host.CoinsEngine.register(dispatcher); // a server plugin's commands (Pokegemas)
        net.luckperms.api.HostLuckPerms.registerCommands(dispatcher); // LuckPerms' /lp
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { return LiteralArgumentBuilder.literal(literal); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    /** Runs a command line (a leading '/' is dropped); errors go to the source as the player reads them in chat. */
    public void method_44252(class_2168 source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            int result = dispatcher.execute(command, source);
            source.onCommandComplete(true, result);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage()));
            if (e.getContext() != null) source.method_9213(class_2561.method_43470(e.getContext()));
            source.onCommandComplete(false, 0);
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
            host.Host.event("[host] command error: " + e);
            e.printStackTrace();
            source.onCommandComplete(false, 0);
        }
    }

    public enum class_5364 {
        field_25419, // ALL
        field_25420, // DEDICATED
        field_25421; // INTEGRATED
    }
}
