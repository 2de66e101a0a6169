// Stand-in for Brigadier's ArgumentBuilder: the fluent form (then, requires, executes) that builds a command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.Collection;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) { return then(argument.build()); }

    public T then(CommandNode<S> argument) {
        // Unlike Brigadier, which throws IllegalStateException when children are added to a
        // redirected node, this stub adds them regardless.
        arguments.addChild(argument);
        return getThis();
    }

    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    // redirects: after this node, parsing goes on at the target node (a fork runs the rest once per source the modifier gives)
    private CommandNode<S> target;
    private com.mojang.brigadier.RedirectModifier<S> modifier;
    private boolean forks;

    public T redirect(CommandNode<S> target) { return forward(target, null, false); }
    public T redirect(CommandNode<S> target, com.mojang.brigadier.SingleRedirectModifier<S> modifier) {
        return forward(target, modifier == null ? null : c -> java.util.List.of(modifier.apply(c)), false);
    }
    public T fork(CommandNode<S> target, com.mojang.brigadier.RedirectModifier<S> modifier) { return forward(target, modifier, true); }
    public T forward(CommandNode<S> target, com.mojang.brigadier.RedirectModifier<S> modifier, boolean fork) {
        // Brigadier throws IllegalStateException when forwarding a node that already has children;
        // this stub stores the target without that check.
        this.target = target;
        this.modifier = modifier;
        this.forks = fork;
        return getThis();
    }
    public CommandNode<S> getRedirect() { return target; }

    public Collection<CommandNode<S>> getArguments() { return arguments.getChildren(); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }

    public abstract CommandNode<S> build();

    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : getArguments()) node.addChild(child);
        if (target != null) node.setRedirect(target, modifier, forks);
        return node;
    }
}
