// Stand-in for Cobblemon's PokemonProperties: a description of a Pokémon (species, level, shiny, extras) that creates one.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3222;

public class PokemonProperties {
    private String species;
    private Integer level;
    private Boolean shiny;
    private List<CustomPokemonProperty> customProperties = new ArrayList<>();

    public String getSpecies() { return species; }
    public void setSpecies(String species) { this.species = species; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public Boolean getShiny() { return shiny; }
    public void setShiny(Boolean shiny) { this.shiny = shiny; }
    public List<CustomPokemonProperty> getCustomProperties() { return customProperties; }
    public void setCustomProperties(List<CustomPokemonProperty> customProperties) { this.customProperties = customProperties; }

    /** A new Pokémon with these properties; a missing or unknown species gives a random implemented one, as in Cobblemon. */
    public Pokemon create(class_3222 player) {
        Species s = species == null ? null : PokemonSpecies.INSTANCE.getByName(species);
        if (s == null) {
            List<Species> implemented = new ArrayList<>(PokemonSpecies.INSTANCE.getImplemented());
            s = implemented.get(host.Host.random().nextInt(implemented.size()));
        }
        Pokemon pokemon = new Pokemon(s, level == null ? 1 : level);
        if (shiny != null) pokemon.setShiny(shiny);
        for (CustomPokemonProperty p : customProperties) p.apply(pokemon);
        return pokemon;
    }

    // --- form, alpha, held item, moves; applying to a Pokémon; an entity; the property string (CCA)
    private String form;
    private Boolean alpha;
    private String heldItem;
    private List<String> moves;

    public String getForm() { return form; }
    public void setForm(String form) { this.form = form; }
    public Boolean isAlpha() { return alpha; }
    public void setAlpha(Boolean alpha) { this.alpha = alpha; }
    public String getHeldItem() { return heldItem; }
    public void setHeldItem(String heldItem) { this.heldItem = heldItem; }
    public List<String> getMoves() { return moves; }
    public void setMoves(List<String> moves) { this.moves = moves; }

    /** Sets what these properties name on an existing Pokémon. */
    public void apply(Pokemon pokemon) {
        if (species != null) {
            Species s = PokemonSpecies.getByName(species);
            if (s != null && s != pokemon.getSpecies()) pokemon.setSpecies(s);
        }
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (alpha != null) pokemon.setAlpha(alpha);
        if (heldItem != null) {
            var item = net.minecraft.class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60654(heldItem));
            if (item != null) pokemon.swapHeldItem(new net.minecraft.class_1799(item), false, false);
        }
        if (moves != null && !moves.isEmpty()) {
            pokemon.getMoveSet().getMoves().clear();
            for (String m : moves) {
                var template = com.cobblemon.mod.common.api.moves.Moves.getByName(m);
                pokemon.getMoveSet().add(new com.cobblemon.mod.common.api.moves.Move(template != null ? template
                        : new com.cobblemon.mod.common.api.moves.MoveTemplate(m, pokemon.getSpecies().getPrimaryType())));
            }
        }
        for (CustomPokemonProperty p : customProperties) p.apply(pokemon);
    }

    /** A new Pokémon entity with these properties in the world (not yet spawned). */
    public com.cobblemon.mod.common.entity.pokemon.PokemonEntity createEntity(net.minecraft.class_1937 world, class_3222 player) {
        Pokemon pokemon = create(player);
        apply(pokemon);
        return new com.cobblemon.mod.common.entity.pokemon.PokemonEntity(world, pokemon);
    }

    /** The properties as Cobblemon writes them ("pikachu level=5 shiny=yes"), joined by the separator. */
    public String asString(String separator) {
        List<String> parts = new ArrayList<>();
        if (species != null) parts.add(species);
        if (form != null) parts.add("form=" + form);
        if (level != null) parts.add("level=" + level);
        if (shiny != null) parts.add("shiny=" + (shiny ? "yes" : "no"));
        if (alpha != null) parts.add("alpha=" + (alpha ? "yes" : "no"));
        if (heldItem != null) parts.add("held_item=" + heldItem);
        if (moves != null) parts.add("moves=" + String.join(",", moves));
        return String.join(separator, parts);
    }

    /** Parses "pikachu level=5 shiny=yes alpha=yes form=x held_item=y moves=a,b". */
    public static PokemonProperties parse(String text) {
        PokemonProperties p = new PokemonProperties();
        for (String part : text.trim().split("\\s+")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            if (eq < 0) {
                if (part.equalsIgnoreCase("shiny")) p.shiny = true;
                else if (part.equalsIgnoreCase("alpha")) p.alpha = true;
                else p.species = part;
                continue;
            }
            String k = part.substring(0, eq).toLowerCase(), v = part.substring(eq + 1);
            boolean yes = v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("true");
            switch (k) {
                case "species" -> p.species = v;
                case "level", "lvl", "l" -> p.level = Integer.parseInt(v);
                case "shiny", "s" -> p.shiny = yes;
                case "alpha" -> p.alpha = yes;
                case "form" -> p.form = v;
                case "held_item" -> p.heldItem = v;
                case "moves" -> p.moves = List.of(v.split(","));
                default -> {}
            }
        }
        return p;
    }

    /** Cobblemon's shiny roll for a new Pokémon: these properties' shiny if set, else 1 in the shiny chance (8192, changed by
     *  SHINY_CHANCE_CALCULATION subscribers for the player). */
    public void roll(Pokemon pokemon, class_3222 player) {
        boolean rolled;
        if (shiny != null) {
            rolled = shiny;
        } else {
            // The base of 8192 is fixed here, whereas Cobblemon takes it from its shiny rate
            // setting, 8192 by default.
            var event = new com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent(8192f, pokemon);
            com.cobblemon.mod.common.api.events.CobblemonEvents.SHINY_CHANCE_CALCULATION.post(event);
            float chance = event.calculate(player);
            rolled = host.Host.random().nextFloat() < 1f / chance;
        }
        pokemon.setShiny(rolled);
    }

    /** A new Pokémon with these properties (no player involved). */
    public Pokemon create() { return create(null); }

    /** Properties that describe the same Pokémon, to change without changing these. */
    public PokemonProperties copy() {
        PokemonProperties p = parse(asString(" "));
        p.customProperties = new ArrayList<>(customProperties);
        return p;
    }
}
