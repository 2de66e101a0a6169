// Stand-in for Minecraft's EntityArgumentType (net.minecraft.command.argument.EntityArgumentType), player forms:
// an online player's name, or the selectors @s, @p, @r, @a (selectors need permission level 2).
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<class_2186.Selector> {
    private final boolean singleTarget;

    private class_2186(boolean singleTarget) { this.singleTarget = singleTarget; }

    public static class_2186 method_9305() { return new class_2186(true); }
    public static class_2186 method_9308() { return new class_2186(false); }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return method_9312(context, name).iterator().next();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, Selector.class).resolve(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }

    @Override public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if ("spra".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector type '@" + kind + "'", reader.getString(), start);
            }
            if (singleTarget && kind == 'a') {
                reader.setCursor(start);
                throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one", reader.getString(), start);
            }
            return new Selector(null, kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        return new Selector(name, ' ');
    }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> candidates = new ArrayList<>();
        if (context.getSource() instanceof class_2168 source) {
            if (source.method_9259(2)) candidates.addAll(singleTarget ? List.of("@p", "@r", "@s") : List.of("@a", "@p", "@r", "@s"));
            for (class_3222 p : source.method_9211().method_3760().method_14571()) candidates.add(p.method_7334().getName());
        }
        return class_2172.method_9265(candidates, builder);
    }

    /** A parsed target: a player name, or a selector kind (s, p, r, a). */
    public record Selector(String name, char kind) {
        public List<class_3222> resolve(class_2168 source) throws CommandSyntaxException {
            List<class_3222> online = source.method_9211().method_3760().method_14571();
            if (name != null) {
                class_3222 player = source.method_9211().method_3760().method_14566(name);
                return player == null ? List.of() : List.of(player);
            }
            if (!source.method_9259(2)) throw new CommandSyntaxException("Selector not allowed");
            return switch (kind) {
                case 's' -> source.method_44023() == null ? List.of() : List.of(source.method_44023());
                case 'a' -> online;
                case 'r' -> online.isEmpty() ? List.of() : List.of(online.get(host.Host.random().nextInt(online.size())));
                default -> online.stream().min(Comparator.comparingDouble(p -> p.method_19538().method_1022(source.method_9222()))).map(List::of).orElse(List.of());
            };
        }
    }
}
