// Stand-in for Cobblemon's /spawnpokemonat <x> <y> <z> <properties> (permission level 2): a Pokémon with those properties
// (level=, shiny=, alpha=, moves=a,b, min_perfect_ivs=n ...) spawns at the position in the source's world; tag=<name> gives the
// entity that command tag.
package com.cobblemon.mod.common.command;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class SpawnPokemonAt {
    private SpawnPokemonAt() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The coordinates here are plain integers, so relative forms such as ~ are rejected,
        // unlike Cobblemon's command, which takes a position argument.
        dispatcher.register(class_2170.method_9247("spawnpokemonat").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("x", IntegerArgumentType.integer(-30000000, 30000000)).then(class_2170.method_9244("y", IntegerArgumentType.integer(-30000000, 30000000))
                        .then(class_2170.method_9244("z", IntegerArgumentType.integer(-30000000, 30000000))
                                .then(class_2170.method_9244("properties", StringArgumentType.greedyString()).executes(SpawnPokemonAt::execute))))));
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String text = StringArgumentType.getString(context, "properties");
        PokemonProperties properties = PokemonProperties.parse(text);
        if (properties.getSpecies() == null || com.cobblemon.mod.common.api.pokemon.PokemonSpecies.getByName(properties.getSpecies()) == null) {
            source.method_9213(class_2561.method_43470("Invalid Pokémon properties: " + text));
            return 0;
        }
        Pokemon pokemon = properties.create(null);
        properties.apply(pokemon);
        int perfect = 0;
        for (String part : text.split("\\s+")) if (part.startsWith("min_perfect_ivs=")) perfect = Integer.parseInt(part.substring(16));
        List<Stats> stats = new ArrayList<>(List.of(Stats.PERMANENT));
        Collections.shuffle(stats);
        for (int i = 0; i < Math.min(perfect, stats.size()); i++) pokemon.getIvs().set(stats.get(i), 31);
        PokemonEntity entity = new PokemonEntity(source.method_9225(), pokemon);
        entity.method_5814(IntegerArgumentType.getInteger(context, "x") + 0.5, IntegerArgumentType.getInteger(context, "y"),
                IntegerArgumentType.getInteger(context, "z") + 0.5);
        for (String part : text.split("\\s+")) if (part.startsWith("tag=")) entity.method_5780(part.substring(4));
        source.method_9225().method_8649(entity);
        return 1;
    }
}
