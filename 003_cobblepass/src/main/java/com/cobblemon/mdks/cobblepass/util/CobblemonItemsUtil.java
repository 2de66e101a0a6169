package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.mission.MissionType;

import java.lang.reflect.Field;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/**
 * Utilidad robusta para obtener ítems de Cobblemon SIN depender del mod en tiempo de compilación.
 *
 * Objetivos:
 * - Cargar dinámicamente com.cobblemon.mod.common.CobblemonItems
 * - Leer campos estáticos por nombre (p.ej. POKE_BALL, MASTER_BALL, ORAN_BERRY)
 * - Fallback limpio a minecraft:... si el mod no está presente
 *
 * Patrón de uso típico:
 *   var icon = CobblemonItemsUtil.get("POKE_BALL", fallbackItem)
 *   var icon = CobblemonItemsUtil.iconForMissionType(type)
 */
public final class CobblemonItemsUtil {

    /**
     * Static helpers only; the private constructor blocks instances.
     */
    private CobblemonItemsUtil() { }

    /**
     * Obtiene un ítem de Cobblemon por nombre de campo (público estático).
     * Si no se puede (mod ausente o nombre inválido), retorna el fallback indicado.
     */
    public static class_1792 get(String cobblemonFieldName, class_1792 fallback) {
        try {
            // The class is looked up on every call, with no caching. If the mod is not loaded this
            // throws and the fallback is returned.
            Class<?> cobblemonItems = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            // getField only sees public fields, so a private or misspelled name ends in the
            // fallback.
            Field field = cobblemonItems.getField(cobblemonFieldName);
            // Passing null as the receiver only works for static fields. An instance field throws
            // here and also yields the fallback.
            Object value = field.get(null);
            // A field holding something other than an item is treated like a missing one.
            if (value instanceof class_1792 item) {
                return item;
            }
            return fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Devuelve un icono razonable para cada MissionType apoyándose en ítems de Cobblemon con fallback.
     */
    public static class_1792 iconForMissionType(MissionType type) {
        // Null gets the same icon as the default branch.
        if (type == null) return class_1802.field_8407;

        switch (type) {
            // Capturas
            case CATCH_POKEMON:
            case CATCH_TYPE:
            case CATCH_DIFFERENT_SPECIES:
            case CATCH_RARE:
                return get("POKE_BALL", class_1802.field_8634);
            case CATCH_SHINY:
                return get("SHINY_CHARM", class_1802.field_8137);
            case CATCH_LEGENDARY:
                return get("MASTER_BALL", class_1802.field_8840);
            case CATCH_ALPHA:
                return get("HEAVY_BALL", class_1802.field_22021);

            // Combate / PVP
            case DEFEAT_POKEMON:
            case DEFEAT_TRAINER:
            case WIN_PVP:
                return get("CHOICE_BAND", class_1802.field_8802);

            // Niveles / Evolución
            case EVOLVE_POKEMON:
                return get("RARE_CANDY", class_1802.field_8287);
            case LEVEL_UP_POKEMON:
                return get("RARE_CANDY", class_1802.field_8287);

            // Movimiento
            case WALK_DISTANCE:
                return get("RUNNING_SHOES", class_1802.field_8370);

            // Recolección
            case COLLECT_BERRIES:
            case PLANT_BERRIES:
                return get("ORAN_BERRY", class_1802.field_8279);
            case COLLECT_APRICORNS:
            case HARVEST_APRICORNS:
                return get("PINK_APRICORN", class_1802.field_8279);

            // Utilidades / Consumibles
            case USE_POTIONS:
                return get("FULL_RESTORE", class_1802.field_8574);
            case USE_EVOLUTION_STONES:
                return get("THUNDER_STONE", class_1802.field_27063);

            // Fósiles
            case COLLECT_FOSSILS:
            case REVIVE_FOSSILS:
                return get("COVER_FOSSIL", class_1802.field_8606);

            // Intercambio
            case TRADE_POKEMON:
            case TRADE_DIFFERENT_SPECIES:
                return get("LINK_CABLE", class_1802.field_8687);

            // Pokédex / Otros
            case POKEDEX_ENTRIES:
                return get("ROTOM_PHONE", class_1802.field_8360);
            case HATCH_EGGS:
                return get("OVAL_CHARM", class_1802.field_8803);

            // Misceláneos
            case USE_ITEMS:
            case USE_RARE_CANDY:
                return get("RARE_CANDY", class_1802.field_8073);
            case VISIT_BIOMES:
                return get("TOWN_MAP", class_1802.field_8251);

            // Any mission type not listed here, including constants added later, gets this icon
            // without a Cobblemon lookup.
            default:
                return class_1802.field_8407;
        }
    }
}
