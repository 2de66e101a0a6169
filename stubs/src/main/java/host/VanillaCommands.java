// Host: the vanilla commands a job needs. /give <targets> <item> [count] (permission level 2): the items go into the
// targets' inventories, and what does not fit is dropped at their feet.
// /reload (level 2): the server reads its data packs again. /tag <targets> add|remove <name> (level 2): command tags.
// /execute in <dimension> run …, /execute as <targets> run … (level 2): the rest of the line runs with the changed source (a
// redirect into the command tree; `as` forks, once per entity). /kill <targets> (level 2). /data modify entity <target> <key>
// set value <value> (level 2): a top-level key of the entity's NBT (what its writeNbt/readNbt keep) is set to an SNBT value.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class VanillaCommands {
    private VanillaCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        WorldCommands.register(dispatcher); // /place structure, /advancement grant
        // /execute: in changes the world, as the entity (one run each), run goes on at the root of the tree
        com.mojang.brigadier.tree.LiteralCommandNode<class_2168> execute = dispatcher.register(class_2170.method_9247("execute").requires(source -> source.method_9259(2)));
        // Only run, in and as exist under /execute here, of vanilla's many subcommands.
        dispatcher.register(class_2170.method_9247("execute")
                .then(class_2170.method_9247("run").redirect(dispatcher.getRoot()))
                .then(class_2170.method_9247("in").then(class_2170.method_9244("dimension", new DimensionArgument())
                        .redirect(execute, c -> c.getSource().method_9227(DimensionArgument.world(c, "dimension")))))
                .then(class_2170.method_9247("as").then(class_2170.method_9244("targets", class_2186.entities())
                        .fork(execute, c -> class_2186.getOptionalEntities(c, "targets").stream().map(e -> c.getSource().method_9232(e)).toList()))));
        // Targets are required here, unlike vanilla /kill, which kills the command's source when
        // no target is given.
        dispatcher.register(class_2170.method_9247("kill").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.entities()).executes(c -> kill(c.getSource(), class_2186.getEntities(c, "targets")))));
        // The path is one word naming a key, unlike vanilla /data, which takes a full NBT path.
        dispatcher.register(class_2170.method_9247("data").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("modify").then(class_2170.method_9247("entity").then(class_2170.method_9244("target", class_2186.entity())
                        .then(class_2170.method_9244("path", com.mojang.brigadier.arguments.StringArgumentType.word())
                                .then(class_2170.method_9247("set").then(class_2170.method_9247("value").then(class_2170.method_9244("value", new NbtArgument())
                                        .executes(VanillaCommands::modifyEntity)))))))));
        // /reload: the data packs are read again
        dispatcher.register(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(c -> {
            c.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
            c.getSource().method_9211().reloadDataPacks();
            return 0;
        }));
        // /tag <targets> add|remove <name>: the entities' command tags
        dispatcher.register(class_2170.method_9247("tag").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9247("add").then(class_2170.method_9244("name", com.mojang.brigadier.arguments.StringArgumentType.word())
                                .executes(c -> tag(c, true))))
                        .then(class_2170.method_9247("remove").then(class_2170.method_9244("name", com.mojang.brigadier.arguments.StringArgumentType.word())
                                .executes(c -> tag(c, false))))));
        dispatcher.register(class_2170.method_9247("give").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9244("item", new ItemArgument())
                                .executes(c -> give(c.getSource(), class_2186.method_9312(c, "targets"), c.getArgument("item", class_1792.class), 1))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c.getSource(), class_2186.method_9312(c, "targets"), c.getArgument("item", class_1792.class),
                                                IntegerArgumentType.getInteger(c, "count")))))));
    }

    private static int tag(CommandContext<class_2168> c, boolean add) throws CommandSyntaxException {
        String name = com.mojang.brigadier.arguments.StringArgumentType.getString(c, "name");
        int changed = 0;
        // Targets are players only here, where vanilla /tag takes any entities, and when no tag
        // changes, 0 is returned instead of the command failing as in vanilla.
        for (class_3222 player : class_2186.method_9312(c, "targets")) changed += (add ? player.method_5780(name) : player.method_5738(name)) ? 1 : 0;
        int count = changed;
        c.getSource().method_9226(() -> class_2561.method_43470((add ? "Added tag '" : "Removed tag '") + name + "' " + (add ? "to " : "from ") + count + " entities"), true);
        return changed;
    }

    private static int kill(class_2168 source, Collection<class_1297> targets) {
        for (class_1297 entity : targets) entity.method_5768();
        String what = targets.size() == 1 ? targets.iterator().next().method_5476().getString() : targets.size() + " entities";
        source.method_9226(() -> class_2561.method_43470("Killed " + what), true);
        return targets.size();
    }

    private static int modifyEntity(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_1297 entity = class_2186.getEntity(c, "target");
        if (entity instanceof net.minecraft.class_1657) throw new CommandSyntaxException("Unable to modify player data");
        String path = com.mojang.brigadier.arguments.StringArgumentType.getString(c, "path");
        net.minecraft.class_2520 value = c.getArgument("value", net.minecraft.class_2520.class);
        net.minecraft.class_2487 nbt = entity.method_5647(new net.minecraft.class_2487());
        if (value.equals(nbt.method_10580(path))) throw new CommandSyntaxException("Nothing changed. The specified properties already have these values");
        nbt.method_10566(path, value.method_10707());
        entity.method_5651(nbt);
        c.getSource().method_9226(() -> class_2561.method_43470("Modified entity data of " + entity.method_5476().getString()), true);
        return 1;
    }

    private static int give(class_2168 source, Collection<class_3222> targets, class_1792 item, int count) {
        for (class_3222 player : targets) {
            int left = count;
            // The count has no upper limit here, unlike vanilla /give, which refuses more than 100
            // stacks of the item; dropped leftovers also get no owner or pickup delay set.
            while (left > 0) {
                class_1799 stack = new class_1799(item, Math.min(left, item.getMaxCount()));
                left -= stack.method_7947();
                player.method_7270(stack);
                if (!stack.method_7960()) player.method_7328(stack, false);
            }
        }
        String name = "[" + new class_1799(item).method_7964().getString() + "]";
        String to = targets.size() == 1 ? targets.iterator().next().method_5477().getString() : targets.size() + " players";
        source.method_9226(() -> class_2561.method_43470("Gave " + count + " " + name + " to " + to), true);
        return targets.size();
    }

    /** A world's id ("minecraft:" may be left out); the world is looked up when the command runs. */
    static final class DimensionArgument implements ArgumentType<class_2960> {
        @Override public class_2960 parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
            if (id == null) throw new CommandSyntaxException("Invalid ID", reader.getString(), start);
            return id;
        }

        static net.minecraft.class_3218 world(CommandContext<class_2168> c, String name) throws CommandSyntaxException {
            class_2960 id = c.getArgument(name, class_2960.class);
            net.minecraft.class_3218 world = c.getSource().method_9211().method_3847(net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, id));
            if (world == null) throw new CommandSyntaxException("Unknown dimension '" + id + "'");
            return world;
        }

        @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
            List<String> ids = new ArrayList<>();
            if (context.getSource() instanceof class_2168 source) for (net.minecraft.class_3218 w : source.method_9211().method_3738()) ids.add(w.dimensionId().toString());
            return class_2172.method_9265(ids, builder);
        }
    }

    /** An SNBT value of one word: 1b, 2s, 3L, 1.5f, 2.5d or 2.5, 7 (an int), true/false (bytes), else a string. */
    static final class NbtArgument implements ArgumentType<net.minecraft.class_2520> {
        @Override public net.minecraft.class_2520 parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            String t = reader.getString().substring(start, reader.getCursor());
            if (t.isEmpty()) throw new CommandSyntaxException("Expected value", reader.getString(), start);
            String n = t.substring(0, t.length() - 1);
            try {
                if (t.matches("-?\\d+[bB]")) return new NbtValue((byte) 1, Byte.parseByte(n));
                if (t.matches("-?\\d+[sS]")) return new NbtValue((byte) 2, Short.parseShort(n));
                if (t.matches("-?\\d+[lL]")) return new NbtValue((byte) 4, Long.parseLong(n));
                if (t.matches("-?\\d*\\.?\\d+[fF]")) return new NbtValue((byte) 5, Float.parseFloat(n));
                if (t.matches("-?\\d*\\.?\\d+[dD]")) return new NbtValue((byte) 6, Double.parseDouble(n));
                if (t.matches("-?\\d*\\.\\d+")) return new NbtValue((byte) 6, Double.parseDouble(t));
                if (t.matches("-?\\d+")) return net.minecraft.class_2497.method_23247(Integer.parseInt(t));
            } catch (NumberFormatException e) {
                // out of range: read as a string, as Minecraft does
            }
            if (t.equals("true") || t.equals("false")) return new NbtValue((byte) 1, (byte) (t.equals("true") ? 1 : 0));
            // Quotes are stripped only from a single word; vanilla SNBT also reads quoted strings
            // with spaces and escapes, and compounds and lists, none of which parse here.
            return net.minecraft.class_2519.method_23256(t.length() > 1 && t.startsWith("\"") && t.endsWith("\"") ? t.substring(1, t.length() - 1) : t);
        }
    }

    /** An item id of the item registry ("minecraft:" may be left out). */
    static final class ItemArgument implements ArgumentType<class_1792> {
        /**
         * Only a bare id is read here; vanilla's item argument also accepts item data written
         * after the id.
         */
        @Override public class_1792 parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_:./-".indexOf(reader.peek()) >= 0) reader.skip();
            String text = reader.getString().substring(start, reader.getCursor());
            class_2960 id = class_2960.method_12829(text);
            class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
            if (item == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown item '" + text + "'", reader.getString(), start);
            }
            return item;
        }

        @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
            List<String> ids = new ArrayList<>();
            for (class_2960 id : class_7923.field_41178.method_10235()) ids.add(id.toString());
            return class_2172.method_9265(ids, builder);
        }
    }
}
