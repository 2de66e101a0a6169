/*
 * Holds the type matchup tables and per-type colors as shared, mutable static maps that stay empty
 * until registerBaseTypes fills them. Each matchup is recorded twice. The offensive maps
 * (STRONG_AGAINST, POCO_EFFICACE, NO_EFFETTO_SU) are keyed by attacking type, and the defensive
 * maps (WEAK_AGAINST, RESISTENTE_A, IMMUNE_A) are keyed by defending type.
 * TypeCalculator.getEffectiveness reads only the offensive side and calculateCombined only the
 * defensive side, so a matchup edited in one view but not its mirror makes the two methods
 * disagree.
 */
package com.cobblemon.mdks.fabric.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeChartData {
    // Mappe finali dei dati
    public static Map<String, List<String>> STRONG_AGAINST = new HashMap<>();
    /**
     * Defensive 2x table, mapping a defending type to the attackers that double against it. Its
     * key set is also the set of attacking types that calculateCombined tries.
     */
    public static Map<String, List<String>> WEAK_AGAINST = new HashMap<>();
    /**
     * Offensive 0.5x table, keyed by attacking type.
     */
    public static Map<String, List<String>> POCO_EFFICACE = new HashMap<>();
    /**
     * Defensive 0.5x table, keyed by defending type.
     */
    public static Map<String, List<String>> RESISTENTE_A = new HashMap<>();
    /**
     * Offensive 0x table; a hit here makes getEffectiveness multiply by 0 and stop.
     */
    public static Map<String, List<String>> NO_EFFETTO_SU = new HashMap<>();
    /**
     * Defensive 0x table; a hit here ends calculateCombined's inner loop at 0.
     */
    public static Map<String, List<String>> IMMUNE_A = new HashMap<>();

    /**
     * Display color per type name; get returns null for any name without an entry.
     */
    public static Map<String, Integer> TYPE_COLORS = new HashMap<>();

    /**
     * The eighteen lowercase names that become the keys of every matchup map. HashMap keys compare
     * case-sensitively, so "Fire" finds nothing and TypeCalculator's getOrDefault lookups fall
     * back to an empty list.
     */
    private static final List<String> BASE_TYPES = Arrays.asList(
            "normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground",
            "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"
    );

    /**
     * Builds every table from scratch. A second call rebuilds rather than duplicates, because the
     * loop puts fresh empty lists before the addAll calls; keys outside BASE_TYPES that were added
     * elsewhere stay in place.
     */
    public static void registerBaseTypes() {
        // Gives every base type an empty list in all six maps first. The addAll calls below use
        // get with no null check, so they depend on this step, and a type with no row in a table
        // (normal in STRONG_AGAINST, for example) still maps to an empty list.
        for (String type : BASE_TYPES) {
            STRONG_AGAINST.put(type, new ArrayList<>());
            WEAK_AGAINST.put(type, new ArrayList<>());
            POCO_EFFICACE.put(type, new ArrayList<>());
            RESISTENTE_A.put(type, new ArrayList<>());
            NO_EFFETTO_SU.put(type, new ArrayList<>());
            IMMUNE_A.put(type, new ArrayList<>());
        }

        // --- Efficacia Super Rilevante (Offense) ---
        STRONG_AGAINST.get("fire").addAll(List.of("grass", "ice", "bug", "steel"));
        STRONG_AGAINST.get("water").addAll(List.of("fire", "rock", "ground"));
        STRONG_AGAINST.get("grass").addAll(List.of("water", "rock", "ground"));
        STRONG_AGAINST.get("electric").addAll(List.of("water", "flying"));
        STRONG_AGAINST.get("ice").addAll(List.of("flying", "ground", "grass", "dragon"));
        STRONG_AGAINST.get("fighting").addAll(List.of("normal", "rock", "steel", "ice", "dark"));
        STRONG_AGAINST.get("poison").addAll(List.of("grass", "fairy"));
        STRONG_AGAINST.get("ground").addAll(List.of("fire", "electric", "poison", "rock", "steel"));
        STRONG_AGAINST.get("flying").addAll(List.of("fighting", "bug", "grass"));
        STRONG_AGAINST.get("psychic").addAll(List.of("fighting", "poison"));
        STRONG_AGAINST.get("bug").addAll(List.of("psychic", "dark", "grass"));
        STRONG_AGAINST.get("rock").addAll(List.of("flying", "fire", "bug", "ice"));
        STRONG_AGAINST.get("ghost").addAll(List.of("psychic", "ghost"));
        STRONG_AGAINST.get("dragon").addAll(List.of("dragon"));
        STRONG_AGAINST.get("dark").addAll(List.of("psychic", "ghost"));
        STRONG_AGAINST.get("steel").addAll(List.of("ice", "rock", "fairy"));
        STRONG_AGAINST.get("fairy").addAll(List.of("dragon", "fighting", "dark"));

        // --- Debolezze (Defense) ---
        WEAK_AGAINST.get("normal").addAll(List.of("fighting"));
        WEAK_AGAINST.get("fire").addAll(List.of("water", "rock", "ground"));
        WEAK_AGAINST.get("water").addAll(List.of("grass", "electric"));
        WEAK_AGAINST.get("grass").addAll(List.of("fire", "ice", "poison", "flying", "bug"));
        WEAK_AGAINST.get("electric").addAll(List.of("ground"));
        WEAK_AGAINST.get("ice").addAll(List.of("fighting", "rock", "fire", "steel"));
        WEAK_AGAINST.get("fighting").addAll(List.of("flying", "psychic", "fairy"));
        WEAK_AGAINST.get("poison").addAll(List.of("ground", "psychic"));
        WEAK_AGAINST.get("ground").addAll(List.of("water", "grass", "ice"));
        WEAK_AGAINST.get("flying").addAll(List.of("electric", "ice", "rock"));
        WEAK_AGAINST.get("psychic").addAll(List.of("bug", "ghost", "dark"));
        WEAK_AGAINST.get("bug").addAll(List.of("fire", "flying", "rock"));
        WEAK_AGAINST.get("rock").addAll(List.of("water", "grass", "fighting", "ground", "steel"));
        WEAK_AGAINST.get("ghost").addAll(List.of("ghost", "dark"));
        WEAK_AGAINST.get("dragon").addAll(List.of("dragon", "ice", "fairy"));
        WEAK_AGAINST.get("dark").addAll(List.of("fighting", "bug", "fairy"));
        WEAK_AGAINST.get("steel").addAll(List.of("fire", "fighting", "ground"));
        WEAK_AGAINST.get("fairy").addAll(List.of("poison", "steel"));

        // --- Poco efficace (Offense) ---
        POCO_EFFICACE.get("normal").addAll(List.of("rock", "steel"));
        POCO_EFFICACE.get("fire").addAll(List.of("rock", "fire", "water", "dragon"));
        POCO_EFFICACE.get("grass").addAll(List.of("flying", "poison", "bug", "steel", "fire", "grass", "dragon"));
        POCO_EFFICACE.get("water").addAll(List.of("water", "grass", "dragon"));
        POCO_EFFICACE.get("electric").addAll(List.of("grass", "electric", "dragon"));
        POCO_EFFICACE.get("ice").addAll(List.of("steel", "fire", "water", "ice"));
        POCO_EFFICACE.get("fighting").addAll(List.of("flying", "poison", "bug", "psychic", "fairy"));
        POCO_EFFICACE.get("poison").addAll(List.of("poison", "ground", "rock", "ghost"));
        POCO_EFFICACE.get("ground").addAll(List.of("bug", "grass"));
        POCO_EFFICACE.get("flying").addAll(List.of("rock", "steel", "electric"));
        POCO_EFFICACE.get("psychic").addAll(List.of("steel", "psychic"));
        POCO_EFFICACE.get("bug").addAll(List.of("fighting", "flying", "poison", "ghost", "steel", "fire", "fairy"));
        POCO_EFFICACE.get("rock").addAll(List.of("fighting", "ground", "steel"));
        POCO_EFFICACE.get("ghost").addAll(List.of("dark"));
        POCO_EFFICACE.get("dragon").addAll(List.of("steel"));
        POCO_EFFICACE.get("dark").addAll(List.of("fighting", "dark", "fairy"));
        POCO_EFFICACE.get("steel").addAll(List.of("steel", "fire", "water", "electric"));
        POCO_EFFICACE.get("fairy").addAll(List.of("poison", "steel", "fire"));

        // --- Resistenze (Defense) ---
        RESISTENTE_A.get("fire").addAll(List.of("bug", "steel", "fire", "grass", "ice", "fairy"));
        RESISTENTE_A.get("water").addAll(List.of("steel", "fire", "water", "ice"));
        RESISTENTE_A.get("grass").addAll(List.of("ground", "water", "grass", "electric"));
        RESISTENTE_A.get("electric").addAll(List.of("flying", "steel", "electric"));
        RESISTENTE_A.get("ice").addAll(List.of("ice"));
        RESISTENTE_A.get("fighting").addAll(List.of("rock", "bug", "dark"));
        RESISTENTE_A.get("poison").addAll(List.of("fighting", "poison", "bug", "grass", "fairy"));
        RESISTENTE_A.get("ground").addAll(List.of("poison", "rock"));
        RESISTENTE_A.get("flying").addAll(List.of("fighting", "bug", "grass"));
        RESISTENTE_A.get("psychic").addAll(List.of("fighting", "psychic"));
        RESISTENTE_A.get("bug").addAll(List.of("fighting", "ground", "grass"));
        RESISTENTE_A.get("rock").addAll(List.of("normal", "flying", "poison", "fire"));
        RESISTENTE_A.get("ghost").addAll(List.of("poison", "bug"));
        RESISTENTE_A.get("dragon").addAll(List.of("fire", "water", "grass", "electric"));
        RESISTENTE_A.get("dark").addAll(List.of("ghost", "dark"));
        RESISTENTE_A.get("steel").addAll(List.of("normal", "flying", "rock", "bug", "steel", "grass", "psychic", "ice", "dragon", "fairy"));
        RESISTENTE_A.get("fairy").addAll(List.of("fighting", "bug", "dark"));

        // --- Efficacia None (Offense) ---
        NO_EFFETTO_SU.get("normal").addAll(List.of("ghost"));
        NO_EFFETTO_SU.get("fighting").addAll(List.of("ghost"));
        NO_EFFETTO_SU.get("poison").addAll(List.of("steel"));
        NO_EFFETTO_SU.get("ground").addAll(List.of("flying"));
        NO_EFFETTO_SU.get("ghost").addAll(List.of("normal"));
        NO_EFFETTO_SU.get("electric").addAll(List.of("ground"));
        NO_EFFETTO_SU.get("psychic").addAll(List.of("dark"));
        NO_EFFETTO_SU.get("dragon").addAll(List.of("fairy"));

        // --- Immunità (Defense) ---
        IMMUNE_A.get("normal").addAll(List.of("ghost"));
        IMMUNE_A.get("flying").addAll(List.of("ground"));
        IMMUNE_A.get("ground").addAll(List.of("electric"));
        IMMUNE_A.get("ghost").addAll(List.of("normal", "fighting"));
        IMMUNE_A.get("steel").addAll(List.of("poison"));
        IMMUNE_A.get("dark").addAll(List.of("psychic"));
        IMMUNE_A.get("fairy").addAll(List.of("dragon"));

        // --- COLORI DEI TIPI ---
        // (Valori ARGB esadecimali per i colori dei tipi)
        TYPE_COLORS.put("fire", 0xFFFF5733);
        TYPE_COLORS.put("water", 0xFF33C1FF);
        TYPE_COLORS.put("grass", 0xFF33FF57);
        TYPE_COLORS.put("electric", 0xFFFFFF33);
        TYPE_COLORS.put("ice", 0xFF33FFF6);
        TYPE_COLORS.put("rock", 0xFFC2B280);
        TYPE_COLORS.put("ground", 0xFFD2B48C);
        TYPE_COLORS.put("steel", 0xFFB0B0B0);
        TYPE_COLORS.put("poison", 0xFFAA33FF);
        TYPE_COLORS.put("flying", 0xFF99BBFF);
        TYPE_COLORS.put("psychic", 0xFFFF33FF);
        TYPE_COLORS.put("dark", 0xFF555555);
        TYPE_COLORS.put("dragon", 0xFF9933FF);
        TYPE_COLORS.put("fairy", 0xFFFF99FF);
        TYPE_COLORS.put("fighting", 0xFFAA2222);
        TYPE_COLORS.put("ghost", 0xFF6600AA);
        TYPE_COLORS.put("bug", 0xFF66AA00);
        TYPE_COLORS.put("normal", 0xFFAAAAAA);
    }
}
