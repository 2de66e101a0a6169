// Stand-in for Cobblemon's CosmeticItemDefinition: an item a Pokémon can be given to wear, and the aspects it gives.
package com.cobblemon.mod.common.pokemon.cosmetic;

import java.util.List;

public class CosmeticItemDefinition {
    private final String consumedItem;
    private final List<String> aspects;

    public CosmeticItemDefinition(String consumedItem, List<String> aspects) {
        this.consumedItem = consumedItem;
        this.aspects = List.copyOf(aspects);
    }

    public String getConsumedItem() { return consumedItem; }
    public List<String> getAspects() { return aspects; }
}
