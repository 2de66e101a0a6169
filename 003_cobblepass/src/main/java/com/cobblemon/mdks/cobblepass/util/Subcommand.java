package com.cobblemon.mdks.cobblepass.util;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.minecraft.class_2168;

/**
 * Subcomando de /battlepass: construye su nodo y se ejecuta sin argumentos.
 */
public abstract class Subcommand {
    protected final String usage;

    public Subcommand(String usage) {
        this.usage = usage;
    }

    public abstract LiteralCommandNode<class_2168> build();

    public abstract int run(CommandContext<class_2168> context);
}
