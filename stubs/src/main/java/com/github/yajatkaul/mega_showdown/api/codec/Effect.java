// Stand-in for MegaShowdown's Effect: a registered transformation effect; applying it sets the aspects on the Pokémon.
package com.github.yajatkaul.mega_showdown.api.codec;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class Effect {
    private final String id;

    private Effect(String id) { this.id = id; }

    public static Effect getEffect(String id) { return new Effect(id); }

    public void applyEffects(Pokemon pokemon, List<String> aspects, Optional<?> other, Object context) {
        Set<String> forced = new HashSet<>(pokemon.getForcedAspects());
        for (String aspect : aspects) forced.add(aspect.contains("=") ? aspect.substring(aspect.indexOf('=') + 1) : aspect);
        pokemon.setForcedAspects(forced);
        host.Host.event("[mega_showdown] " + id + " on " + pokemon + ": " + String.join(", ", aspects));
    }
}
