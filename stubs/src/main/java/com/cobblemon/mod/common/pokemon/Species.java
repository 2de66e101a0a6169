// Stand-in for Cobblemon's Species: a row of the stand-in species table (stubs resources host/species.tsv).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    public final class_2960 resourceIdentifier;
    private final com.cobblemon.mod.common.api.abilities.AbilityPool abilities = new com.cobblemon.mod.common.api.abilities.AbilityPool();
    private final String name;
    private final int nationalPokedexNumber;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final int[] baseStats;
    private final Set<String> labels;
    private final boolean implemented;
    final List<String> evolutionNames;
    private final List<MoveTemplate> moves;

    public Species(String name, int dex, ElementalType primaryType, ElementalType secondaryType, int[] baseStats,
                   Set<String> labels, boolean implemented, List<String> evolutionNames, List<MoveTemplate> moves) {
        this.name = name;
        this.nationalPokedexNumber = dex;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.baseStats = baseStats;
        this.labels = labels;
        this.implemented = implemented;
        this.evolutionNames = evolutionNames;
        this.moves = moves;
        this.resourceIdentifier = class_2960.method_60655("cobblemon", showdownId());
    }

    public String getName() { return name; }
    public String showdownId() { return name.toLowerCase().replaceAll("[^a-z0-9]", ""); }
    public int getNationalPokedexNumber() { return nationalPokedexNumber; }
    public ElementalType getPrimaryType() { return primaryType; }
    public ElementalType getSecondaryType() { return secondaryType; }

    public Iterable<ElementalType> getTypes() {
        List<ElementalType> types = new ArrayList<>();
        types.add(primaryType);
        if (secondaryType != null) types.add(secondaryType);
        return types;
    }

    /** Base stats in the order hp, attack, defence, special attack, special defence, speed. */
    public int[] baseStats() { return baseStats; }
    public Set<String> getLabels() { return labels; }
    public boolean getImplemented() { return implemented; }
    public List<MoveTemplate> defaultMoves() { return moves; }
    public com.cobblemon.mod.common.api.abilities.AbilityPool getAbilities() { return abilities; }

    public class_2960 getResourceIdentifier() { return class_2960.method_60655("cobblemon", showdownId()); }
    public class_5250 getTranslatedName() { return class_2561.method_43471("cobblemon.species." + showdownId() + ".name"); }

    @Override public String toString() { return name; }

    // --- forms, learnset, pre-evolution, creating a Pokémon (CCA)
    private FormData standardForm;

    public FormData getStandardForm() {
        if (standardForm == null) standardForm = new FormData("Normal", this);
        return standardForm;
    }

    public com.cobblemon.mod.common.api.pokemon.moves.Learnset getMoves() { return getStandardForm().getMoves(); }

    /** The species whose evolution line lists this one, or null. */
    public com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution getPreEvolution() {
        for (Species s : com.cobblemon.mod.common.api.pokemon.PokemonSpecies.getSpecies()) {
            if (s.evolutionNames.stream().anyMatch(n -> n.equalsIgnoreCase(showdownId()))) return () -> s;
        }
        return null;
    }

    public Pokemon create(int level) { return new Pokemon(this, level); }

    private int catchRate = 45;

    /** The species' catch rate (3 for most legendaries, 255 for the easiest); from the table's catch_rate column. */
    public int getCatchRate() { return catchRate; }
    public void setCatchRate(int catchRate) { this.catchRate = catchRate; }
}
