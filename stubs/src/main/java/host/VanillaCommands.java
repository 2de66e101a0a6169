// Host: the vanilla commands a job needs. /give <targets> <item> [count] (permission level 2): the items go into the
// targets' inventories, and what does not fit is dropped at their feet.
// /reload (level 2): the server reads its data packs again. /tag <targets> add|remove <name> (level 2): command tags.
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
        for (class_3222 player : class_2186.method_9312(c, "targets")) changed += (add ? player.method_5780(name) : player.method_5738(name)) ? 1 : 0;
        int count = changed;
        c.getSource().method_9226(() -> class_2561.method_43470((add ? "Added tag '" : "Removed tag '") + name + "' " + (add ? "to " : "from ") + count + " entities"), true);
        return changed;
    }

    private static int give(class_2168 source, Collection<class_3222> targets, class_1792 item, int count) {
        for (class_3222 player : targets) {
            int left = count;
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

    /** An item id of the item registry ("minecraft:" may be left out). */
    static final class ItemArgument implements ArgumentType<class_1792> {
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
