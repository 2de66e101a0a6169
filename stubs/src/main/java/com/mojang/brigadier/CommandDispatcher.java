// Stand-in for Brigadier's CommandDispatcher: the command tree; parses a line against it, runs the command, offers completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    // Minecraft's wording of Brigadier's two dispatcher errors
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw new CommandSyntaxException(context.getNodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, reader.getString(), reader.getCursor());
        }
        if (context.getLastChild().getCommand() == null) throw new CommandSyntaxException(UNKNOWN_COMMAND, reader.getString(), reader.getCursor());
        if (context.getChild() == null) return context.getCommand().run(context);
        // redirects: each context hands its sources (changed by the redirect's modifier) to the next; a fork goes on past errors
        boolean forked = false;
        int result = 0, successfulForks = 0;
        List<CommandContext<S>> contexts = List.of(context);
        while (!contexts.isEmpty()) {
            List<CommandContext<S>> next = new ArrayList<>();
            for (CommandContext<S> c : contexts) {
                CommandContext<S> child = c.getChild();
                if (child != null) {
                    forked |= c.isForked();
                    if (!child.hasNodes()) continue;
                    if (c.getRedirectModifier() == null) {
                        next.add(child.copyFor(c.getSource()));
                        continue;
                    }
                    try {
                        for (S s : c.getRedirectModifier().apply(c)) next.add(child.copyFor(s));
                    } catch (CommandSyntaxException e) {
                        if (!forked) throw e;
                    }
                } else if (c.getCommand() != null) {
                    try {
                        // No ResultConsumer is told how each command ends here, where Brigadier
                        // reports every success and failure to the dispatcher's consumer.
                        result += c.getCommand().run(c);
                        successfulForks++;
                    } catch (CommandSyntaxException e) {
                        if (!forked) throw e;
                    }
                }
            }
            contexts = next;
        }
        return forked ? successfulForks : result;
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command, root));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContext<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(source)) continue;
            CommandContext<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(originalReader);
            try {
                // A RuntimeException from an argument parser escapes here, where Brigadier turns
                // it into a CommandSyntaxException and records it as a parse error for that node.
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            if (reader.canRead(child.getRedirect() == null ? 2 : 1)) {
                reader.skip();
                if (child.getRedirect() != null) {
                    // a redirect: the rest is parsed from the target node, into a child context
                    CommandContext<S> childContext = new CommandContext<>(source, reader.getString(), child.getRedirect()).startingAt(reader.getCursor());
                    ParseResults<S> parse = parseNodes(child.getRedirect(), reader, childContext);
                    context.withChild(parse.getContext());
                    potentials.add(new ParseResults<>(context, parse.getReader(), parse.getExceptions()));
                } else {
                    potentials.add(parseNodes(child, reader, context));
                }
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator.<ParseResults<S>, Boolean>comparing(p -> p.getReader().canRead())
                    .thenComparing(p -> !p.getExceptions().isEmpty()));
            return potentials.get(0);
        }
        return new ParseResults<>(contextSoFar, originalReader, errors);
    }

    /** What the player is offered on pressing Tab at the end of the line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext().getLastChild(); // after a redirect, the line ends in the child context
        String input = parse.getReader().getString();
        CommandContext.ParsedNode<S> at = context.findSuggestionContext(input.length());
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : at.node().getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                // Each child's suggestions are waited for one after another here, where Brigadier
                // combines the futures without blocking.
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, at.start())).join());
            } catch (CommandSyntaxException ignored) {
                // a provider that cannot answer offers nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(at.start(), all));
    }
}
