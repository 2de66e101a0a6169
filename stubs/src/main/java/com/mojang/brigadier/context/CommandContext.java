// Stand-in for Brigadier's CommandContext: the source, the input, the parsed arguments and nodes of one command run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    /** A parsed node and the part of the input [start, end) it was read from. */
    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {}

    private final S source;
    private final String input;
    private final CommandNode<S> root;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContext(S source, String input, CommandNode<S> root) {
        this.source = source;
        this.input = input;
        this.root = root;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> getRootNode() { return root; }
    public List<ParsedNode<S>> getNodes() { return nodes; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null && !arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(value);
    }

    // Building the context while parsing (Brigadier's CommandContextBuilder).
    public CommandContext<S> copy() {
        CommandContext<S> copy = new CommandContext<>(source, input, root);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.start = start;
        return copy;
    }

    public CommandContext<S> withArgument(String name, Object value) { arguments.put(name, value); return this; }
    public CommandContext<S> withNode(CommandNode<S> node, int start, int end) { nodes.add(new ParsedNode<>(node, start, end)); return this; }
    public CommandContext<S> withCommand(Command<S> command) { this.command = command; return this; }

    // --- redirects: the context parsed after a redirect (from `start` in the input), and a copy for another source
    private CommandContext<S> child;
    private int start;

    public CommandContext<S> getChild() { return child; }
    public CommandContext<S> getLastChild() { return child == null ? this : child.getLastChild(); }
    public CommandContext<S> withChild(CommandContext<S> child) { this.child = child; return this; }
    public CommandContext<S> startingAt(int start) { this.start = start; return this; }
    public boolean hasNodes() { return !nodes.isEmpty(); }
    /** The modifier of the redirect this context's last node makes (null: the source goes on unchanged). */
    public com.mojang.brigadier.RedirectModifier<S> getRedirectModifier() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).node().getRedirectModifier(); }
    public boolean isForked() { return !nodes.isEmpty() && nodes.get(nodes.size() - 1).node().isFork(); }

    public CommandContext<S> copyFor(S source) {
        CommandContext<S> copy = new CommandContext<>(source, input, root);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.child = child;
        copy.start = start;
        return copy;
    }

    /** The node whose children complete the text at the cursor, and where that text starts. */
    public ParsedNode<S> findSuggestionContext(int cursor) {
        if (child != null && cursor >= child.start) return child.findSuggestionContext(cursor);
        CommandNode<S> parent = root;
        for (ParsedNode<S> parsed : nodes) {
            if (parsed.start() <= cursor && cursor <= parsed.end()) return new ParsedNode<>(parent, parsed.start(), cursor);
            parent = parsed.node();
        }
        int from = nodes.isEmpty() ? start : nodes.get(nodes.size() - 1).end() + 1;
        return new ParsedNode<>(parent, Math.min(from, cursor), cursor);
    }
}
