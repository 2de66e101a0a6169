// Stand-in for Cobblemon's PokemonSpecies registry: loads the stand-in species table (host/species.tsv).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<String, Species> byName = new LinkedHashMap<>();

    /**
     * Reads host/species.tsv once, when INSTANCE is built, and throws IllegalStateException if the
     * resource or a row cannot be read; Cobblemon instead fills this registry from species JSON
     * files when data packs load.
     */
    private PokemonSpecies() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PokemonSpecies.class.getClassLoader().getResourceAsStream("host/species.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                int[] stats = Arrays.stream(f[4].split("/")).mapToInt(Integer::parseInt).toArray();
                List<MoveTemplate> moves = new ArrayList<>();
                for (String m : f[8].split(",")) {
                    if (m.isBlank()) continue;
                    String[] mt = m.split(":");
                    moves.add(new MoveTemplate(mt[0], ElementalTypes.INSTANCE.get(mt[1])));
                }
                Species species = new Species(f[0], Integer.parseInt(f[1]), ElementalTypes.INSTANCE.get(f[2]),
                        f[3].isEmpty() ? null : ElementalTypes.INSTANCE.get(f[3]), stats,
                        new LinkedHashSet<>(f[5].isEmpty() ? List.of() : Arrays.asList(f[5].split(","))),
                        !"no".equals(f[6]), f[7].isEmpty() ? List.of() : Arrays.asList(f[7].split(",")), moves);
                if (f.length > 9 && !f[9].isBlank()) species.setCatchRate(Integer.parseInt(f[9].trim()));
                byName.put(species.showdownId(), species);
                host.Lang.put("cobblemon.species." + species.showdownId() + ".name", species.getName());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the species table", e);
        }
    }

    /** Static (Kotlin @JvmStatic), so both PokemonSpecies.getByName and PokemonSpecies.INSTANCE.getByName reach it. */
    public static Species getByName(String name) { return INSTANCE.byName.get(name.toLowerCase().replace("cobblemon:", "").replaceAll("[^a-z0-9]", "")); }
    public Species getByPokedexNumber(int dex) {
        for (Species s : byName.values()) if (s.getNationalPokedexNumber() == dex) return s;
        return null;
    }
    public static Collection<Species> getSpecies() { return INSTANCE.byName.values(); }
    public Collection<Species> getImplemented() { return byName.values().stream().filter(Species::getImplemented).toList(); }
}
