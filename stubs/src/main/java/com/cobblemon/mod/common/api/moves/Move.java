// Stand-in for Cobblemon's Move: a known move of a Pokémon.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Move {
    private final MoveTemplate template;

    public Move(MoveTemplate template) { this.template = template; }

    public MoveTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public ElementalType getType() { return template.getElementalType(); }
}
