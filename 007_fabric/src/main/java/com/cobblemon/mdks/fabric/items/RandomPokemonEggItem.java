/*
 * Turns a right-click into a random Pokémon placed in the player's PC, at level 1, with its shiny
 * flag fixed by the item instance. On use, the server-side branch copies the Cobblemon species
 * list, drops every species whose identifier is in the static exclusion set or that is not
 * implemented, and picks one at random. It builds the Pokémon and tries to add it to the PC. If
 * that works, it shrinks the stack, announces the hatch to the server and plays a sound. Otherwise
 * it only messages the player and leaves the stack untouched.
 */
package com.cobblemon.mdks.fabric.items;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Un ítem que al usarse crea un Pokémon aleatorio y lo añade al PC del jugador.
 * Puede configurarse para generar Pokémon shiny o no.
 * Excluye ciertos Pokémon legendarios.
 */
public class RandomPokemonEggItem extends class_1792 {
    /**
     * Set once in the constructor and copied onto every Pokémon this item makes, so shiny and
     * non-shiny eggs are separate item instances of the same class.
     */
    private final boolean isShiny;
    // IDs de especies a excluir en formato "cobblemon:<nombre_legendario>"
    private static final Set<class_2960> EXCLUDED_SPECIES_IDS = new HashSet<>();

    static {
        // Legendarios, míticos, ultraentes y formas especiales excluidos
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:articuno"));
        // The set is static and filled once when the class loads, so every instance of the item
        // shares it. Adding an identifier twice has no effect because it is a HashSet.
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zapdos"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:moltres"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:mewtwo"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:mew"));

        // Matching later is by exact equality with a species' resource identifier, so an entry
        // only removes a species whose identifier is exactly this namespace and path.
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:raikou"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:entei"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:suicune"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:lugia"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:hooh"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:celebi"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regirock"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regice"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:registeel"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:latias"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:latios"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kyogre"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:groudon"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:rayquaza"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:jirachi"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:deoxys"));

        // Grouped by generation for readability; the order of insertion has no effect on
        // filtering.
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:uxie"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:mesprit"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:azelf"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:dialga"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:palkia"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:giratina"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cresselia"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:phione"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:manaphy"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:darkrai"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:shaymin"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:arceus"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:heatran"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regigigas"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:victini"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:reshiram"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zekrom"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kyurem"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cobalion"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:terrakion"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:virizion"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tornadus"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:thundurus"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:landorus"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:meloetta"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:genesect"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:keldeo"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:xerneas"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:yveltal"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zygarde"));
        // Form-suffixed entries like this one are checked the same way as plain names. They
        // exclude something only if some species reports this exact identifier, since the filter
        // never looks at individual forms.
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zygarde_10_forme"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zygarde_50_forme"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zygarde_complete_forme"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:hoopa"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:volcanion"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:diancie"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cosmog"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cosmoem"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:solgaleo"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:lunala"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:necrozma"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:magearna"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:marshadow"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zeraora"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:typenull"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:silvally"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapukoko"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapulele"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapubulu"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapufini"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:meltan"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:melmetal"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:nihilego"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:buzzwole"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:pheromosa"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:xurkitree"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:celesteela"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kartana"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:guzzlord"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:poipole"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:naganadel"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:stakataka"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:blacephalon"));

        // To let a species drop from eggs again, remove its line here; to block a new one, add its
        // identifier in the same namespace:path form.
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zacian"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zamazenta"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:eternatus"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kubfu"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:urshifu"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zarude"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:calyrex"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regidrago"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regieleki"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:glastrier"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:spectrier"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:chienpao"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tinglu"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:chiyu"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:wochien"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:koraidon"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:miraidon"));

        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ogerpon"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ursaluna_bloodmoon"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:pecharunt"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:enamorus"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:gougingfire"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ragingbolt"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ironboulder"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ironcrown"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:okidogi"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:munkidori"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:fezandipiti"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:terapagos"));

        // Formas específicas
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:shaymin_sky"));
        // Like the entries above, these are compared against species identifiers only.
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:giratina_origin"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tornadus_therian"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:thundurus_therian"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:landorus_therian"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kyurem_black"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kyurem_white"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:reshiram_fusion"));
        EXCLUDED_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zekrom_fusion"));
    }

    /**
     * The properties object is passed straight to the superclass; only the shiny flag is stored
     * here.
     */
    public RandomPokemonEggItem(class_1792.class_1793 properties, boolean isShiny) {
        super(properties);
        this.isShiny = isShiny;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // The stack in the hand that was used, returned unchanged on every failure path so the
        // item is not lost.
        class_1799 itemStack = player.method_5998(hand);
        // All generation, storage and broadcasting happens only when method_8608 is false; the
        // other branch just returns the stack.
        if (!world.method_8608()) { // Lógica del lado del servidor
            // The PC lookup and server broadcast below need the class_3222 type, so any other
            // player type is rejected with a message further down.
            if (player instanceof class_3222) {
                class_3222 serverPlayer = (class_3222) player;

                // A fresh copy is taken on each use, so filtering never changes the shared species
                // registry.
                List<Species> allAvailableSpecies = new ArrayList<>(PokemonSpecies.INSTANCE.getSpecies());

                // Both filters must pass; their order does not change the result, only how many
                // species reach the second check.
                List<Species> filteredSpecies = allAvailableSpecies.stream()
                        .filter(species -> !EXCLUDED_SPECIES_IDS.contains(species.getResourceIdentifier()))
                        .filter(species -> {return species.getImplemented();})
                        .collect(Collectors.toList());

                // This check must come before nextInt, which throws when its bound is zero.
                // Returning early also keeps the item from being consumed.
                if (filteredSpecies.isEmpty()) {
                    player.method_43496(class_2561.method_43470("§cCould not generate a Pokémon. There are no species available that meet the criteria."));
                    return class_1271.method_22431(itemStack);
                }

                // Uniform pick: with 800 eligible species, the index falls in 0 to 799 and each
                // species has a 1 in 800 chance.
                int randomIndex = ThreadLocalRandom.current().nextInt(filteredSpecies.size());
                Species speciesToSpawn = filteredSpecies.get(randomIndex);


                // The species is set by name rather than by object, then level 1 and the item's
                // shiny flag are applied before creation.
                PokemonProperties pokemonProperties = new PokemonProperties();
                pokemonProperties.setSpecies(speciesToSpawn.getName());
                pokemonProperties.setLevel(1);
                pokemonProperties.setShiny(this.isShiny);

                // The Pokémon is created without a player argument; it only reaches the player
                // through the PC add below.
                Pokemon newPokemon = pokemonProperties.create(null);

                // Añadir el Pokémon al PC del jugador
                boolean added = Cobblemon.INSTANCE.getStorage().getPC(serverPlayer).add(newPokemon);

                // A false result from add is treated as a full PC. No Pokémon is kept and the
                // stack is not shrunk.
                if (added) {
                    // Nombre del ítem antes de reducir la pila, que puede quedar vacía
                    String eggName = itemStack.method_7964().getString();
                    // When the player's ability flag field_7477 is true, the stack is left as is,
                    // so the item can be reused without limit.
                    if (!player.method_31549().field_7477) { 
                        itemStack.method_7934(1);
                    }
                    
                    // Read back from the created Pokémon instead of the field, so the message
                    // reflects what was actually stored.
                    String shinyPrefix = newPokemon.getShiny() ? "Shiny " : "";
                    // The § codes colour the text, and §r resets it before the Pokémon's name.
                    // With a shiny flag the message reads as "<player> has hatched a Shiny
                    // <species> from a <item name>!".
                    String messageContent = "§e" + player.method_5476().getString() + " §ahas hatched a §r" + shinyPrefix + newPokemon.getDisplayName().getString() + "§a from a " 
                            + eggName + "!";
                    // Sent through the server's player list, so every connected player sees the
                    // message, not just the user.
                    serverPlayer.method_5682().method_3760().method_43514(class_2561.method_43470(messageContent), false);
                    // Played at the player's block position with volume and pitch both 1.0.
                    // Passing null as the first argument means no player is singled out from
                    // hearing it.
                    world.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 1.0F, 1.0F);
                    // The success result carries the possibly shrunk stack; a stack of 1 may now
                    // be empty, which is why the name was read first.
                    return class_1271.method_22427(itemStack);
                } else {
                    // The stack returns unchanged with a failure result, so the player can try
                    // again after freeing PC space.
                    player.method_43496(class_2561.method_43470("§cYour PC is full! The Pokémon could not be generated."));
                    return class_1271.method_22431(itemStack);
                }
            } else {
                // Reached only when method_8608 is false but the player is not a class_3222, so
                // nothing is generated.
                player.method_43496(class_2561.method_43470("§cThere was an error because you are not a server player."));
                return class_1271.method_22431(itemStack);
            }
        } else { // Lógica del lado del cliente
            // Nothing is computed on this side; the stack is returned as is so the action can
            // continue, and the result of the use comes from the other branch.
            return class_1271.method_22430(itemStack); // Dejar pasar la acción en el cliente
        }

    }
    
}
