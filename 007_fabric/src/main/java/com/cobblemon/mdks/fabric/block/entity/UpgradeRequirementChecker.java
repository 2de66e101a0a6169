/*
 * Decides whether a Pokémon satisfies a GeneratorBlockEntity.UpgradeRequirements record through
 * one static method that keeps no instance state. Two static sets of species identifiers back the
 * mythical and legendary checks, and the static initializer fills them before the method can run.
 * The method rejects null input and accepts any Pokémon when the record sets no criterion.
 * Otherwise it runs the species, type, shiny, hidden-ability, mythical and legendary checks in
 * turn, returning false at the first one that fails. After initialization the sets are only read,
 * never written.
 */
package com.cobblemon.mdks.fabric.block.entity;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * A utility class to check if a Pokémon meets the upgrade requirements for a Generator.
 */
public class UpgradeRequirementChecker {

    // Static sets to quickly identify Legendary and Mythical Pokémon by species ID
    private static final Set<class_2960> LEGENDARY_POKEMON_IDS = new HashSet<>();
    /**
     * The mythical check tests membership in this set against the species' resourceIdentifier, so
     * an entry counts only if it equals that identifier exactly.
     */
    private static final Set<class_2960> MYTHICAL_POKEMON_IDS = new HashSet<>();

    static {
        // Legendary Pokémon List
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:articuno"));
        // Each string is turned by class_2960.method_60654 into the identifier type held in the
        // set. Adding an entry here is the only way a species can pass the legendary check.
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zapdos"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:moltres"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:mewtwo"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:raikou"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:entei"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:suicune"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:lugia"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:hooh"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:regirock"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:regice"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:registeel"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:latias"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:latios"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:kyogre"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:groudon"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:rayquaza"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:uxie"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:mesprit"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:azelf"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:dialga"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:palkia"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:heatran"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:regigigas"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:giratina"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:cresselia"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:cobalion"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:terrakion"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:virizion"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tornadus"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:thundurus"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:reshiram"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zekrom"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:landorus"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:kyurem"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:xerneas"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:yveltal"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zygarde"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tapukoko"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tapulele"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tapubulu"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tapufini"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:solgaleo"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:lunala"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:necrozma"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:cosmog"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:cosmoem"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:typenull"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:silvally"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zacian"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zamazenta"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:eternatus"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:kubfu"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:urshifu"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:regieleki"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:regidrago"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:glastrier"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:spectrier"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:calyrex"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:koraidon"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:miraidon"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tinglu"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:chienpao"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:wochien"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:chiyu"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:ogerpon"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tera_ogrepon_wellspring"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tera_ogrepon_hearthflame"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:tera_ogrepon_cornerstone"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:gougingfire"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:ragingbolt"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:ironboulder"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:ironcrown"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:terapagos"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:munkidori"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:okidogi"));
        LEGENDARY_POKEMON_IDS.add(class_2960.method_60654("cobblemon:fezandipiti"));

        // Mythical Pokémon List
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:mew"));
        // No ID appears in both the mythical and the legendary set, so a record with both
        // requiredMythical and requiredLegendary set returns false for every Pokémon.
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:celebi"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:jirachi"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:deoxys"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:manaphy"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:phione"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:darkrai"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:shaymin"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:arceus"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:victini"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:keldeo"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:meloetta"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:genesect"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:diancie"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:hoopa"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:volcanion"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:magearna"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:marshadow"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zeraora"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:meltan"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:melmetal"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:zarude"));
        MYTHICAL_POKEMON_IDS.add(class_2960.method_60654("cobblemon:pecharunt"));
    }

    /**
     * Checks if a given Pokémon meets all specified upgrade requirements.
     * This method performs all requirement checks in a single place.
     *
     * @param pokemon The Pokémon instance to check.
     * @param requirements The UpgradeRequirements record containing the criteria.
     * @return true if the Pokémon meets all requirements, false otherwise.
     */
    public static boolean checkPokemonMeetsUpgradeRequirements(Pokemon pokemon, GeneratorBlockEntity.UpgradeRequirements requirements) {
        // If there is no Pokémon or no requirements, then it doesn't meet the criteria.
        if (pokemon == null) {
            // A null Pokémon can meet nothing, so it fails even when the record sets no criteria.
            return false;
        }
        // A missing record counts as a failure, not as "no criteria"; only the all-unset case
        // below returns true.
        if (requirements == null) {
            return false;
        }

        // If no specific requirements are set (all optional fields are null/empty/false), then any Pokémon works.
        if (requirements.requiredSpeciesId() == null &&
            (requirements.requiredPokemonTypes() == null || requirements.requiredPokemonTypes().isEmpty()) &&
            !requirements.requiredShiny() &&
            !requirements.requiredHiddenAbility() &&
            !requirements.requiredMythical() &&
            !requirements.requiredLegendary()) {
            // Shortcut for a record with no criteria. A species ID that is non-null but has an
            // empty string form skips this branch, but check 1 also ignores it, so the method
            // still reaches true when nothing else is set.
            return true;
        }

        // 1. Check for a specific species ID
        if (requirements.requiredSpeciesId() != null && !requirements.requiredSpeciesId().toString().isEmpty()) {
            // The species must match by identifier equality. For example, a record asking for
            // cobblemon:mew rejects a Pokémon whose species identifier is cobblemon:mewtwo.
            if (!pokemon.getSpecies().resourceIdentifier.equals(requirements.requiredSpeciesId())) {
                // Returning here skips every later check. All checks must pass, so their order
                // only changes which test short-circuits, not the result.
                return false;
            }
        }

        // 2. Check for required Pokémon types (at least one must match if list is not empty)
        if (requirements.requiredPokemonTypes() != null && !requirements.requiredPokemonTypes().isEmpty()) {
            boolean foundMatchingRequiredType = false;
            // The types come from the current form rather than the species, so a form with its own
            // typing is judged by that typing. They are copied into a list so they can be scanned
            // once for each required type.
            List<ElementalType> pokemonTypesList = new ArrayList<>();
            for (ElementalType type : pokemon.getForm().getTypes()) {
                pokemonTypesList.add(type);
            }

            // Required types are OR-ed and matched by name, ignoring case. For example, with
            // ["Fire", "water"], a fire/flying Pokémon matches on the first entry and stops. A
            // grass/poison Pokémon tries both entries, finds nothing and fails.
            for (String requiredTypeId : requirements.requiredPokemonTypes()) {
                // Iterate through the Pokemon's actual types to check for a match with any required type from config.
                for (ElementalType pokemonActualType : pokemonTypesList) {
                    if (pokemonActualType.getName().equalsIgnoreCase(requiredTypeId)) {
                        foundMatchingRequiredType = true;
                        break; // Found a match for the current requiredTypeId, no need to check other pokemonActualTypes
                    }
                }
                if (foundMatchingRequiredType) {
                    break; // Found a match for one of the required types, no need to check other requiredTypeIds
                }
            }
            // Fails when no listed type equals any of the Pokémon's type names. A form that
            // reports no types always ends here whenever types are required.
            if (!foundMatchingRequiredType) {
                return false;
            }
        }


        // 3. Check for shiny status
        if (requirements.requiredShiny() && !pokemon.getShiny()) {
            // The shiny flag only demands shininess. When it is false, shiny and non-shiny Pokémon
            // both pass this step.
            return false;
        }

        // 4. Check for hidden ability
        if (requirements.requiredHiddenAbility()) {
            Ability currentAbility = pokemon.getAbility();
            // Without an ability or a template there is no name to compare against the hidden
            // ability, so the Pokémon fails here instead of reaching a null dereference below.
            if (currentAbility == null || currentAbility.getTemplate() == null) {
                return false; // Pokemon has no ability, or an invalid one
            }

            // The hidden ability is taken to be the last one in the species' ability pool
            AbilityPool speciesAbilityPool = pokemon.getSpecies().getAbilities();
            // The pool is copied into a list so its last element can be reached by index. The
            // result therefore depends on the pool's iteration order placing the hidden ability
            // last, and the list is rebuilt on every call.
            List<PotentialAbility> potentialAbilitiesList = new ArrayList<>();
            speciesAbilityPool.forEach(potentialAbilitiesList::add);

            // An empty pool has no last element, and get(size - 1) would throw, so the check fails
            // first.
            if (potentialAbilitiesList.isEmpty()) {
                return false; // Species has no abilities listed.
            }
            // Example: a pool iterating as [A, B, H] has size 3, so index 2 selects H as the
            // hidden ability. In a pool with one ability, that single ability counts as hidden, so
            // any Pokémon holding it passes.
            PotentialAbility hiddenPotentialAbility = potentialAbilitiesList.get(potentialAbilitiesList.size() - 1);
            if (hiddenPotentialAbility == null || hiddenPotentialAbility.getTemplate() == null) {
                return false; // Hidden ability is null or invalid.
            }

            // Compare the Pokemon's current ability template with the Species' hidden ability template
            if (!currentAbility.getTemplate().getName().equals(hiddenPotentialAbility.getTemplate().getName())) {
                // Abilities are compared by template name, not by object identity, so two separate
                // ability instances whose templates share a name count as a match.
                return false;
            }
        }

        // 5. Check for mythical status
        if (requirements.requiredMythical()) {
            // The lookup uses the species identifier alone, so every form of a listed species
            // counts as mythical and every unlisted species fails.
            if (!MYTHICAL_POKEMON_IDS.contains(pokemon.getSpecies().resourceIdentifier)) {
                return false;
            }
        }

        // 6. Check for legendary status
        if (requirements.requiredLegendary()) {
            // Same species-level lookup against the legendary set. A species missing from the
            // static initializer fails here whatever its other properties.
            if (!LEGENDARY_POKEMON_IDS.contains(pokemon.getSpecies().resourceIdentifier)) {
                return false;
            }
        }

        // All checks passed, the Pokemon meets the requirements.
        return true;
    }
}
