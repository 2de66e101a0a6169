// Stand-in for Minecraft's EntityArgumentType (net.minecraft.command.argument.EntityArgumentType), player forms:
// an online player's name, or the selectors @s, @p, @r, @a (selectors need permission level 2); the entity forms also take
// @e (every living entity of every world); selectors may filter with [type=<entity type>,tag=<command tag>].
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
    private final boolean playersOnly;

    private class_2186(boolean singleTarget) { this(singleTarget, true); }
    private class_2186(boolean singleTarget, boolean playersOnly) { this.singleTarget = singleTarget; this.playersOnly = playersOnly; }

    /** Host: EntityArgumentType.entities() and entity(), the forms that take any entity. */
    public static class_2186 entities() { return new class_2186(false, false); }
    public static class_2186 entity() { return new class_2186(true, false); }

    /** Host: EntityArgumentType.getEntities / getEntity. */
    public static Collection<class_1297> getEntities(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        Collection<class_1297> entities = getOptionalEntities(context, name);
        if (entities.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return entities;
    }

    /** Host: EntityArgumentType.getOptionalEntities (none found is no error). */
    public static Collection<class_1297> getOptionalEntities(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).resolveEntities(context.getSource());
    }

    public static class_1297 getEntity(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        Collection<class_1297> entities = getEntities(context, name);
        if (entities.size() > 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        return entities.iterator().next();
    }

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
            if ((playersOnly ? "spra" : "spare").indexOf(kind) < 0) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector type '@" + kind + "'", reader.getString(), start);
            }
            if (singleTarget && (kind == 'a' || kind == 'e')) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Only one " + (playersOnly ? "player" : "entity") + " is allowed, but the provided selector allows more than one", reader.getString(), start);
            }
            // Minecraft's selector reader also takes many other options, such as limit, distance,
            // sort and name, and a leading '!' that negates a value. This stub reads only type and
            // tag, and any other key is an error. A '!' stays part of the value, so type=!cow
            // becomes "minecraft:!cow", which matches no entity.
            String type = null, tag = null;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    int at = reader.getCursor();
                    String key = reader.readUnquotedString();
                    if (!reader.canRead() || reader.read() != '=') throw new CommandSyntaxException("Expected value for option '" + key + "'", reader.getString(), at);
                    int from = reader.getCursor();
                    while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') reader.skip();
                    String value = reader.getString().substring(from, reader.getCursor());
                    switch (key) {
                        case "type" -> type = value.contains(":") ? value : "minecraft:" + value;
                        case "tag" -> tag = value;
                        default -> {
                            reader.setCursor(at);
                            throw new CommandSyntaxException("Unknown option '" + key + "'", reader.getString(), at);
                        }
                    }
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                if (!reader.canRead()) throw new CommandSyntaxException("Expected end of options", reader.getString(), reader.getCursor());
                reader.skip();
            }
            return new Selector(null, kind, type, tag);
        }
        // Minecraft also accepts an entity UUID here and rejects a name longer than 16 characters
        // that is not a UUID. This stub takes any unquoted word as a player name and looks it up
        // only among online players.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        return new Selector(name, ' ');
    }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> candidates = new ArrayList<>();
        if (context.getSource() instanceof class_2168 source) {
            if (source.method_9259(2)) candidates.addAll(singleTarget ? List.of("@p", "@r", "@s") : List.of("@a", "@p", "@r", "@s"));
            if (source.method_9259(2) && !playersOnly && !singleTarget) candidates.add("@e");
            for (class_3222 p : source.method_9211().method_3760().method_14571()) candidates.add(p.method_7334().getName());
        }
        return class_2172.method_9265(candidates, builder);
    }

    /** A parsed target: a player name, or a selector kind (s, p, r, a, e) with its type and tag filters (null: any). */
    public record Selector(String name, char kind, String type, String tag) {
        public Selector(String name, char kind) { this(name, kind, null, null); }

        private boolean matches(class_1297 e) {
            return (type == null || e.method_5864().toString().equals(type)) && (tag == null || e.method_5752().contains(tag));
        }

        /** The entities: @e every living one of every world, @s the source's entity, else the players. */
        public List<class_1297> resolveEntities(class_2168 source) throws CommandSyntaxException {
            List<class_1297> found = new ArrayList<>();
            if (kind == 'e' && source.method_9259(2)) {
                for (class_3218 world : source.method_9211().method_3738()) for (class_1297 e : world.entities()) if (e.method_5805()) found.add(e);
            } else if (kind == 's' && source.method_9259(2)) {
                if (source.method_9228() != null) found.add(source.method_9228());
            } else {
                found.addAll(resolve(source));
            }
            found.removeIf(e -> !matches(e));
            return found;
        }

        public List<class_3222> resolve(class_2168 source) throws CommandSyntaxException {
            List<class_3222> online = source.method_9211().method_3760().method_14571().stream().filter(this::matches).toList();
            if (name != null) {
                class_3222 player = source.method_9211().method_3760().method_14566(name);
                return player == null ? List.of() : List.of(player);
            }
            if (!source.method_9259(2)) throw new CommandSyntaxException("Selector not allowed");
            return switch (kind) {
                case 's' -> source.method_44023() == null || !matches(source.method_44023()) ? List.of() : List.of(source.method_44023());
                case 'a' -> online;
                case 'r' -> online.isEmpty() ? List.of() : List.of(online.get(host.Host.random().nextInt(online.size())));
                default -> online.stream().min(Comparator.comparingDouble(p -> p.method_19538().method_1022(source.method_9222()))).map(List::of).orElse(List.of());
            };
        }
    }
}
