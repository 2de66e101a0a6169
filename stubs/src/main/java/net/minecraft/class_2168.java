// Stand-in for Minecraft's ServerCommandSource (net.minecraft.server.command.ServerCommandSource): who runs a command,
// where, with what permission level, and where its feedback and errors go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172, class_8839<class_2168> {
    private final class_2165 output;
    private final class_243 position;
    private final class_241 rotation;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final class_2561 displayName;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final boolean silent;
    private final class_8935 returnValueConsumer;

    public class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name, class_2561 displayName,
            MinecraftServer server, class_1297 entity) {
        this(output, pos, rot, world, level, name, displayName, server, entity, false, (successful, value) -> {});
    }

    private class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name, class_2561 displayName,
            MinecraftServer server, class_1297 entity, boolean silent, class_8935 returnValueConsumer) {
        this.output = output;
        this.position = pos;
        this.rotation = rot;
        this.world = world;
        this.level = level;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
        this.returnValueConsumer = returnValueConsumer;
    }

    private class_2168 with(class_243 pos, class_3218 world, int level, boolean silent, class_8935 consumer) {
        return new class_2168(output, pos, rotation, world, level, name, displayName, server, entity, silent, consumer);
    }

    public class_2168 method_9206(int level) { return with(position, world, level, silent, returnValueConsumer); }
    public class_2168 method_9208(class_243 pos) { return with(pos, world, level, silent, returnValueConsumer); }
    public class_2168 method_9227(class_3218 world) { return with(position, world, level, silent, returnValueConsumer); }
    public class_2168 method_9217() { return with(position, world, level, true, returnValueConsumer); }
    public class_2168 method_9231(class_8935 consumer) { return with(position, world, level, silent, consumer); }
    /** withEntity (execute as): the same place, level and output, run as that entity (its name). */
    public class_2168 method_9232(class_1297 entity) {
        return new class_2168(output, position, rotation, world, level, entity.method_5477().getString(), entity.method_5476(), server, entity, silent, returnValueConsumer);
    }

    @Override public boolean method_9259(int level) { return this.level >= level; }

    public MinecraftServer method_9211() { return server; }
    public class_243 method_9222() { return position; }
    public class_3218 method_9225() { return world; }
    public String method_9214() { return name; }
    public class_2561 method_9223() { return displayName; }
    public class_1297 method_9228() { return entity; }
    public boolean method_43737() { return entity instanceof class_3222; }
    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** Host: the command's result goes to whoever asked for it (execute ... store, return consumers). */
    public void onCommandComplete(boolean successful, int result) { returnValueConsumer.onResult(successful, result); }

    public void method_45068(class_2561 message) {
        if (!silent) output.method_43496(message);
    }

    /** Feedback to the source; with broadcastToOps, operators online also read it as "[Name: text]". */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // Minecraft also checks that the output accepts feedback before sending it, and broadcasts
        // to operators only when the output allows it; this stub checks neither.
        if (silent) return;
        class_2561 text = feedback.get();
        output.method_43496(text);
        // Minecraft also needs the sendCommandFeedback game rule to be on before it tells
        // operators, and it sends them a grey italic translated admin line, not this plain text.
        if (broadcastToOps && server != null) {
            for (class_3222 op : server.method_3760().method_14571()) {
                if (op != output && op.method_5687(1)) { // not the player who reads the output itself
                    op.method_43496(class_2561.method_43470("[" + displayName.getString() + ": " + text.getString() + "]"));
                }
            }
        }
    }

    /**
     * Minecraft colours an error red and sends it only when the output tracks output; this stub
     * sends the message unchanged whenever the source is not silent.
     */
    public void method_9213(class_2561 message) {
        if (!silent) output.method_43496(message);
    }
}
