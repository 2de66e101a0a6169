/*
 * Runs the type-chart item. Using it sends the player a packet to open the chart screen. Using it
 * on a Pokémon prints that Pokémon's type profile in chat, but only if the player's Pokédex has at
 * least an encounter record for its species. analyzeSinglePokemon builds the profile from
 * TypeCalculator.calculateCombined and the TypeChartData maps. It renders names through
 * buildTranslatableTypeList and colours through getFormattingForCategory. The item also leaves a
 * copy of itself as its crafting remainder.
 */
package com.cobblemon.mdks.fabric.items;

import com.cobblemon.mdks.fabric.data.TypeCalculator;
import com.cobblemon.mdks.fabric.data.TypeChartData;
import com.cobblemon.mdks.fabric.network.TypeChartNetworking;
import com.cobblemon.mdks.fabric.suoni.Suoni;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.AbstractPokedexManager;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.SpeciesDexRecord;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

public class TypeChartItem extends class_1792 {

    public TypeChartItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Same gate as the calculator item: the packet and the sound need field_9236 to be false
        // and a class_3222 user.
        if (!world.field_9236 && user instanceof class_3222 serverPlayer) {
            TypeChartNetworking.sendOpenScreenPacket(serverPlayer);
            world.method_43128(null, serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(), Suoni.PAGINA, class_3419.field_15248, 1.0f, 1.0f);
            return class_1271.method_22427(user.method_5998(hand));
        }
        return class_1271.method_22430(user.method_5998(hand));
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 entity, class_1268 hand) {
        // Any PokemonEntity target returns field_21466, even when no profile is shown or
        // field_9236 is true. Other targets fall through to field_5811.
        if (entity instanceof PokemonEntity targetPokemonEntity) {
            if (!player.method_37908().field_9236 && player instanceof class_3222 serverPlayer) {
                
                Pokemon targetPokemon = targetPokemonEntity.getPokemon();
                Species species = targetPokemon.getSpecies();
                
                AbstractPokedexManager pokedexManager = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(serverPlayer);
                class_2960 speciesIdentifier = species.getResourceIdentifier();
                // Records are keyed by the species resource identifier, so all Pokémon of one
                // species share one record. A species with no entry gives null.
                SpeciesDexRecord record = pokedexManager.getSpeciesRecords().get(speciesIdentifier);
                
                // The null check runs first, so a species with no record gets the unknown-Pokémon
                // message instead of an exception. Only ENCOUNTERED or higher unlocks the sound
                // and the profile.
                if (record != null && record.hasAtLeast(PokedexEntryProgress.ENCOUNTERED)) {
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), Suoni.PAGINA, class_3419.field_15248, 1.0f, 1.0f);
                    analyzeSinglePokemon(serverPlayer, targetPokemon);
                } else {
                    player.method_7353(class_2561.method_43471("chat.ultratypechart.profile.unknown_pokemon"), false);
                }
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    /**
     * Every line is collected first and sent at the end, one chat message per entry. The order is
     * fixed: divider, title, defensive section, offensive section.
     */
    private void analyzeSinglePokemon(class_3222 player, Pokemon targetPokemon) {
        List<String> pokemonTypes = new ArrayList<>();
        for (ElementalType t : targetPokemon.getTypes()) {
            pokemonTypes.add(t.getName());
        }

        List<class_2561> messages = new ArrayList<>();
        messages.add(class_2561.method_43471("chat.ultratypechart.profile.divider").method_27692(class_124.field_1079));
        messages.add(class_2561.method_43469("chat.ultratypechart.profile.title", targetPokemon.getSpecies().getTranslatedName(), buildTranslatableTypeList(pokemonTypes)).method_27692(class_124.field_1065));
        messages.add(class_2561.method_43471("chat.ultratypechart.profile.defensive").method_27692(class_124.field_1054));
        
        // Each key of the returned map is a category translation key. It is used both as the
        // message key and, through getFormattingForCategory, to pick the line colour. Lines appear
        // in the map's iteration order.
        Map<String, List<String>> defensiveProfile = TypeCalculator.calculateCombined(pokemonTypes);
        // This flag stays true only if every category list is empty, or the map has no entries; in
        // that case the no_data line is added.
        boolean noDefenseData = true;
        for (Map.Entry<String, List<String>> entry : defensiveProfile.entrySet()) {
            String categoryKey = entry.getKey();
            List<String> typeList = entry.getValue();
            if (!typeList.isEmpty()) {
                class_2561 typesText = buildTranslatableTypeList(typeList);
                messages.add(class_2561.method_43469(categoryKey, typesText).method_27692(getFormattingForCategory(categoryKey)));
                noDefenseData = false;
            }
        }
        if (noDefenseData) {
            messages.add(class_2561.method_43471("chat.ultratypechart.profile.no_data").method_27692(class_124.field_1068));
        }
        
        messages.add(class_2561.method_43471("chat.ultratypechart.profile.offensive").method_27692(class_124.field_1054));
        // Each of the Pokémon's own types gets a heading, followed by up to three lists.
        // getOrDefault turns a type missing from a map into an empty list, and an empty list adds
        // no line. A dual-type Pokémon therefore gets two blocks, in getTypes order.
        for (String pokemonType : pokemonTypes) {
            messages.add(class_2561.method_43469("chat.ultratypechart.profile.attack_type", class_2561.method_43471("type.ultratypechart." + pokemonType)).method_27692(class_124.field_1075));
            List<String> strong = TypeChartData.STRONG_AGAINST.getOrDefault(pokemonType, List.of());
            if (!strong.isEmpty()) {
                messages.add(class_2561.method_43469("chat.ultratypechart.profile.super_effective", buildTranslatableTypeList(strong)).method_27692(getFormattingForCategory("chat.ultratypechart.profile.super_effective")));
            }
            List<String> weak = TypeChartData.POCO_EFFICACE.getOrDefault(pokemonType, List.of());
            if (!weak.isEmpty()) {
                messages.add(class_2561.method_43469("chat.ultratypechart.profile.not_effective", buildTranslatableTypeList(weak)).method_27692(getFormattingForCategory("chat.ultratypechart.profile.not_effective")));
            }
            List<String> immune = TypeChartData.NO_EFFETTO_SU.getOrDefault(pokemonType, List.of());
            if (!immune.isEmpty()) {
                messages.add(class_2561.method_43469("chat.ultratypechart.profile.no_effect_on", buildTranslatableTypeList(immune)).method_27692(getFormattingForCategory("chat.ultratypechart.profile.no_effect_on")));
            }
        }

        for (class_2561 msg : messages) {
            player.method_7353(msg, false);
        }
    }

    /**
     * Joins translated type names under the field_1068 base style. For example, [fire, water]
     * gives type.ultratypechart.fire, then ", ", then type.ultratypechart.water. Because the last
     * index gets no separator, n types get n-1 commas. An empty list yields empty text.
     */
    private class_2561 buildTranslatableTypeList(List<String> typeKeys) {
        class_5250 typesText = class_2561.method_43473().method_27692(class_124.field_1068);
        for (int i = 0; i < typeKeys.size(); i++) {
            typesText.method_10852(class_2561.method_43471("type.ultratypechart." + typeKeys.get(i)));
            if (i < typeKeys.size() - 1) {
                typesText.method_10852(class_2561.method_43470(", "));
            }
        }
        return typesText;
    }
    
    /**
     * Covers both the defensive and the offensive category keys. Any other key falls back to
     * field_1068, the same style used for the type lists.
     */
    private class_124 getFormattingForCategory(String categoryKey) {
        return switch (categoryKey) {
            case "chat.ultratypechart.profile.weak_4x" -> class_124.field_1079;
            case "chat.ultratypechart.profile.weak_2x" -> class_124.field_1061;
            case "chat.ultratypechart.profile.resist_05x" -> class_124.field_1060;
            case "chat.ultratypechart.profile.resist_025x" -> class_124.field_1077;
            case "chat.ultratypechart.profile.immune_0x" -> class_124.field_1080;
            case "chat.ultratypechart.profile.super_effective" -> class_124.field_1060;
            case "chat.ultratypechart.profile.not_effective" -> class_124.field_1061;
            case "chat.ultratypechart.profile.no_effect_on" -> class_124.field_1080;
            default -> class_124.field_1068;
        };
    }

    @Override
    public boolean method_7857() {
        return true;
    }

    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        return stack.method_7972();
    }
}
