/*
 * Computes type effectiveness from TypeChartData in two directions: calculateCombined profiles a
 * list of defending types against every attacking type, and getEffectiveness scores one attacker
 * against a list of defenders. Both start at 1.0 and multiply once per defending type, so
 * TypeChartData.registerBaseTypes must have run first; before that, the lookups find nothing and
 * the results are empty or 1.0.
 */
package com.cobblemon.mdks.fabric.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeCalculator {

    /**
     * Groups attacking types by their exact product against pokemonTypes, in a LinkedHashMap whose
     * five keys stay in order from 0x up to 4x. A product of 1.0, or any other value such as 8.0,
     * goes in no list, and an empty pokemonTypes leaves every list empty.
     */
    public static Map<String, List<String>> calculateCombined(List<String> pokemonTypes) {
        Map<String, List<String>> results = new LinkedHashMap<>();
        results.put("chat.ultratypechart.profile.immune_0x", new ArrayList<>());
        results.put("chat.ultratypechart.profile.resist_025x", new ArrayList<>());
        results.put("chat.ultratypechart.profile.resist_05x", new ArrayList<>());
        results.put("chat.ultratypechart.profile.weak_2x", new ArrayList<>());
        results.put("chat.ultratypechart.profile.weak_4x", new ArrayList<>());

        // Ciclo su tutti i tipi attaccanti registrati
        Set<String> allAttackingTypes = new HashSet<>(TypeChartData.WEAK_AGAINST.keySet());

        for (String attackingType : allAttackingTypes) {
            double multiplier = 1.0;

            // 'defendingType' è il tipo difensivo del Pokémon
            for (String defendingType : pokemonTypes) {
                // 'attackingType' è il tipo offensivo che stiamo testando su 'defendingType'.

                if (TypeChartData.WEAK_AGAINST.getOrDefault(defendingType, List.of()).contains(attackingType)) {
                    multiplier *= 2.0;
                } else if (TypeChartData.RESISTENTE_A.getOrDefault(defendingType, List.of()).contains(attackingType)) {
                    multiplier *= 0.5;
                } else if (TypeChartData.IMMUNE_A.getOrDefault(defendingType, List.of()).contains(attackingType)) {
                    multiplier *= 0.0;
                    break;
                }
            }

            // Exact == works here because products of 2, 0.5 and 0 are exact in double arithmetic.
            if (multiplier == 0.0) {
                results.get("chat.ultratypechart.profile.immune_0x").add(attackingType);
            } else if (multiplier == 0.25) {
                results.get("chat.ultratypechart.profile.resist_025x").add(attackingType);
            } else if (multiplier == 0.5) {
                results.get("chat.ultratypechart.profile.resist_05x").add(attackingType);
            } else if (multiplier == 2.0) {
                results.get("chat.ultratypechart.profile.weak_2x").add(attackingType);
            } else if (multiplier == 4.0) {
                results.get("chat.ultratypechart.profile.weak_4x").add(attackingType);
            }
        }
        return results;
    }

    // Calcolo dell'efficacia offensiva di un tipo contro i tipi difensivi
    public static double getEffectiveness(String attackingType, List<String> defendingTypes) {
        // Reads only the attacker-keyed tables. An unknown attackingType or an empty
        // defendingTypes returns 1.0, and unlike calculateCombined this returns the raw product,
        // such as 4.0 or 0.25.
        double multiplier = 1.0;
        for (String defendingType : defendingTypes) {
            if (TypeChartData.STRONG_AGAINST.getOrDefault(attackingType, List.of()).contains(defendingType)) {
                multiplier *= 2.0;
            } else if (TypeChartData.POCO_EFFICACE.getOrDefault(attackingType, List.of()).contains(defendingType)) {
                multiplier *= 0.5;
            } else if (TypeChartData.NO_EFFETTO_SU.getOrDefault(attackingType, List.of()).contains(defendingType)) {
                multiplier *= 0.0;
                break;
            }
        }
        return multiplier;
    }
}
