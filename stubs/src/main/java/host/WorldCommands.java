// Host: the vanilla commands that shape the world and grant progress, as a job needs them:
// /place structure <structure> [<x> <y> <z>] (permission level 2): the structure is placed, centred on the position (default: the
// source's position); /advancement grant <targets> only <advancement> [<criterion>] (level 2): the criteria are granted.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.Collection;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.class_8779;

public final class WorldCommands {
    private WorldCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        DataPacks.load();
        // The position is read only as three plain integers, so the relative ~ and local ^
        // coordinates that vanilla's block position argument accepts are rejected here.
        dispatcher.register(class_2170.method_9247("place").requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("structure").then(class_2170.method_9244("structure", new IdArgument())
                        .executes(c -> place(c, class_2338.ofFloored(c.getSource().method_9222().field_1352, c.getSource().method_9222().field_1351,
                                c.getSource().method_9222().field_1350)))
                        .then(class_2170.method_9244("x", IntegerArgumentType.integer(-30000000, 30000000))
                                .then(class_2170.method_9244("y", IntegerArgumentType.integer(-2048, 2048))
                                        .then(class_2170.method_9244("z", IntegerArgumentType.integer(-30000000, 30000000))
                                                .executes(c -> place(c, new class_2338(IntegerArgumentType.getInteger(c, "x"),
                                                        IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"))))))))));
        dispatcher.register(class_2170.method_9247("advancement").requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("grant").then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9247("only").then(class_2170.method_9244("advancement", new IdArgument())
                                .executes(c -> grant(c, null))
                                .then(class_2170.method_9244("criterion", StringArgumentType.word())
                                        .executes(c -> grant(c, StringArgumentType.getString(c, "criterion")))))))));
    }

    private static int place(CommandContext<class_2168> c, class_2338 pos) {
        String name = c.getArgument("structure", String.class);
        class_2378<class_3195> structures = Worldgen.registry(class_7924.field_41246);
        class_3195 structure = structures.method_10223(class_2960.method_60654(name));
        if (structure == null) {
            c.getSource().method_9213(class_2561.method_43470("There is no structure with type \"" + name + "\""));
            return 0;
        }
        var start = c.getSource().method_9225().method_27056().place(structure, pos);
        c.getSource().method_9226(() -> class_2561.method_43470("Generated structure " + class_2960.method_60654(name) + " at " + pos.method_23854()
                + " (" + start.method_14969() + ")"), true);
        return 1;
    }

    private static int grant(CommandContext<class_2168> c, String criterion) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        String id = c.getArgument("advancement", String.class);
        class_8779 advancement = c.getSource().method_9211().method_3851().method_12896(class_2960.method_60654(id));
        if (advancement == null) {
            c.getSource().method_9213(class_2561.method_43470("Unknown advancement: " + id));
            return 0;
        }
        Collection<class_3222> targets = class_2186.method_9312(c, "targets");
        int granted = 0;
        for (class_3222 player : targets) {
            // A named criterion is passed on without checking that the advancement has it, whereas
            // vanilla fails the command with an error for a criterion the advancement does not
            // contain.
            for (String name : criterion != null ? java.util.List.of(criterion) : advancement.value().criteria().keySet()) {
                if (player.method_14236().method_12878(advancement, name)) granted++;
            }
        }
        int n = granted;
        // Success feedback is sent even when no criterion was granted, whereas vanilla throws a
        // command error when nothing could be granted.
        c.getSource().method_9226(() -> class_2561.method_43470("Granted " + n + " criteria of [" + id + "] to " + targets.size() + " player(s)"), true);
        return granted;
    }

    /** A resource id ("minecraft:" may be left out): namespace:path characters up to the next space. */
    static final class IdArgument implements com.mojang.brigadier.arguments.ArgumentType<String> {
        @Override public String parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
            int start = reader.getCursor();
            while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_:./-".indexOf(reader.peek()) >= 0) reader.skip();
            String text = reader.getString().substring(start, reader.getCursor());
            if (text.isEmpty() || class_2960.method_12829(text) == null) {
                reader.setCursor(start);
                throw new com.mojang.brigadier.exceptions.CommandSyntaxException("Invalid id", reader.getString(), start);
            }
            return text;
        }
    }
}
