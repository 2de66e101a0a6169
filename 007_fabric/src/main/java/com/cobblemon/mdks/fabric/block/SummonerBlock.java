/*
 * A block with a SummonerBlockEntity whose right-click, on the server, first crafts from the
 * main-hand stack: nine Bloodmoon Tears become a Darkrai Orb, and nine of a Zapdos, Articuno or
 * Moltres fragment become that bird's summon item. Otherwise a held summon item or orb names a
 * species, which is looked up, spawned as a level 70 Pokémon at the player's position and put into
 * a PvE battle with the player. A successful battle start plays a sound at the block and triggers
 * the entity's summon animation, and each summon attempt uses up one held item.
 */
package com.cobblemon.mdks.fabric.block;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.block.entity.SummonerBlockEntity;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Optional;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class SummonerBlock extends class_2248 implements class_2343 {

    public SummonerBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SummonerBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 blockState, class_1937 level, class_2338 blockPos, class_1657 player,
                                 class_3965 blockHitResult) {
        if (level.method_8608()) {
            return class_1269.field_5812;
        }

        // Only the main-hand stack is read; the off hand is never checked.
        class_1799 heldItem = player.method_6047();

        // Handle Bloodmoon Tear -> Darkrai Orb (9x)
        if (!heldItem.method_7960() && heldItem.method_7947() >= 9 && heldItem.method_7909() == AHMod.BLOODMOON_TEAR) {
            heldItem.method_7934(9);
            player.method_31548().method_7394(new class_1799(AHMod.DARKRAI_ORB));
            return class_1269.field_5812;
        }
        // Handle Fragment -> Summon Item (9x)
        else if (!heldItem.method_7960() && heldItem.method_7947() >= 9) {
            if (heldItem.method_7909() == AHMod.ZAPDOS_FRAG) {
                heldItem.method_7934(9);
                player.method_31548().method_7394(new class_1799(AHMod.ZAPDOS_SUMMON));
                return class_1269.field_5812;
            } else if (heldItem.method_7909() == AHMod.ARTICUNO_FRAG) {
                heldItem.method_7934(9);
                player.method_31548().method_7394(new class_1799(AHMod.ARTICUNO_SUMMON));
                return class_1269.field_5812;
            } else if (heldItem.method_7909() == AHMod.MOLTRES_FRAG) {
                heldItem.method_7934(9);
                player.method_31548().method_7394(new class_1799(AHMod.MOLTRES_SUMMON));
                return class_1269.field_5812;
            }
        }

        // The value unknown means no summon item is held; the chain below maps each summon item
        // and the orb to a lowercase species name.
        String pokemonName = "unknown";
        int levelPokemon = 70;

        if (!heldItem.method_7960()) {
            if (heldItem.method_7909() == AHMod.ZAPDOS_SUMMON) {
                pokemonName = "zapdos";
            } else if (heldItem.method_7909() == AHMod.ARTICUNO_SUMMON) {
                pokemonName = "articuno";
            } else if (heldItem.method_7909() == AHMod.MOLTRES_SUMMON) {
                pokemonName = "moltres";
            } else if (heldItem.method_7909() == AHMod.DARKRAI_ORB) {
                pokemonName = "darkrai";
            }
        }

        if (!pokemonName.equals("unknown") && player instanceof class_3222 serverPlayer) {
            String speciesName = pokemonName;
            // Does a linear, case-insensitive scan over every registered species and takes the
            // first match.
            Optional<Species> speciesOptional = PokemonSpecies.INSTANCE.getSpecies().stream()
                    .filter(candidate -> candidate.getName().equalsIgnoreCase(speciesName))
                    .findFirst();

            if (speciesOptional.isPresent()) {
                Species species = speciesOptional.get();
                PokemonProperties props = new PokemonProperties();
                props.setSpecies(species.getName());
                // The level is fixed at 70 here.
                props.setLevel(70);
                Pokemon pokemon = props.create(null);
                PokemonEntity summonedPokemon = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
                // The Pokémon spawns on the player's current coordinates, not at the block.
                summonedPokemon.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
                level.method_8649(summonedPokemon);
                player.method_43496(class_2561.method_43470("Summoned " + speciesName.toUpperCase() + "!"));


                // The success callback re-reads the entity at blockPos and triggers the animation
                // only if it is a SummonerBlockEntity. Both callbacks return null because their
                // function type expects a return value.
                BattleStartResult result = BattleBuilder.INSTANCE.pve(serverPlayer, summonedPokemon);
                result.ifSuccessful((battle) -> {
                            level.method_8396(null, blockPos, class_3417.field_14865, class_3419.field_15248, 1.0F, 1.0F);
                            class_2586 blockEntity = level.method_8321(blockPos);
                            if (blockEntity instanceof SummonerBlockEntity entity) {
                                entity.triggerAnimation("summon_animation");
                            }
                            return null;
                        })
                        .ifErrored((errored) -> {
                            player.method_43496(class_2561.method_43470("Battle with " + speciesName.toUpperCase() + " could not be started."));
                            return null;
                        });

            } else {
                player.method_43496(class_2561.method_43470("Could not find the specified Pokémon species."));
            }

            // One item is removed after every attempt that reaches this point, whether or not the
            // species was found and whether or not the battle started.
            heldItem.method_7934(1);
            return class_1269.field_5812;
        } else {
            // With no summon item, or a player that is not a class_3222, nothing is consumed and
            // field_5811 is returned.
            return class_1269.field_5811;
        }
    }
}
