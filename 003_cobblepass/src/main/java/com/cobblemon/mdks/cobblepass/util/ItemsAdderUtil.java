package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.CobblePass;

import java.util.ArrayList;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Utilidad FALLBACK para crear elementos visuales
 * Esta clase proporciona fallbacks usando ítems básicos de Minecraft
 */
public class ItemsAdderUtil {

    /**
     * Crea un elemento visual con fallback apropiado
     * 
     * @param itemsAdderId ID de referencia (solo se registra en el log)
     * @param fallbackItem Ítem de fallback de Minecraft
     * @return El elemento visual apropiado
     */
    public static class_1799 createItemsAdderIcon(String itemsAdderId, class_1792 fallbackItem) {
        // Usar ítem de fallback apropiado
        CobblePass.LOGGER.debug("Usando fallback para icono: " + itemsAdderId);

        // The ID is only logged. The result is always a new stack of the fallback item, so callers
        // can change it freely.
        return new class_1799(fallbackItem);
    }

    /**
     * Crea un elemento visual con fallback y nombre personalizado
     */
    public static class_1799 createItemsAdderIcon(String itemsAdderId, class_1792 fallbackItem, String displayName) {
        // Starts from the plain fallback stack, then sets the custom name component on it.
        class_1799 item = createItemsAdderIcon(itemsAdderId, fallbackItem);

        // Aplicar nombre personalizado usando componentes modernos
        item.method_57379(class_9334.field_49631,
                class_2561.method_43470(displayName));

        return item;
    }

    /**
     * Crea un elemento visual con fallback, nombre personalizado y descripción
     */
    public static class_1799 createItemsAdderIcon(String itemsAdderId, class_1792 fallbackItem, String displayName,
            String... lore) {
        // With no lore arguments this is just the named icon. A null array throws on the length
        // check below.
        class_1799 item = createItemsAdderIcon(itemsAdderId, fallbackItem, displayName);

        // Aplicar descripción usando componentes modernos
        if (lore.length > 0) {
            ArrayList<class_2561> loreList = new ArrayList<>();
            for (String line : lore) {
                loreList.add(class_2561.method_43470(line));
            }
            // Each string becomes one literal lore line, in argument order.
            item.method_57379(class_9334.field_49632, new class_9290(loreList));
        }

        return item;
    }

    /**
     * Verifica si ItemsAdder está disponible en el servidor
     * 
     * @return true si la clase de la API de ItemsAdder está presente
     */
    public static boolean isItemsAdderAvailable() {
        // Only ClassNotFoundException is caught, so other loading errors reach the caller. A
        // successful check also initialises that class.
        try {
            Class.forName("com.lonewolf.itemsadder.api.ItemsAdder");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Obtiene un elemento para misiones con fallbacks apropiados
     */
    public static class_1799 getMissionIcon(String missionType) {
        // Matching ignores case. A null type throws, and any unknown type gets the generic quest
        // icon.
        return switch (missionType.toLowerCase()) {
            case "catch" -> createItemsAdderIcon("itemsadder:pokeball", class_1802.field_8802);
            case "defeat" -> createItemsAdderIcon("itemsadder:sword", class_1802.field_8371);
            case "evolve" -> createItemsAdderIcon("itemsadder:evolution_stone", class_1802.field_27063);
            case "trade" -> createItemsAdderIcon("itemsadder:trade", class_1802.field_8687);
            case "walk" -> createItemsAdderIcon("itemsadder:boots", class_1802.field_8370);
            case "collect" -> createItemsAdderIcon("itemsadder:berry", class_1802.field_16998);
            case "apricorn" -> createItemsAdderIcon("itemsadder:apricorn", class_1802.field_8279);
            case "hatch" -> createItemsAdderIcon("itemsadder:egg", class_1802.field_8803);
            case "breed" -> createItemsAdderIcon("itemsadder:breeding", class_1802.field_8861);
            case "pvp" -> createItemsAdderIcon("itemsadder:battle", class_1802.field_8802);
            case "biome" -> createItemsAdderIcon("itemsadder:compass", class_1802.field_8251);
            default -> createItemsAdderIcon("itemsadder:quest", class_1802.field_8529);
        };
    }

    /**
     * Obtiene un elemento para recompensas con fallbacks apropiados
     */
    public static class_1799 getRewardIcon(String rewardType) {
        // Same rules as the mission icons: case is ignored, null throws, and unknown types get the
        // generic reward icon.
        return switch (rewardType.toLowerCase()) {
            case "xp" -> createItemsAdderIcon("itemsadder:xp_bottle", class_1802.field_8287);
            case "booster" -> createItemsAdderIcon("itemsadder:booster", class_1802.field_8137);
            case "pokemon" -> createItemsAdderIcon("itemsadder:pokemon", class_1802.field_8575);
            case "item" -> createItemsAdderIcon("itemsadder:item", class_1802.field_8106);
            case "currency" -> createItemsAdderIcon("itemsadder:coin", class_1802.field_8695);
            case "title" -> createItemsAdderIcon("itemsadder:crown", class_1802.field_8862);
            case "cosmetic" -> createItemsAdderIcon("itemsadder:cosmetic", class_1802.field_8477);
            default -> createItemsAdderIcon("itemsadder:reward", class_1802.field_8106);
        };
    }
}
