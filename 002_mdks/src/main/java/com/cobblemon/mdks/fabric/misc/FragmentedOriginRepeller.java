package com.cobblemon.mdks.fabric.misc;

import com.cobblemon.mdks.block.ModBlocks;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class FragmentedOriginRepeller {

    private static final int RADIUS = 32;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {

                    if (!(entity instanceof PokemonEntity pokemonEntity)) {
                        continue;
                    }

                    if (pokemonEntity.field_6012 != 1) {
                        continue;
                    }

                    class_2338 spawnPos = pokemonEntity.method_24515();

                    boolean isRepelled = class_2338.method_25997(
                                    spawnPos,
                                    RADIUS,
                                    RADIUS,
                                    pos -> world.method_8320(pos).method_27852(ModBlocks.FRAGMENTED_ORIGIN_BLOCK)
                            )
                            .isPresent();

                    if (isRepelled) {
                        pokemonEntity.method_31472();
                    }
                }
            }
        });
    }
}
