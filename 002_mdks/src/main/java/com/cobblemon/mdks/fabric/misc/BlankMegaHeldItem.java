/*
 * Gives wild Pokémon from a fixed set of species a small chance to spawn already holding a mega
 * stone. register() subscribes one handler to Cobblemon's entity-spawn event. The handler stops
 * early if the world is the client, the species is not listed, an item is already held, the roll
 * fails or the item is not in the registry. Only a spawn that passes every check has the stone put
 * in its held-item slot.
 */
package com.cobblemon.mdks.fabric.misc;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class BlankMegaHeldItem {
    /**
     * When true the random roll is skipped, so every listed species that spawns empty-handed gets
     * a stone; when false the 1% roll below applies.
     */
    private static final boolean TEST_MODE = false;
    private static final String MEGA_STONE_ID = "mega_showdown:mega_stone";
    /**
     * Probability for each eligible spawn: the roll passes when a random double in [0, 1) is below
     * 0.01, so about 1 in 100 listed, empty-handed spawns get a stone.
     */
    private static final double HOLD_CHANCE = 0.01;

    /**
     * Compared with the lowercased species name, so every entry must be lowercase to match. Whole
     * evolution lines are listed, so pre-evolutions such as charmander can also spawn holding a
     * stone.
     */
    private static final Set<String> MEGA_EVOLUTION_LINES = Set.of(
            "bulbasaur", "ivysaur", "venusaur",
            "charmander", "charmeleon", "charizard",
            "squirtle", "wartortle", "blastoise",
            "weedle", "kakuna", "beedrill",
            "pidgey", "pidgeotto", "pidgeot",
            "abra", "kadabra", "alakazam",
            "slowpoke", "slowbro", "slowking",
            "gastly", "haunter", "gengar",
            "kangaskhan",
            "pinsir",
            "magikarp", "gyarados",
            "aerodactyl",

            "chikorita", "bayleef", "meganium",
            "cyndaquil", "quilava", "typhlosion",
            "totodile", "croconaw", "feraligatr",
            "mareep", "flaaffy", "ampharos",
            "onix", "steelix",
            "scyther", "scizor",
            "heracross",
            "houndour", "houndoom",
            "larvitar", "pupitar", "tyranitar",

            "treecko", "grovyle", "sceptile",
            "torchic", "combusken", "blaziken",
            "mudkip", "marshtomp", "swampert",
            "ralts", "kirlia", "gardevoir", "gallade",
            "sableye",
            "mawile",
            "aron", "lairon", "aggron",
            "meditite", "medicham",
            "electrike", "manectric",
            "carvanha", "sharpedo",
            "numel", "camerupt",
            "swablu", "altaria",
            "shuppet", "banette",
            "absol",
            "snorunt", "glalie", "froslass",
            "bagon", "shelgon", "salamence",
            "beldum", "metang", "metagross",
            "buneary", "lopunny",

            "gible", "gabite", "garchomp",
            "riolu", "lucario",
            "snover", "abomasnow",
            "audino",
            "tepig", "pignite", "emboar",
            "drilbur", "excadrill",
            "tynamo", "eelektrik", "eelektross",
            "litwick", "lampent", "chandelure",
            "venipede", "whirlipede", "scolipede",
            "scraggy", "scrafty",
            "golett", "golurk",
            "inkay", "malamar",

            "chespin", "quilladin", "chesnaught",
            "fennekin", "braixen", "delphox",
            "froakie", "frogadier", "greninja",
            "skrelp", "dragalge",
            "espurr", "meowstic",
            "litleo", "pyroar",
            "binacle", "barbaracle",
            "hawlucha",
            "pichu", "pikachu", "raichu",

            "crabrawler", "crabominable",
            "wimpod", "golisopod",
            "falinks",
            "starly", "staravia", "staraptor",
            "staryu", "starmie",
            "capsakid", "scovillain",
            "frigibax", "arctibax", "baxcalibur",

            "tatsugiri",
            "glimmet", "glimmora",

            "skarmory"
    );

    public static void register() {
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(event -> {
            PokemonEntity pokemonEntity = event.getEntity();

            // Returns on the client-side world, so the held item is set only once, on the server.
            if (pokemonEntity.method_37908().method_8608()) {
                return;
            }

            Pokemon pokemon = pokemonEntity.getPokemon();
            // Lowercasing lets a species named "Charizard" match the entry "charizard".
            String speciesName = pokemon.getSpecies().getName().toLowerCase();

            // Check if Pokemon is in a mega evolution line
            if (!MEGA_EVOLUTION_LINES.contains(speciesName)) {
                return;
            }

            // Check if Pokemon already has a held item
            if (!pokemon.heldItem().method_7960()) {
                // An item the Pokémon already holds is never replaced.
                return;
            }

            // Roll for hold chance
            if (!TEST_MODE && pokemonEntity.method_59922().method_43058() >= HOLD_CHANCE) {
                return;
            }

            // Get the mega stone item
            class_2960 itemRes = class_2960.method_12829(MEGA_STONE_ID);
            // Parsing gives null for a malformed id; the constant is well formed, so this guard
            // only matters if the id is edited.
            if (itemRes == null) {
                return;
            }

            // An id that the item registry doesn't know resolves to air rather than null, which is
            // why the next check compares with air; if no mod provides the stone, nothing is
            // given.
            class_1792 megaStoneItem = (class_1792) class_7923.field_41178.method_10223(itemRes);
            if (megaStoneItem == class_1802.field_8162) {
                return;
            }

            // Puts a new single stone stack into the held slot, which the checks above have shown
            // to be empty.
            pokemon.swapHeldItem(new class_1799(megaStoneItem), false, false);
        });
    }
}
